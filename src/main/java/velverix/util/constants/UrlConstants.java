/*
 * Holds three absolute server urls, relative path strings (several ending in "?" so that query
 * parameters can follow), and two timing values.
 */
package velverix.util.constants;

/**
 * Server urls, url paths and timing values used by the framework
 */
public class UrlConstants {
    /**
     * 15 minutes in milliseconds: 15 × 60 × 1000 = 900000. The L suffix makes the product a long.
     */
    public final static long nextTickTime = 15 * 60 * 1000L;

	public final static String ApiServerBaseUrl	= "https://api.example/";

    public final static String ApiSocketBaseUrl = "http://socket.example/";

    public final static String WatchServerUrl = "https://files.example/watch_server";
	
	public final static String GCMRegisterUrl = "i/gcm/update?";
	
	public final static String RulesGatherUrl = "o/templates/getActiveCampaigns?";
	
	public final static String GatherDemographicUrl	= "o/demographics?";

    public final static String GatherSelfIP	= "i/getClientIp";

	public final static String DownloadInterestDataUrl = "interests";
	
	public final static String DownloadInterestCategoryUrl	= "interests/getCategories";

	public final static String DownloadPlacesHullDataUrl	= "places";
	
	public final static String DownloadNetworkHullDataUrl	= "";
	
	public final static String DownloadWifiHullDataUrl	= "places/wifihulls";
	
	public final static String DownloadGenderDataUrl	= "gender";

	public final static String BackupDataUrl	= "i/backup";


    /**
     * Campaign Feedback form
     */
    public final static String CmpFeedbackFormUrl	= "feedbackform?";

	public final static long backupTimeMultiplier = 12;


}
