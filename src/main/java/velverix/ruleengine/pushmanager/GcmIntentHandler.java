/*
 * Turns a received GCM intent into one of two actions. The text comes from the message extra, or
 * from command when that is empty. A payload matching one of three rule patterns starts a
 * RuleGatherHandler; anything else is parsed as JSON and, when its pushtype is direct, its content
 * object is shown. Intents from any sender other than PushHandler.GCM_SENDER_ID are ignored.
 */
package velverix.ruleengine.pushmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONObject;

import velverix.context.utility.NotificationHandler;
import velverix.ruleengine.rulemanager.RuleGatherHandler;

/**
 * Handles GCM messages from the configured sender: rule update commands
 * start a rule gather, direct pushes are shown as notifications.
 */
public class GcmIntentHandler {
	 public static final String ACTION_C2DM_REGISTER = "com.google.android.c2dm.intent.REGISTRATION";
	 public static final String ACTION_C2DM_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	    public static final String TAG = "GCMIntentService";

    public GcmIntentHandler() {
    	
    }
    
    public void onHandleIntent(Intent intent,Context ctx) {
    	
    	if(intent.getAction().equalsIgnoreCase(GcmIntentHandler.ACTION_C2DM_RECEIVE)) {
    		
    		Bundle extras = intent.getExtras();
    		
    		String from=intent.getStringExtra("from");
    		
			// The comparison is case-insensitive, and from must be non-null, which
			// GcmBroadcastReceiver checks before calling in.
			if(from.equalsIgnoreCase(PushHandler.GCM_SENDER_ID)) {
				
    			String msg=intent.getStringExtra("message");
    			
    			if(msg==null|| msg.length()<=0) {
    				
    				msg=intent.getStringExtra("command");
    				
    			}
    			
    			System.out.println("jordan check gcmPush message : "+msg);
    			
    			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(ctx);
    	        // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
    	        String messageType = gcm.getMessageType(intent);
    	        
    	        // Only a regular message with extras and a non-empty payload is processed; send
    	        // errors and deleted-message notices fall through with no action.
    	        if (!extras.isEmpty() && !GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)
    	        		&& !GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)
    	        		&& GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)
    	        		&& msg!=null && !msg.isEmpty()) {
		            		
		            		String allRule="#CAMPAIGNUPDATE";
		            		String updateRule="#getallrules#update#";
		            		String deleteRule="#getallrules#delete#";
		            		String ruleId="";
		            		String ruleAction="";
		            		boolean gatherrule=false;
		            		
		            		// #CAMPAIGNUPDATE, in any case, requests every rule and is passed on
		            		// with an empty RuleId and RuleAction.
		            		if( msg.equalsIgnoreCase(allRule) ) {
			            		//Get All the rules
		            			ruleId="";
		            			ruleAction="";
		            			gatherrule=true;
		            			
			            	} else if(msg.startsWith(updateRule)) {
			            		//refresh the single rule
		            			ruleId=msg.substring(updateRule.length());
		            			// The id is whatever follows the prefix; e.g.
		            			// #getallrules#update#42 gives RuleId 42. This prefix match is
		            			// case-sensitive, unlike the #CAMPAIGNUPDATE check.
		            			ruleAction="updated";
		            			gatherrule=true;
		            			
			            	} else if(msg.startsWith(deleteRule)) {
			            		//refresh the single rule
		            			ruleId=msg.substring(deleteRule.length());
		            			// Same slicing for deletion: #getallrules#delete#42 gives RuleId
		            			// 42 with the action deleted.
		            			ruleAction="deleted";
		            			gatherrule=true;
		            			
			            	}  
		            		
		            		if(gatherrule) {
		            			//Initialize the rule gather intent
		            			Intent ruleGatherIntent = new Intent();
		    		        	ruleGatherIntent.putExtra("RuleId", ruleId);
		    		        	ruleGatherIntent.putExtra("RuleAction", ruleAction);
		    		        	// Forced is sent as the string false, not as a boolean extra.
		    		        	ruleGatherIntent.putExtra("Forced","false");
		    		        	RuleGatherHandler workHandler=new RuleGatherHandler(ruleGatherIntent, ctx);
		    		        	// The intent has no action or component; it only carries extras
		    		        	// for RuleGatherHandler.
		    		        	workHandler.execute();
		    		        	
		            		} else {
		            			//Check for the predefined type
		            			try {
		            				// A payload that is neither a rule command nor JSON with a
		            				// string pushtype throws, and the empty catch ignores it.
		            				JSONObject root=new JSONObject(msg);
		            				
		            				String type=root.getString("pushtype");
		            				
		            				if(type.equalsIgnoreCase("direct")) {
		            					
		            					//Show the notification straight to user
		            					NotificationHandler noti=new NotificationHandler();
		            					// Only the content object, re-serialised to a string, is
		            					// passed; the other notifyUser arguments are fixed as
		            					// empty strings and 0.
		            					noti.notifyUser(ctx, "", root.getJSONObject("content").toString(), "", 0);
		            					
		            				}
		            			} catch (Exception e) {
		            				
		            			}
		            		}
		        }
			}
    	} 
    	
    }
}
