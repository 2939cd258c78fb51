/*
 * Gives app code static entry points: checking whether the SDK service is running, opening the
 * Play Services store page, forwarding session and event calls to the analytics handler, and
 * storing typed custom variables. Custom variables live in the AnalyticsCustomData shared
 * preferences file, where each key holds a single String, Integer, Float, Long or Boolean value.
 * Api.startContext uses getCustomVariable and setCustomVariable for its referral and installer
 * keys. Calls into analytics go through Api.getInstance and drop any exception.
 */
package velverix.activitysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import java.util.Map;

import velverix.ruleengine.pushmanager.PushHandler;

public class ContextSdk
{
    /**
     * Set by the constructor; the static methods take their own context and never read it.
     */
    Context mContext = null;

    public ContextSdk(Context ctx)
    {
        mContext = ctx;
    }

    /**
     * True when this app's Api service appears among the running services.
     */
    public static boolean isVelverixSensing(Context ctx)
    {
        boolean check=false;
        if(Api.isServiceRunning(Api.class.getName(),ctx))
        {
            check=true;
        }
        return check;
    }


    public static void openPlayServiceUpdate(Context ctx)
    {
        // The PushHandler flag is reset before the page opens, even when ctx is null.
        PushHandler.isUpdateDlgShown = false;
        /* Opens the Google Play Services page in the market app. */
        if(ctx!=null)
        {
            try
            {
                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                newIntent.setData(Uri.parse("market://details?id=com.google.android.gms"));
                // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the page. If
                // no app can handle the market link, the exception is only printed.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(newIntent);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    public static void openSession(Activity activity)
    {
        // Sessions are forwarded only below API level 14; on newer versions both session methods
        // do nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            try
            {
                // openSession and closeSession both pass the activity's class name as the session
                // key.
                Api.getInstance().getAnalyticsMgrObj().openSession(activity.getClass().getName());
            }
            catch (Exception e)
            {

            }
        }
    }

    public static void closeSession(Activity activity)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            try
            {
                Api.getInstance().getAnalyticsMgrObj().closeSession(activity.getClass().getName());
            }
            catch (Exception e)
            {

            }
        }

    }

    /**
     * Stored as the _alias custom variable, the same way as any String value.
     */
    public static void setAlias(String alias, Context ctx)
    {
        setCustomVariable("_alias", alias, ctx);
    }

    /**
     * The typed overloads limit values to the five types that setCustomVariableVal knows how to
     * write.
     */
    public static void setCustomVariable(String key, Integer value, Context ctx)
    {
        setCustomVariableVal(key, value, ctx);
    }

    public static void setCustomVariable(String key, Float value, Context ctx)
    {
        setCustomVariableVal(key, value, ctx);
    }

    public static void setCustomVariable(String key, Long value, Context ctx)
    {
        setCustomVariableVal(key, value, ctx);
    }

    public static void setCustomVariable(String key, String value, Context ctx)
    {
        setCustomVariableVal(key, value, ctx);
    }

    public static void setCustomVariable(String key, Boolean value, Context ctx)
    {
        setCustomVariableVal(key, value, ctx);
    }

    /**
     * A key stored with a different type is removed in the same editor before the new type is put.
     * For example, score saved as Integer 5 and then set to Float 5.5f ends up stored only as the
     * float. A value of the same type is simply overwritten. A null value throws at getClass.
     */
    private static void setCustomVariableVal(String key,Object value,Context ctx)
    {
        SharedPreferences sp = ctx.getSharedPreferences("AnalyticsCustomData", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        boolean isExists = sp.contains(key);
        boolean savePref = false;
        boolean updatePref = false;
        if(isExists)
        {
            // The whole map is scanned to find the stored value's type, because preferences have
            // no lookup that returns an untyped value by key.
            Map<String,?> keys = sp.getAll();
            for(Map.Entry<String,?> entry : keys.entrySet())
            {
                if(entry.getKey().equals(key))
                {
                    String userClass = value.getClass().getName();
                    String mapClass = entry.getValue().getClass().getName();

                    if(userClass.equals(mapClass))
                    {
                        savePref=true;
                        updatePref = true;
                    }
                    else
                    {
                        edit.remove(key);
                        savePref=true;
                        updatePref = true;
                    }
                    break;
                }
            }
        }
        else
        {
            savePref=true;
            updatePref = false;
        }

        // Both branches above set savePref, so the write happens whether the key was new or
        // already stored.
        if(savePref || updatePref)
        {

            Class<?> classType = value.getClass();
            if(classType.getName().equals(String.class.getName()))
            {
                edit.putString(key,(String)value);
            }
            else if(classType.getName().equals(Integer.class.getName()))
            {
                edit.putInt(key,(int)value);
            }
            else if(classType.getName().equals(Float.class.getName()))
            {
                edit.putFloat(key,(float)value);
            }
            else if(classType.getName().equals(Long.class.getName()))
            {
                edit.putLong(key,(long)value);
            }
            else if(classType.getName().equals(Boolean.class.getName()))
            {
                edit.putBoolean(key,(boolean)value);
            }
            // commit writes synchronously, so the value is on disk before this method returns.
            edit.commit();
        }
    }


    /**
     * Returns the stored value boxed in its own type, or null when the key is absent. Callers cast
     * the result, as Api.startContext does for its String keys.
     */
    public static Object getCustomVariable(String key,Context ctx)
    {
        SharedPreferences sp = ctx.getSharedPreferences("AnalyticsCustomData", Context.MODE_PRIVATE);
        boolean isExists = sp.contains(key);
        if(isExists)
        {
            Map<String,?> keys = sp.getAll();
            for(Map.Entry<String,?> entry : keys.entrySet())
            {
                if(entry.getKey().equals(key))
                {
                    String classType = entry.getValue().getClass().getName();
                    if(classType.equals(String.class.getName()))
                    {
                        return (String)entry.getValue();
                    }
                    else if(classType.equals(Integer.class.getName()))
                    {
                        return (int)entry.getValue();
                    }
                    else if(classType.equals(Float.class.getName()))
                    {
                        return (float)entry.getValue();
                    }
                    else if(classType.equals(Long.class.getName()))
                    {
                        return (long)entry.getValue();
                    }
                    else if(classType.equals(Boolean.class.getName()))
                    {
                        return (boolean)entry.getValue();
                    }
                    break;
                }
            }
            return null;
        }
        else
        {
            return null;
        }
    }

    /**
     * An absent key skips the editor and the write entirely.
     */
    public static void removeCustomVariable(String key, Context ctx)
    {
        SharedPreferences sp = ctx.getSharedPreferences("AnalyticsCustomData", Context.MODE_PRIVATE);
        boolean isExists = sp.contains(key);
        if(isExists)
        {
            SharedPreferences.Editor edit = sp.edit();
            edit.remove(key);
            edit.commit();
        }
    }

    /**
     * Records a named event with its string segmentation through the analytics handler. Any
     * failure, including a missing handler, is dropped silently.
     */
    public static void tagEvent(String key, Map<String,String> segmentation)
    {
        try
        {
            Api.getInstance().getAnalyticsMgrObj().recordEvent(key, segmentation);
        }
        catch(Exception e)
        {

        }

    }


}
