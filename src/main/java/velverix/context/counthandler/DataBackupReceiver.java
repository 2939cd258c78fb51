/*
 * Routes each broadcast by its action, compared case-insensitively. Boot completion goes to Api;
 * the install-referrer action, package added or removed, and the notification event action each go
 * to a new handler object, which gets the same context and intent. The data-event and
 * passive-location actions fall into empty branches, and any other action also does nothing.
 */
package velverix.context.counthandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import velverix.activitysdk.Api;
import velverix.analytics.handler.InstallReferralHandler;
import velverix.analytics.handler.InstallRemoveHandler;
import velverix.ruleengine.pushmanager.NotificationEventHandler;

public class DataBackupReceiver extends BroadcastReceiver
{
    static final String TAG = "DataBackupReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        System.out.println("jdoe check receiver : "+action);
        // On boot, restarts the SDK context using the stored SDK configuration, unless stopContext
        // stopped it.
        if(action.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)){
            Api.handlePhoneRestartState(context);
        }
        else if(action.equalsIgnoreCase("com.android.vending.INSTALL_REFERRER")){
            // A new handler instance is built for every matching broadcast rather than kept in a
            // field.
            InstallReferralHandler ref = new InstallReferralHandler();
            ref.onReceive(context,intent);
        }
        else if(action.equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED) ||action.equalsIgnoreCase(Intent.ACTION_PACKAGE_REMOVED))
        {
            InstallRemoveHandler irh = new InstallRemoveHandler();
            irh.onReceive(context,intent);

        }
        else if(action.equalsIgnoreCase("com.velverix.NotificationEvent")){

            NotificationEventHandler irh = new NotificationEventHandler();
            irh.onReceive(context,intent);
        }
        else if(action.equalsIgnoreCase("com.velverix.DataEvent")){

        }
        else if(action.equalsIgnoreCase("com.velverix.locationpassive")){

        }
        return ;
    }
}
