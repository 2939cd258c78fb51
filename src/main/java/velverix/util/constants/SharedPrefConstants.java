/*
 * Key strings for stored settings: a sender id, allowed states for rules, analytics, debug and
 * places, and the places accuracy level.
 */
package velverix.util.constants;

public class  SharedPrefConstants
{
	/*SharedPreferences keys*/
	
	public final static String gcmSenderId	= "gcmsenderid";
	
	public final static String ruleAllowedState = "ruleallowedstate";
	
	public final static String analyticsAllowedState = "analyticsallowedstate";
	
	public final static String debugAllowedState = "debugallowedstate";
	
	public final static String placesAllowedState = "placesallowedstate";
	
	public final static String placesAccLevel = "placesacclevel";

}
