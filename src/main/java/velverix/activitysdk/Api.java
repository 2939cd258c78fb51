/*
 * Runs the SDK as a sticky Android service. The service builds and owns the voting, push, rule,
 * count, analytics and places managers, and exposes them through one shared static instance.
 * Static startContext saves the config flags to shared preferences, starts the service, seeds the
 * referral and installer custom variables, and marks the developer run reason active.
 * onStartCommand then reads those saved flags to decide whether analytics starts, and applies one
 * debug flag to every manager. Three boolean preferences record why the service runs. Stopping by
 * run reason clears one of them and tears down only when all three are false, while the static
 * stopContext tears down without checking them.
 */
package velverix.activitysdk;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.List;

import velverix.analytics.handler.AnalyticsHandler;
import velverix.analytics.handler.InstallRemoveHandler;
import velverix.context.counthandler.CountManager;
import velverix.context.database.DataSourceHandler;
import velverix.context.places.PlacesManager;
import velverix.context.utility.CommonSharedPreferences;
import velverix.context.utility.Utility;
import velverix.context.voting.VotingManager;
import velverix.ruleengine.pushmanager.PushHandler;
import velverix.ruleengine.rulemanager.RuleManager;
import velverix.util.commlayer.HttpRequestHandler;
import velverix.util.constants.EnumConstants;

/**
 * This API is used as the Base Service to work with Velverix Context SDK.
 * Most of the promising features like Analytics,Rules & Push are supported by this one.
 * @see {@link SdkConfig}
 */
public class Api  extends Service
{
	private static String TAG = "Api";
	/**
	 * Set from the saved debug preference on each start command through setAllDebug;
	 * storeConfigInfo reads it to decide whether to print the config.
	 */
	public static boolean DEBUG = false;
	/**
	 * Application context used by the static methods, set by onCreate, onStartCommand and static
	 * startContext. getInstance attaches it to an instance it builds itself. While it is still
	 * null, static stopContext only sets the stopped flag.
	 */
	private static Context mContext = null;
	/**
	 * Shared instance that every getter reads from. onCreate sets it to the system-created
	 * service, or getInstance builds one. stopApiProcess clears it, so the next getInstance builds
	 * a new instance.
	 */
	private static Api thisObj = null;
	/**
	 * Starts true and becomes false at the end of onStartCommand. Each stop path sets it true
	 * first, and getInstance resets it depending on whether it had to build an instance.
	 */
	public static boolean isApiServiceStopped = true;

	/**
	 * onStartCommand fills the manager fields. Voting, push and count are built once per instance,
	 * while rule, analytics and places are replaced on every start command.
	 */
	private VotingManager votingMgrObj = null;
	private PushHandler pushMgrObj = null;
	private RuleManager ruleMgrObj = null;
	private CountManager countMgrObj = null;
	private AnalyticsHandler analyticsMgrObj = null;
	private PlacesManager placesMgrObj = null;
	/**
	 * Cached device id. It stays empty until getDeviceId loads it from preferences or the
	 * background lookup fills it.
	 */
	public  static String deviceIdVal = "";


	/**
	 * Returns the cached id, or else the one saved under sdkDeviceId. When nothing is saved, it
	 * starts an asynchronous lookup and returns the still-empty value at once, so callers only see
	 * the id on a later call after the task has finished.
	 */
	public static String getDeviceId(final Context ctx)
	{
		if(deviceIdVal==null || deviceIdVal.length() <=0)
		{
			String tempDeviceId = CommonSharedPreferences.loadStringSavedPreferences("sdkDeviceId", ctx);

			if(tempDeviceId!=null && tempDeviceId.length() > 0)
			{
				deviceIdVal = tempDeviceId;
			}
			else
			{
				// The advertising id lookup blocks, so it runs off the calling thread in an
				// AsyncTask.
				new AsyncTask<Void, Void, Void>()
				{
					@Override
					protected Void doInBackground(Void... params)
					{
						try
						{
							AdvertisingIdClient.Info adinfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
							deviceIdVal = adinfo.getId();
						}
						catch (IllegalStateException e)
						{
							e.printStackTrace();
						}
						catch (GooglePlayServicesRepairableException e)
						{
							e.printStackTrace();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						catch (GooglePlayServicesNotAvailableException e)
						{
							e.printStackTrace();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}


						// Falls back to ANDROID_ID when the advertising id is empty or its lookup
						// threw. Failures here are ignored and leave the value unchanged.
						if(deviceIdVal==null || deviceIdVal.length() <=0)
						{
							try
							{
								deviceIdVal = Settings.Secure.getString(ctx.getContentResolver(),Settings.Secure.ANDROID_ID);
							}
							catch(Exception e)
							{
							}
						}

						// Only a non-empty id is saved, so after a failed lookup both lookups run
						// again on the next call.
						if(deviceIdVal!=null && deviceIdVal.length() > 0)
						{

							CommonSharedPreferences.saveStringPreferences("sdkDeviceId", deviceIdVal,ctx);
						}
						return null;
					}
				}.execute();
			}
		}

		return deviceIdVal;
	}


	@Override
	public IBinder onBind(Intent arg0)
	{
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate()
	{
		// Records the application context and this system-created instance, so static callers and
		// getInstance reuse it instead of building their own.
		mContext = getApplicationContext();
		thisObj = Api.this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		mContext = getApplicationContext();
		thisObj = Api.this;


		System.out.println("aman check api onStartCommand");


		// The null checks stop repeated start commands from creating and starting a second voting
		// manager, or starting push handling and rule gathering twice.
		if(votingMgrObj == null)
		{
			votingMgrObj = new VotingManager(mContext);
			votingMgrObj.startVotingManager();
		}
		// On a fresh install this queues the device id lookup ahead of the push, rule gather and
		// analytics tasks, which send the id.
		getDeviceId(mContext);
		if(pushMgrObj == null)
		{
			pushMgrObj = PushHandler.getInstance(mContext);
			pushMgrObj.setDebugPush(false);
			pushMgrObj.startPushHandler();
			pushMgrObj.startRuleGather();
		}
		if(countMgrObj == null)
		{
			countMgrObj = new CountManager(mContext);
		}

		// Reads the debug flag that storeConfigInfo saved.
		boolean isDebuggingAllowed = CommonSharedPreferences.loadBooleanSavedPreferences("debugallowedstate", mContext);

		ruleMgrObj = new RuleManager(mContext);

		analyticsMgrObj = new AnalyticsHandler(mContext);
		boolean isAnalyticsAllowed = CommonSharedPreferences.loadBooleanSavedPreferences("analyticsallowedstate", mContext);

		System.out.println("aman check analytics allowed state : " + isAnalyticsAllowed);

		// Analytics starts only when the saved config allowed it; otherwise the newly built
		// handler is told to stop.
		if(isAnalyticsAllowed)
		{
			analyticsMgrObj.setDebugAnalytics(isDebuggingAllowed);
			analyticsMgrObj.startAnalyticsHandler();
		}
		else
		{
			analyticsMgrObj.setDebugAnalytics(isDebuggingAllowed);
			analyticsMgrObj.stopAnalyticsHandler();
		}


		placesMgrObj = new PlacesManager(mContext);

		HttpRequestHandler.setDebugUtilCommLayer(isDebuggingAllowed);
		Utility.setDebugUtility(isDebuggingAllowed);
		DataSourceHandler.setDebugDataSource(isDebuggingAllowed);
		// setAllDebug calls every manager, so it must run after all six exist. It also repeats the
		// three static debug setters above.
		setAllDebug(isDebuggingAllowed);

		// Cleared last, so the flag reads false only after every manager has been created.
		isApiServiceStopped = false;

		// START_STICKY asks the system to recreate the service after it is killed, and the intent
		// may then be null; this method never reads the intent.
		return START_STICKY;
	}


	/**
	 * Applies one debug flag to this class, every manager and the three static helpers.
	 */
	private void setAllDebug(boolean flag)
	{
		Api.DEBUG = flag;
		votingMgrObj.setDebugVoting(flag);
		pushMgrObj.setDebugPush(flag);
		ruleMgrObj.setDebugRule(flag);
		countMgrObj.setDebugCount(flag);
		analyticsMgrObj.setDebugAnalytics(flag);
		placesMgrObj.setDebugPlaces(flag);
		HttpRequestHandler.setDebugUtilCommLayer(flag);
		Utility.setDebugUtility(flag);
		DataSourceHandler.setDebugDataSource(flag);
	}


	/**
	 * Scans every running service reported by ActivityManager and requires both the class name and
	 * this app's package to match, so a service with the same name in another app does not count.
	 */
	public static boolean isServiceRunning(String serviceClassName , Context ctx)
	{
		final ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
		String appPckgName = ctx.getApplicationContext().getPackageName();
		for (ActivityManager.RunningServiceInfo runningServiceInfo : services)
		{
			if (serviceClassName.equals(runningServiceInfo.service.getClassName()) && appPckgName.equals(runningServiceInfo.service.getPackageName()))
			{
				return true;
			}
		}
		return false;
	}

	/*
	 * Starts the service if it is not running and marks the given run reason as active.
	 */
	public void startContext(Context ctx,EnumConstants.VelverixHARRunReasonEnum.VelverixHARRunReasonTypeString velverixHARRunReason)
	{
		// The service is started only if it is not already running, but the run-reason flag is
		// saved in either case.
		boolean isServiceRunning = isServiceRunning(Api.class.getName(),ctx);
		if(!isServiceRunning)
		{
			/* Start SDK context */
			Intent i = new Intent(ctx, Api.class);
			ctx.startService(i);
		}
		CommonSharedPreferences.saveBooleanPreferences(runReasonEnumToStringSP(velverixHARRunReason),true,ctx);
	}


	/**
	 * Maps a run reason to the preference key read by confirmVelverixHARStop; an unmatched reason
	 * gives the empty key.
	 */
	private String runReasonEnumToStringSP(EnumConstants.VelverixHARRunReasonEnum.VelverixHARRunReasonTypeString velverixHARRunReason)
	{
		String	runReason = "";
		if(velverixHARRunReason.toString().equalsIgnoreCase(EnumConstants.VelverixHARRunReasonEnum.VelverixHARRunReasonTypeString.DEVELOPER.toString()))
		{
			runReason = "isDevRunActive";
		}
		else if(velverixHARRunReason.toString().equalsIgnoreCase(EnumConstants.VelverixHARRunReasonEnum.VelverixHARRunReasonTypeString.RULEBASED.toString()))
		{
			runReason = "isRulesActive";
		}
		else if(velverixHARRunReason.toString().equalsIgnoreCase(EnumConstants.VelverixHARRunReasonEnum.VelverixHARRunReasonTypeString.REQUIRED.toString()))
		{
			runReason = "isDemoCacheFull";
		}
		return runReason;
	}

	/**
	 * Saves the three config values that onStartCommand and getSdkConfigInfo read back later, so
	 * they survive a process restart.
	 */
	private static void storeConfigInfo(SdkConfig config, Context ctx)
	{
		if (Api.DEBUG)
		{
			System.out.println("sdk - store config info:" + config.toString());
		}
		CommonSharedPreferences.saveBooleanPreferences("analyticsallowedstate", config.getAnalyticsTrackingStateAllowed(), ctx);
		CommonSharedPreferences.saveBooleanPreferences("debugallowedstate", config.getDebuggingStateAllowed(), ctx);
		CommonSharedPreferences.saveStringPreferences("gcmsenderid", config.getGcmSenderId(), ctx);
	}

	/**
	 * Restores the analytics and debug flags and the sender id stored by storeConfigInfo.
	 */
	public static SdkConfig getSdkConfigInfo(Context ctx)
	{
		SdkConfig tempConfig = new SdkConfig();
		tempConfig.setAnalyticsTrackingAllowedState(CommonSharedPreferences.loadBooleanSavedPreferences("analyticsallowedstate", ctx));
		tempConfig.setDebuggingStateAllowed(CommonSharedPreferences.loadBooleanSavedPreferences("debugallowedstate", ctx));
		tempConfig.setGcmSenderId(CommonSharedPreferences.loadStringSavedPreferences("gcmsenderid", ctx));
		return tempConfig;
	}

	/**
	 * The config is saved before startService, so the later onStartCommand reads the new flags. A
	 * null config keeps whatever was saved earlier.
	 */
	public static void startContext(Context ctx, SdkConfig config)
	{
		mContext=ctx.getApplicationContext();
		if(config!=null)
		{
			storeConfigInfo(config, ctx);
		}
		else
		{
			System.out.println("aman check : config null");
		}

		InstallRemoveHandler.handleSelfUninstall(ctx);

		System.out.println("aman check : startContext sdk");
		Intent apiIntent = new Intent(ctx, Api.class);
		ctx.startService(apiIntent);

		try
		{
			// _ref is set to self only when no referral value is stored yet, so an existing value
			// is kept. A stored value that is not a String makes the cast throw, and the catch
			// skips this step.
			String refVal = (String)ContextSdk.getCustomVariable("_ref", ctx);
			System.out.println("aman check referralInfo : " + refVal);


			if(refVal==null || refVal.length() <=0)
			{
				ContextSdk.setCustomVariable("_ref","self",ctx);
			}
		}
		catch(Exception e)
		{

		}
		try
		{

			// _installer is filled only when not already stored, using the installer package the
			// package manager reports, or self when it reports none.
			String installerVal = (String) ContextSdk.getCustomVariable("_installer", ctx);
			System.out.println("aman check installerInfo : " + installerVal);

			if (installerVal == null || installerVal.length() <= 0)
			{
				String installer = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());

				if (installer != null && installer.length() > 0)
				{
					ContextSdk.setCustomVariable("_installer", installer, ctx);
				}
				else
				{
					ContextSdk.setCustomVariable("_installer", "self", ctx);
				}
			}
		}
		catch(Exception e)
		{

		}
		// Marks the developer run reason active. handlePhoneRestartState checks this flag to
		// restart, and confirmVelverixHARStop checks it before stopping.
		CommonSharedPreferences.saveBooleanPreferences("isDevRunActive",true,ctx);
	}

	/**
	 * With no live instance, builds a plain object on the stored context and runs
	 * onStartCommand(null, 0, 0) directly to create the managers. Because the system did not start
	 * that object, the stopped flag is set back to true afterwards.
	 */
	public static Api getInstance()
	{
		if(thisObj==null)
		{
			thisObj = new Api();
			thisObj.attachBaseContext(mContext);
			thisObj.onStartCommand(null, 0, 0);
			isApiServiceStopped = true;
		}
		else
		{
			// An existing instance is treated as running, so the flag is cleared even if a stop
			// path had set it.
			isApiServiceStopped = false;
		}
		return thisObj;
	}

	/**
	 * Each getter reads from thisObj rather than this, so on any instance it returns the managers
	 * of the shared instance.
	 */
	public VotingManager getVotingMgrObj()
	{
		return thisObj.votingMgrObj;
	}

	public PushHandler getPushMgrObj()
	{
		return thisObj.pushMgrObj;
	}

	public RuleManager getRuleMgrObj()
	{
		return thisObj.ruleMgrObj;
	}

	public CountManager getCountMgrObj()
	{
		return thisObj.countMgrObj;
	}

	public AnalyticsHandler getAnalyticsMgrObj()
	{
		return thisObj.analyticsMgrObj;
	}

	public PlacesManager getPlacesMgrObj()
	{
		return thisObj.placesMgrObj;
	}

	/**
	 * Returns true only when all three run-reason flags are false. For example, with only
	 * isRulesActive still true it returns false and the service keeps running.
	 */
	public boolean confirmVelverixHARStop()
	{
		boolean isDemoCacheActive = CommonSharedPreferences.loadBooleanSavedPreferences("isDemoCacheFull",mContext);
		boolean isRulesServiceActive = CommonSharedPreferences.loadBooleanSavedPreferences("isRulesActive",mContext);
		boolean isDevServiceActive = CommonSharedPreferences.loadBooleanSavedPreferences("isDevRunActive",mContext);
		boolean confirmStop = false;
		if(!isDemoCacheActive && !isRulesServiceActive && !isDevServiceActive)
		{
			confirmStop = true;
		}
		return confirmStop;
	}

	/**
	 * Clears only the developer run reason and tears down without checking the other two flags.
	 */
	public static void stopContext()
	{
		isApiServiceStopped = true;
		if(mContext != null)
		{
			CommonSharedPreferences.saveBooleanPreferences("isDevRunActive", false, mContext);
			// With no instance, getInstance builds one here, running onStartCommand just before
			// its managers are stopped.
			Api.getInstance().stopApiProcess();
		}
	}

	/**
	 * Restarts the SDK from the saved config only when the developer run reason is still set.
	 */
	public static void handlePhoneRestartState(Context ctx)
	{
		boolean isAllowedToRun = CommonSharedPreferences.loadBooleanSavedPreferences("isDevRunActive",ctx);

		if(isAllowedToRun)
		{
			SdkConfig config = Api.getSdkConfigInfo(ctx);
			startContext(ctx, config);
		}
	}
	/*
	 * Clears the given run reason; the service stops only when no run reason is active.
	 */
	private void stopContext(EnumConstants.VelverixHARRunReasonEnum.VelverixHARRunReasonTypeString velverixHARRunReason)
	{
		isApiServiceStopped = true;
		String runReasonSP = runReasonEnumToStringSP(velverixHARRunReason);
		// The flag is cleared before the check, so the reason being stopped no longer counts as
		// active.
		CommonSharedPreferences.saveBooleanPreferences(runReasonSP,false,mContext);
		stopContextFunc();
	}

	private void stopContextFunc()
	{
		// When onDestroy runs after stopApiProcess has cleared thisObj, nothing is stopped a
		// second time.
		if(thisObj != null)
		{
			isApiServiceStopped = true;
			if(Api.getInstance().confirmVelverixHARStop())
			{
				stopApiProcess();
			}
		}
	}

	/**
	 * Each manager is stopped in its own try, so a failing or null manager does not leave the rest
	 * running. stopSelf and clearing the instance come last.
	 */
	private void stopApiProcess()
	{
		try{Api.getInstance().getAnalyticsMgrObj().stopAnalyticsHandler();}catch(Exception e){}
		try{Api.getInstance().getVotingMgrObj().stopVotingManager();}catch(Exception e){}
		try{Api.getInstance().getPlacesMgrObj().stopPlacesManager();}catch(Exception e){}
		try{Api.getInstance().getPushMgrObj().stopPushHandler();}catch(Exception e){}
		try{Api.getInstance().getCountMgrObj().stopCountManager();}catch(Exception e){}
		try{Api.getInstance().getRuleMgrObj().stopRuleManager();}catch(Exception e){}
		stopSelf();
		// Cleared so later getInstance calls build a new instance instead of returning the stopped
		// managers.
		thisObj = null;
	}

	@Override
	public void onDestroy()
	{
		stopContextFunc();
	}

	/**
	 * Sends a broadcast that stays inside this app through LocalBroadcastManager. The action is
	 * EventType, and it carries one string extra named by type.
	 */
	public void sendLocalEventMessage(Context ctx,String EventType,String type, String msgValue)
	{
		Intent intent = new Intent(EventType);
		intent.putExtra(type, msgValue);
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
	}

	/**
	 * Same as the overload above, but uses this service as the context, so it needs an instance
	 * with an attached context.
	 */
	public void sendLocalEventMessage(String EventType,String type,String msgValue)
	{
		Intent intent = new Intent(EventType);
		intent.putExtra(type, msgValue);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
