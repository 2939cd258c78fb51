package velverix.activitysdk;

import velverix.ruleengine.pushmanager.PushHandler;

/**
 * This class is used to configure analytics tracking state while SDK launches.
 * It is passed to {@link Api#startContext(android.content.Context, SdkConfig)}.
 * Also contains the debugging state and the GCM sender id used by the SDK.
 */
public class SdkConfig
{
	/**
	 * Analytics and debugging default to on, and the sender id defaults to
	 * PushHandler.GCM_SENDER_ID.
	 */
	private boolean isAnalyticsTrackingAllowed=true;
	private boolean isDebuggingAllowed = true;
	private String sdkGCMSenderId = PushHandler.GCM_SENDER_ID;
	
	/**
	 * Switch tracking state on and off.
	 * @param state is a true/false to tell whether analytics tracking has to be allowed or not.
	 * Default value is true.
	 */
	public void setAnalyticsTrackingAllowedState(boolean state)
	{
		this.isAnalyticsTrackingAllowed=state;
	}
	
	/**
	 * Get the analytics tracking state.
	 * @return true or false according to the state set of analytics tracking.
	 */
	public boolean getAnalyticsTrackingStateAllowed()
	{
		return this.isAnalyticsTrackingAllowed;
	}
	
	
	/**
	 * Set On and Off debugging mode.
	 */
	public void setDebuggingStateAllowed(boolean state)
	{
		this.isDebuggingAllowed = state;
	}
	
	/**
	 * returns the true/false state for debugging.
	 * @return boolean true/false depending upon what the user set.
	 */
	public boolean getDebuggingStateAllowed()
	{
		return this.isDebuggingAllowed;
	}
	

    /**
     * Stored under "gcmsenderid" when passed to startContext; a null id is stored as passed.
     */
    public void setGcmSenderId(String senderid)
    {
        this.sdkGCMSenderId = senderid;
    }

    public String getGcmSenderId()
    {
        return this.sdkGCMSenderId;
    }

}
