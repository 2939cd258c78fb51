/*
 * Saves the "referrer" extra of an incoming intent as the "_ref" custom variable through
 * ContextSdk; a missing or empty referrer saves nothing and leaves any earlier value in place.
 */
package velverix.analytics.handler;

import android.content.Context;
import android.content.Intent;

import velverix.activitysdk.ContextSdk;

/**
 * Keeps the install referrer as the "_ref" custom variable.
 */
public class InstallReferralHandler {

    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null && referrer.length() > 0) {
            ContextSdk.setCustomVariable("_ref", referrer, context);
        }
    }
}
