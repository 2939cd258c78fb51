/*
 * Sends HTTP requests with Apache HttpClient and returns either the response body as one string or
 * a response written to a local file. Each of the three request methods builds its own client with
 * the same settings: HTTP/1.1, 5000 ms connect and read timeouts, http on port 80, https on 443,
 * and no Expect: 100-continue. doPostRequest and doGetRequest record the response status in
 * statusCode, which getStatusCode returns, and return an empty string when anything throws.
 * doGetFileRequest streams a 200 response into a file through copyToFile.
 */
package velverix.util.commlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

import velverix.context.utility.UWatcher;

public class HttpRequestHandler {

	private static String TAG= "HttpRequestHandler";
	/**
	 * Static, so setDebugUtilCommLayer changes it for every instance at once.
	 */
	public static boolean DEBUG = false;
	/**
	 * The last POST built by doPostRequest; each call replaces it.
	 */
	private HttpPost request = null;
	/**
	 * The last GET built by doGetRequest; doGetFileRequest declares a local of the same name and
	 * leaves this field alone.
	 */
	private HttpGet requestGet = null;
	/**
	 * Status of the last doPostRequest or doGetRequest call that got a response. It is 0 before
	 * any such call and keeps its old value when a call throws. doGetFileRequest never sets it.
	 */
	private int statusCode = 0;

	public static void setDebugUtilCommLayer(boolean debugValue) {
		HttpRequestHandler.DEBUG = debugValue;
	}

	public HttpRequestHandler() {
	}

	public int getStatusCode() {
		return statusCode;
	}

    /**
     * Downloads the given url into the local file when the server answers with status 200.
     * @param BaseUrl
     * @param localFile
     * @return false if the request failed with an exception, true otherwise
     */
    public boolean doGetFileRequest(String BaseUrl, File localFile) {
        boolean success = false;
        try {
            HttpParams params = new BasicHttpParams();
            params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            // Both values are milliseconds: 5 s to open the connection and 5 s of silence while
            // reading. Going past either throws, and the catch turns that into a false return.
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            registry.register(new Scheme("https", sf, 443));

            // A new connection manager and client are made on every call, so no connection is
            // shared between calls.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
	        HttpClient client = new DefaultHttpClient(ccm, params);
            HttpGet requestGet = new HttpGet(BaseUrl);
            // Turns off the Expect: 100-continue handshake for this request.
            requestGet.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
            HttpResponse response = client.execute(requestGet);

            // Any other status leaves localFile untouched, and the method still returns true.
            if(response.getStatusLine().getStatusCode() == 200) {
                InputStream fileContent = response.getEntity().getContent();
                // A failed write is rethrown by copyToFile, so this method returns false.
                copyToFile(fileContent, localFile);
            }
            // Releases this call's connections; it runs only when nothing above threw.
            ccm.shutdown();
            success = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return success;
    }

    /**
     * FileOutputStream replaces any existing content of dest. Errors are printed and rethrown;
     * both streams are closed either way.
     */
    private void copyToFile(InputStream src, File dest) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            // Creates dest if it is missing. A missing parent directory makes this throw
            // FileNotFoundException, which is an IOException, so it is printed and rethrown.
            fileOutputStream = new FileOutputStream(dest);
            UWatcher.copy(src, fileOutputStream);
        } catch (IOException e) {
            System.out.println("aman check filewrite err0 : " + e.getLocalizedMessage());
            throw e;
        } finally {
            UWatcher.closeStream(src);
            UWatcher.closeStream(fileOutputStream);
        }
    }

    /**
     * Posts the data to the given url and returns the response body.
     * @param BaseUrl
     * @param PostData
     * @param contentType
     * @param useSSL
     * @return the response body, or an empty string on error
     */
	public String doPostRequest(String BaseUrl, String PostData, String contentType, boolean useSSL) {

		StringBuffer sb = new StringBuffer("");
		BufferedReader in = null;
        String line = "";
        String NL = System.getProperty("line.separator");
        // This is assigned only after the whole body has been read, so every failure leaves it
        // empty.
        String serverRes = "";
        try {
            HttpParams params = new BasicHttpParams();
            params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			HttpClient client = new DefaultHttpClient(ccm, params);

			request = new HttpPost(BaseUrl);

			// A null PostData throws here, and the catch turns that into an empty result.
			request.setEntity(new ByteArrayEntity(PostData.getBytes("UTF8")));
			// The header is set only when contentType is neither null nor empty.
			if (contentType != null && contentType.length() > 0)
				request.setHeader("Content-Type", contentType);

            StringEntity se = new StringEntity(PostData, HTTP.UTF_8);
            // Replaces the ByteArrayEntity set above. Both hold PostData as UTF-8 bytes, so the
            // body that is sent stays the same.
            request.setEntity(se);

			// With the handshake off, the body follows the headers at once instead of waiting for
			// the server's 100 Continue.
			request.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

			HttpResponse response = client.execute(request);

            // This is set before the body is read, so a read failure below still leaves this
            // status for getStatusCode.
            statusCode = response.getStatusLine().getStatusCode();

            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			// readLine drops each line ending and NL puts back the platform separator. The reader
			// decodes with the platform default charset.
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}

			serverRes = sb.toString();

			// Removes every \n, which joins the lines. With NL as \n, the body a, newline, b is
			// read as "a\nb\n" and returned as "ab". Where NL is \r\n, each \r stays.
			if (serverRes.contains("\n"))
				serverRes = serverRes.replaceAll("\n", "");

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Closing the reader also closes the response stream. An error while closing is
			// ignored so that the result is still returned.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {

				}
			}
		}
		return serverRes;
	}

    /**
     * Requests the given url and returns the response body.
     * @param BaseUrl
     * @param useSSL
     * @return the response body, or an empty string on error
     */
	public String doGetRequest(String BaseUrl, boolean useSSL) {
		StringBuffer sb = new StringBuffer("");
		BufferedReader in = null;
        String line = "";
        String NL = System.getProperty("line.separator");
        String serverRes = "";
        try {
            HttpParams params = new BasicHttpParams();
            params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			HttpClient client = new DefaultHttpClient(ccm, params);
			// The steps match doPostRequest, but no entity is sent.
			requestGet = new HttpGet(BaseUrl);
			requestGet.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
			HttpResponse response = client.execute(requestGet);

            // As in doPostRequest, this is recorded before the body is read, and a failed execute
            // keeps the previous value.
            statusCode = response.getStatusLine().getStatusCode();

			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			serverRes = sb.toString();

			// The same joining as in doPostRequest: "x\ny\n" returns "xy" when NL is \n.
			if (serverRes.contains("\n"))
				serverRes = serverRes.replaceAll("\n", "");

		} catch (Exception ex) {
			 ex.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {

				}
			}
		}
		return serverRes;
	}

}
