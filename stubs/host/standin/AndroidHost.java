/*
 * Stand-in for the Android system's part in running this app, on Robolectric (the Android host
 * here): it launches an activity as the launcher does, starts the services that the app asked
 * for, keeps ActivityManager's list of running services, and prints a screen's view tree.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

public final class AndroidHost {

    private static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private static int startId = 0;

    private AndroidHost() {
    }

    /** A new device: an ANDROID_ID of its own and no service running. */
    public static Application boot() {
        Application app = RuntimeEnvironment.getApplication();
        running.clear();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        publishRunning(app);
        return app;
    }

    /** Starts the app's launcher activity with the launcher's intent, through to resumed. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> activityClass) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null || !activityClass.getName().equals(intent.getComponent().getClassName())) {
            intent = new Intent(app, activityClass);
        }
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    /**
     * Starts each service the app asked for since the last call (creating it on its first start),
     * destroys those that stopped themselves, and runs the main looper.
     */
    @SuppressWarnings("unchecked")
    public static void runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = running.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                running.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        for (String name : new ArrayList<>(running.keySet())) {
            ServiceController<? extends Service> service = running.get(name);
            if (shadowOf(service.get()).isStoppedBySelf()) {
                running.remove(name);
                service.destroy();
            }
        }
        publishRunning(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void publishRunning(Application app) {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (String name : running.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app.getPackageName(), name);
            infos.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    /** Prints each view's class, id and visibility, indented by depth. */
    public static void printViewTree(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "-" : idName(view);
        String visibility = view.getVisibility() == View.VISIBLE ? "VISIBLE"
                : view.getVisibility() == View.INVISIBLE ? "INVISIBLE" : "GONE";
        System.out.println(indent + view.getClass().getName() + " id=" + id + " " + visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViewTree(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "0x" + Integer.toHexString(view.getId());
        }
    }
}
