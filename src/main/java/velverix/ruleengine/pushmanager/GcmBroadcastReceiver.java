/*
 * Filters incoming GCM intents: only the RECEIVE action with a non-empty sender other than
 * google.com/iid reaches GcmIntentHandler, which is called directly within onReceive.
 */
package velverix.ruleengine.pushmanager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM messages and passes them to {@code GcmIntentHandler},
 * ignoring instance id messages.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action =  intent.getAction();
		System.out.println("jordan check gcm broadcast : "+action);
		if(action.equalsIgnoreCase(GcmIntentHandler.ACTION_C2DM_RECEIVE)) {
			
			String fromVal=(String) intent.getExtras().get("from");
			
			// The sender check is case-insensitive, and missing or empty senders are dropped as
			// well.
			if(fromVal==null || fromVal.length()<=0 || fromVal.equalsIgnoreCase("google.com/iid")) {
				return;
			}
	    	    
		    GcmIntentHandler gcmIntent=new GcmIntentHandler();
		    gcmIntent.onHandleIntent(intent, context);
	    }
	}
}
