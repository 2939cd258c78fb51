/*
 * Holds string and float constants: metadata key names, two version labels, run-reason texts,
 * speed thresholds, and location, gender, demographics and context texts. Most of the texts equal
 * the toString values of the enums in EnumConstants, so a string built either way compares equal.
 * Changing one side without the other breaks that match.
 */
package velverix.util.constants;

/**
 * This Class consists of the various macros related to the contextframework and their values to make it used at various use cases
 */
public class ValueConstants
{
	public final static String metadataAppID = "com.velverix.analytics.appid";
    /**
     * This macro contains the dependent library value
     *
     */
    public final static String solibraryVersion = "ContextSDK_v1.1.13";

	public final static String sdklibraryVersion = "SDK_v1.1.19";

    public final static String metadataApiKey = "com.velverix.analytics.apikey";

    public final static String metadataAppKey = "com.velverix.analytics.appkey";


	/**
	 * Same texts as VelverixHARRunReasonTypeString in EnumConstants. Keep both sets in step.
	 */
	public static final String VELVERIXHARRUN_DEVELOPER = "developer";

	public static final String VELVERIXHARRUN_RULEBASED = "rulebased";

	public static final String VELVERIXHARRUN_REQUIRED = "required";
	
	/*Speed thresholds*/
	
	public final static float CANBEVEHICLESPEEDTHRESHOLD	= 2f;
	
	/**
	 * The three thresholds rise 2, 15, 150; a speed of 8, for example, is above
	 * CANBEVEHICLESPEEDTHRESHOLD and below this one.
	 */
	public final static float VEHICLESPEEDTHRESHOLD	= 15f;
	
	public final static float VEHICLEMAXSPEEDTHRESHOLD	= 150f;
	
	/*Various Locations type*/
	public final static String LOCATION_HOME = "home";
	public final static String LOCATION_OFFICE = "office";
	public final static String LOCATION_TRANSPORT = "transit";
	public final static String LOCATION_OTHER = "other";
	public final static String LOCATION_GEOHOME = "geohome";
	/**
	 * The text is "geowork", not "geooffice", and it equals GEOOFFICE's text in EnumConstants.
	 */
	public final static String LOCATION_GEOOFFICE = "geowork";
	public final static String LOCATION_NONE = "none";
	public final static String LOCATION_UNIVERSITY = "university";
	public final static String LOCATION_GEO_UNIVERSITY = "geouniversity";
	public final static String LOCATION_TRAIN_STATION = "train_station";
	public final static String LOCATION_GEO_TRAIN_STATION = "geotrainstation";
	public final static String LOCATION_BUS_STATION = "bus_station";
	public final static String LOCATION_GEO_BUS_STATION = "geobusstation";
	public final static String LOCATION_SHOPPING_MALL = "shopping_mall";
	public final static String LOCATION_GEO_SHOPPING_MALL = "geoshoppingmall";
	public final static String LOCATION_SUPER_MARKET = "super_market";
	public final static String LOCATION_GEO_SUPER_MARKET = "geosupermarket";
	public final static String LOCATION_RESTAURANT = "restaurant";
	public final static String LOCATION_GEO_RESTAURANT = "georestaurant";
	public final static String LOCATION_CAFE = "cafe";
	public final static String LOCATION_GEO_CAFE = "geocafe";
	public final static String LOCATION_SCHOOL = "school";
	public final static String LOCATION_GEO_SCHOOL = "geoschool";
	public final static String LOCATION_PARK = "park";
	public final static String LOCATION_GEO_PARK = "geopark";
	public final static String LOCATION_BAR = "bar";
	public final static String LOCATION_GEO_BAR = "geobar";
	public final static String LOCATION_LIFESTYLE = "life_style";
	public final static String LOCATION_GEO_LIFESTYLE = "geolifestyle";
	public final static String LOCATION_WORSHIP_PLACE = "worship_place";
	/**
	 * Compared by its exact text, which equals GEO_WORSHIP_PLACE's text in EnumConstants, so edit
	 * both together.
	 */
	public final static String LOCATION_GEO_WORSHIP_PLACE = "geoworkshipplace";
	public final static String LOCATION_CUSTOM_PLACE = "customplace";
	public final static String LOCATION_GEO_CUSTOM_PLACE = "geocustomplace";

	/* Various Gender type */
	public final static String genderMale = "male";
	public final static String genderFemale = "female";
	public final static String genderNoValue = "novalue";

	/**
	 * Letter codes equal to the GenderServerTypeString texts, with "A" as the unknown value.
	 */
	public final static String genderServerMale = "M";
	public final static String genderServerFemale = "F";
	public final static String genderServerUnknown = "A";
	/**
	 * These equal the GenderSourceTypeString texts.
	 */
	public final static String genderAccel = "genderaccel";
	public final static String genderServer1 = "genderserver1";

	/*Various demographics type*/
	public final static String demographicsGender = "gender";
	/**
	 * Together with the six context texts below, these four demographics texts make up the ten
	 * texts of VotingTypeString.
	 */
	public final static String demographicsHeight = "height";
	public final static String demographicsWeight = "weight";
	public final static String demographicsInterest = "interest";

	
	/*Various contexts type*/
	public final static String contextLocation = "location";
	public final static String contextTime = "time";
	public final static String contextStepCount = "stepcount";
	public final static String contextEvents = "events";
	public final static String contextVariables = "variables";
	public final static String contextActivity = "activity";

	
	
}
