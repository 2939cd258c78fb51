/*
 * Acts on notification events named by the For extra. For ClickHandle it reads RedirectFor and
 * ExtUrl: exturl opens the URL in a viewing activity, and microsite broadcasts a campaign event
 * when some receiver can take it or else opens the app. Expand does nothing, and a missing or
 * other value opens the app's launch activity. DeleteHandle and unknown events do nothing. It is a
 * plain class, so callers invoke onReceive themselves.
 */
package velverix.ruleengine.pushmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class NotificationEventHandler{
    public static final boolean DEBUG=true;
    public static final String TAG="NotificationEventReceiver";

    public void onReceive(Context context, Intent intent) {
    	
        String handleEvent=intent.getStringExtra("For");
        
        if(handleEvent==null || handleEvent.isEmpty()) {
        	return;
        }
        
        intent.getStringExtra("RuleId");
        
        if(handleEvent.equalsIgnoreCase("ClickHandle")) {
        	//handle notification click event
        	//check intent for application run or url launch further
        	
        	String redirectExt=intent.getStringExtra("RedirectFor");
        	String redirectedUrl=intent.getStringExtra("ExtUrl");

        	boolean isFallBack=false;
        	
        	if(redirectExt!=null && !redirectExt.isEmpty() ) {
        		
        		if(redirectExt.equalsIgnoreCase("expand")) {
        			//no action for the expand case
        			
        		} else if(redirectExt.equalsIgnoreCase("exturl")) {

					// Any exception here, including a missing ExtUrl or no matching activity, is
					// printed, and the click then ends without the app fallback.
					try {
						Intent myIntent = null; 
						if (redirectedUrl.startsWith("http://") || redirectedUrl.startsWith("https://")) {
						    myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectedUrl));
						    // FLAG_ACTIVITY_NEW_TASK is needed because the Context here need not
						    // be an Activity.
						    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						} else if (redirectedUrl.startsWith("app://")) {
							myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectedUrl));
						    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						} else {
							redirectedUrl = "http://" + redirectedUrl;
						    myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectedUrl));
						    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						context.startActivity(myIntent);
					} catch(Exception e) {
						e.printStackTrace();
					}
        			
        		} else if(redirectExt.equalsIgnoreCase("microsite")) {

        			Intent newIntent = new Intent();
    	            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach apps that are stopped
    	            // or have never been launched.
    	            newIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES );
    	            newIntent.setAction("com.velverix.CampaignEvent");
    	            newIntent.putExtra("Clicked", "True");
    	            // Double-quote characters are stripped before the URL is sent as the Exturl
    	            // extra; a null URL passes through as null.
    	            if (redirectedUrl != null) redirectedUrl=redirectedUrl.replaceAll("\\\"", "");
    	            newIntent.putExtra("Exturl", redirectedUrl);

    				boolean isIntentFound = false;
    				try {
    					// Querying receivers first decides whether the broadcast has any listener;
    					// if there is none, or the query throws, the app is launched instead.
    					List<ResolveInfo> listIntent = context.getPackageManager()
    							.queryBroadcastReceivers(newIntent, 0 );
    					if ( (listIntent != null) && (listIntent.size() > 0) ) {
    					    isIntentFound = true;
    					}
    				} catch ( Exception e ) {}
    				if ( isIntentFound == true ) {
                        context.sendBroadcast(newIntent);
    				} else {
    					PackageManager pm = context.getPackageManager();
    					Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
    					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    					context.startActivity(launchIntent);
    				}        			
        		} else {
        			isFallBack=true;
        		}
        	} else {
        		isFallBack=true;
        	}
        	
        	if(isFallBack) {
        		//fallback: launch the application
    			PackageManager pm = context.getPackageManager();
    			Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
    			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			context.startActivity(launchIntent);
        	}
        	
        } else if(handleEvent.equalsIgnoreCase("DeleteHandle")) {
        	//notification deleted event: nothing to do
        }        


    }
}
