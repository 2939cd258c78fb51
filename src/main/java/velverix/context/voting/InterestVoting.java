package velverix.context.voting;

import android.content.Context;

import velverix.activitysdk.Api;
import velverix.util.constants.EnumConstants;

/**
 * Reports an interest context change to the rule manager.
 */
public class InterestVoting {
    Context mContext = null;

    public InterestVoting(Context ctx) {
        mContext = ctx;
    }

    /**
     * Has no work of its own and only sends the report.
     */
    public void startVoting() {

        alreadyVoted();
    }

    /**
     * Sends the INTEREST change to the rule manager. Nothing is sent while Api.isApiServiceStopped
     * is true.
     */
    public void alreadyVoted() {

        if (Api.isApiServiceStopped == false) {
            Api.getInstance().sendLocalEventMessage("rulemgr_context_change_event", "rulemgr_context_change_type", EnumConstants.VotingEnum.VotingTypeString.INTEREST.toString());
        }

    }
}
