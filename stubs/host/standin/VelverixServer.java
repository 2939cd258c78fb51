/*
 * Stand-in for the Velverix API server (api.example and api.tracker.example; no such server can be
 * had here): a small HTTPS server on this machine. What a device posts to an input path ("i/...")
 * is appended to <data>/<device>/<path>.data; any other request is answered with the file stored
 * for that device (or, with no device, <data>/<path>.data), 404 when there is none. Each request is logged
 * to <data>/requests.log. The device is the "mobileid" or "device_id" parameter.
 *
 * Run: java stubs/host/standin/VelverixServer.java <data dir> <PKCS12 keystore> [password] [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VelverixServer {

    private static final Pattern JSON_DEVICE = Pattern.compile("\"mobileid\"\\s*:\\s*\"([^\"]*)\"");
    private static VelverixServer shared;

    private final Path dataDir;
    private final HttpsServer server;

    public VelverixServer(Path dataDir, Path keystore, String password, int port) throws Exception {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        Files.createDirectories(this.dataDir);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The one server of this JVM, on port 443, set up by the build's system properties. */
    public static synchronized VelverixServer shared() throws Exception {
        if (shared == null) {
            shared = new VelverixServer(Paths.get(System.getProperty("velverix.server.data")),
                    Paths.get(System.getProperty("velverix.server.keystore")), "changeit", 443);
        }
        return shared;
    }

    public Path dataDir() {
        return dataDir;
    }

    /** Where the data of a device (none: null) under a path is kept. */
    public Path fileFor(String device, String path) {
        Path base = device == null || device.isEmpty() ? dataDir : dataDir.resolve(device);
        return base.resolve((path.isEmpty() ? "index" : path) + ".data").normalize();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String query = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> params = parse(query);
        params.putAll(parse(body));
        String device = params.containsKey("mobileid") ? params.get("mobileid") : params.get("device_id");
        Matcher json = JSON_DEVICE.matcher(body);
        if ((device == null || device.isEmpty()) && json.find()) {
            device = json.group(1);
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        log(exchange.getRequestMethod() + " " + host + "/" + path + " device=" + device + " query=" + query + " body=" + body);

        Path file = fileFor(device, path);
        int status;
        byte[] answer;
        try {
            if (!file.startsWith(dataDir)) {
                status = 403;
                answer = "forbidden".getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("i/")) {
                Files.createDirectories(file.getParent());
                Files.write(file, ((body.isEmpty() ? query : body) + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                status = 200;
                answer = "OK".getBytes(StandardCharsets.UTF_8);
            } else if (Files.exists(file)) {
                answer = Files.readAllBytes(file);
                status = 200;
            } else {
                status = 404;
                answer = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            status = 500;
            answer = ("error: " + e).getBytes(StandardCharsets.UTF_8);
        }
        // raw bytes: the JDK's URL.getContent() then gives a stream, as Android's does
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized void log(String line) throws IOException {
        System.out.println("[VelverixServer] " + line);
        Files.write(dataDir.resolve("requests.log"), (line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    public static void main(String[] args) throws Exception {
        VelverixServer server = new VelverixServer(Paths.get(args[0]), Paths.get(args[1]),
                args.length > 2 ? args[2] : "changeit", args.length > 3 ? Integer.parseInt(args[3]) : 443);
        System.out.println("Velverix server stand-in serving " + server.dataDir() + " on 127.0.0.1");
    }
}
