/*
 * Owns one instance of each of the five voting classes and routes local broadcasts to them by
 * their votingmgr_voting_type extra. startVotingManager registers two receivers on the app's
 * LocalBroadcastManager: votingmgr_start_voting runs a module's startVoting, and
 * votingmgr_already_voted runs only its alreadyVoted. stopVotingManager unregisters both, and
 * start calls it first so that repeated starts do not register a receiver twice.
 */
package velverix.context.voting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import velverix.util.constants.EnumConstants;

/**
 * Listens for local voting broadcasts and dispatches them to the
 * matching voting sub module.
 */

public class VotingManager {
	
	/**
	 * Static, so setDebugVoting on any instance turns receiver logging on or off for every
	 * instance.
	 */
	public static boolean DEBUG=false;

	Context ctx=null;
	LocationVoting locationVotingObj=null;
	InterestVoting interestVotingObj=null;
	EventsVoting eventsVotingObj=null;
	VariablesVoting variableVotingObj=null;
	TimeVoting timeVotingObj=null;

    /**
     * All modules are built eagerly with the same Context, so they exist before any broadcast can
     * arrive.
     */
    public VotingManager(Context ctx) {
		super();
		this.ctx = ctx;

		locationVotingObj=new LocationVoting(this.ctx);
		interestVotingObj=new InterestVoting(this.ctx);
		eventsVotingObj=new EventsVoting(this.ctx);
		variableVotingObj=new VariablesVoting(this.ctx);
		timeVotingObj=new TimeVoting(this.ctx);

	}
	public void setDebugVoting(boolean debug) {

		DEBUG = debug;

	}

	public void startVotingManager() {
		stopVotingManager();

		//Register for Start voting
		LocalBroadcastManager.getInstance(ctx).registerReceiver(mMessageStartVotingReceiver, new IntentFilter("votingmgr_start_voting"));
		//Register for Already Voted
		LocalBroadcastManager.getInstance(ctx).registerReceiver(mMessageAlreadyVotedReceiver, new IntentFilter("votingmgr_already_voted"));
	}

	public void stopVotingManager() {
		//Unregister for Start voting
		LocalBroadcastManager.getInstance(ctx).unregisterReceiver(mMessageStartVotingReceiver);
		//Unregister for Already Voted
		LocalBroadcastManager.getInstance(ctx).unregisterReceiver(mMessageAlreadyVotedReceiver);
	}

	/**
	 * Field initializers run before the constructor body, so both receivers exist by the time
	 * startVotingManager or stopVotingManager uses them.
	 */
	private BroadcastReceiver mMessageStartVotingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Senders must include this extra, because the dispatch below calls equals on it
			// directly.
			String votingType = intent.getStringExtra("votingmgr_voting_type");
			if(DEBUG)Log.d("receiver", "Got message: " + votingType);

			startVoting(votingType);
		}
	};
	
    private BroadcastReceiver mMessageAlreadyVotedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String votingType = intent.getStringExtra("votingmgr_voting_type");
			if(DEBUG)Log.d("receiver", "Got message: " + votingType);
			
			alreadyVoted(votingType);
		}
	};

	/**
	 * Matches against the enum constants' toString values; a type matching none of the five leaves
	 * every module untouched. For LOCATION this refreshes the cached location before reporting.
	 */
	public void startVoting(String votingType) {
		
		if(votingType.equals(EnumConstants.VotingEnum.VotingTypeString.LOCATION.toString())) {
			
			locationVotingObj.startVoting();

		} else if(votingType.equals(EnumConstants.VotingEnum.VotingTypeString.INTEREST.toString())) {

			interestVotingObj.startVoting();

		} else if(votingType.equals(EnumConstants.VotingEnum.VotingTypeString.EVENTS.toString())) {

			eventsVotingObj.startVoting();

		} else if(votingType.equals(EnumConstants.VotingEnum.VotingTypeString.VARIABLES.toString())) {

			variableVotingObj.startVoting();

		}else if(votingType.equals(EnumConstants.VotingEnum.VotingTypeString.TIME.toString())) {

			timeVotingObj.startVoting();

		}
	}
	
	//  Do not initiate a new voting process here.

	public void alreadyVoted(String votingType) {

		// Uses the same five-way match as startVoting, but each module is only asked to report, so
		// for LOCATION the location cache is not refreshed.
		if(votingType.equals(EnumConstants.VotingEnum.VotingTypeString.LOCATION.toString())) {
			
			locationVotingObj.alreadyVoted();

		} else if(votingType.equals(EnumConstants.VotingEnum.VotingTypeString.INTEREST.toString())) {

			interestVotingObj.alreadyVoted();

		} else if(votingType.equals(EnumConstants.VotingEnum.VotingTypeString.EVENTS.toString())) {

			eventsVotingObj.alreadyVoted();
			
		} else if(votingType.equals(EnumConstants.VotingEnum.VotingTypeString.VARIABLES.toString())) {

			variableVotingObj.alreadyVoted();

		}else if(votingType.equals(EnumConstants.VotingEnum.VotingTypeString.TIME.toString())) {

			timeVotingObj.alreadyVoted();

		}
	}

}
