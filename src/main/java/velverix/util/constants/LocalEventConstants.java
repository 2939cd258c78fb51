package velverix.util.constants;

/**
 * Local event names. Each value is prefixed with the manager it belongs to, such as votingmgr_ or
 * rulemgr_.
 */
public class LocalEventConstants {


	/*Votingmgr Local Events*/
	public final static String LE_VOTINGMGR_STARTVOTING =	"votingmgr_start_voting";
	public final static String LE_VOTINGMGR_VOTETYPE = "votingmgr_voting_type";
	public final static String LE_VOTINGMGR_ALREADYVOTED = "votingmgr_already_voted";

	/*Gather User Info Local Events*/
	public	final static String LE_DOWNLOADMGR_GATHERUSERINFO = "downloadmgr_gatheruserinfo";

	/*Backup properties Local Events*/
	public	final static String LE_UPLOADMGR_DATAUPLOADED = "uploadmgr_data_uploded";

	/*RuleMgr Local Events*/
	public final static String LE_CONTEXT_CHANGED_EVENT = "rulemgr_context_change_event";
	public final static String LE_CONTEXT_CHANGE_TYPE = "rulemgr_context_change_type";

}
