/*
 * Runs one campaign fetch off the main thread. doInBackground builds the query from the server
 * params and three intent extras, GETs the rules URL, and parses a non-empty 200 body as a JSON
 * array of campaigns. The array text, the fetch time in seconds and the active flag are then saved
 * to shared preferences one after another.
 */
package velverix.ruleengine.rulemanager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.net.URLEncoder;

import org.json.JSONArray;

import velverix.context.utility.CommonSharedPreferences;
import velverix.context.utility.Utility;
import velverix.util.commlayer.HttpRequestHandler;
import velverix.util.constants.UrlConstants;

/**
 * Asks the server for this device's active campaigns, for the rule named in the intent's "RuleId"
 * and "RuleAction" extras (all rules when empty), and stores the answer. "isRulesActive" tells
 * whether any stored campaign is active. A failed request keeps what was stored before.
 */
public class RuleGatherHandler extends AsyncTask<Void, Void, Void> {

    private final Intent mIntent;
    private final Context mContext;

    public RuleGatherHandler(Intent intent, Context ctx) {
        mIntent = intent;
        mContext = ctx;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // A missing extra is sent as an empty value, so a missing "Forced" yields "&forced=".
            String query = Utility.getServerParams(mContext)
                    + "&rule_id=" + encode(mIntent.getStringExtra("RuleId"))
                    + "&rule_action=" + encode(mIntent.getStringExtra("RuleAction"))
                    + "&forced=" + encode(mIntent.getStringExtra("Forced"));

            HttpRequestHandler req = new HttpRequestHandler();
            // Trimming makes a body of only whitespace count as empty below.
            String response = req.doGetRequest(UrlConstants.ApiServerBaseUrl + UrlConstants.RulesGatherUrl + query, true).trim();
            // Returning here happens before any preference is written.
            if (req.getStatusCode() != 200 || response.length() <= 0) {
                return null;
            }

            // A body that is not a JSON array throws here, lands in the catch, and no preference
            // is written.
            JSONArray campaigns = new JSONArray(response);
            boolean isAnyActive = false;
            // Example: [{"active":false},{"active":true}] gives true, while [] or campaigns
            // without an "active" key give false.
            for (int i = 0; i < campaigns.length(); i++) {
                if (campaigns.getJSONObject(i).optBoolean("active")) {
                    isAnyActive = true;
                }
            }
            // Saves the array re-serialized by JSONArray, not the raw body text.
            CommonSharedPreferences.saveStringPreferences(CommonSharedPreferences.activeCampaigns, campaigns.toString(), mContext);
            CommonSharedPreferences.saveLongPreferences(CommonSharedPreferences.lastRuleModifiedEpoch, System.currentTimeMillis() / 1000, mContext);
            CommonSharedPreferences.saveBooleanPreferences(CommonSharedPreferences.isRulesActive, isAnyActive, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null becomes "", so a missing extra never makes the encoding fail.
     */
    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
