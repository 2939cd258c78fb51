package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import standin.AndroidHost;
import standin.VelverixServer;
import velverix.activitysdk.Api;
import velverix.context.database.DataSourceHandler;
import velverix.context.utility.CommonSharedPreferences;
import velverix.ruleengine.pushmanager.PushHandler;

/** A new device for each test, and the shared Velverix server stand-in. */
public final class TestDevice {

    private static boolean dataCleared = false;

    private TestDevice() {
    }

    /**
     * Clears what the app keeps in statics from an earlier test's device, then boots a new device
     * whose SDK device id is the given one (none when null).
     */
    public static Application fresh(String deviceId) throws Exception {
        drainBackground();
        Field running = Api.class.getDeclaredField("thisObj");
        running.setAccessible(true);
        if (running.get(null) != null) {
            // the last device's timed downloads must not fire into this one
            ((Api) running.get(null)).getCountMgrObj().stopCountManager();
        }
        setStatic(DataSourceHandler.class, "mInstance", null);
        setStatic(PushHandler.class, "mInstance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        setStatic(Api.class, "thisObj", null);
        setStatic(Api.class, "mContext", null);
        Api.deviceIdVal = "";
        Api.isApiServiceStopped = true;
        Application app = AndroidHost.boot();
        if (deviceId != null) {
            CommonSharedPreferences.saveStringPreferences("sdkDeviceId", deviceId, app);
        }
        return app;
    }

    public static synchronized VelverixServer server() throws Exception {
        Path data = Paths.get(System.getProperty("velverix.server.data"));
        if (!dataCleared && Files.exists(data)) {
            try (Stream<Path> files = Files.walk(data)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        dataCleared = true;
        return VelverixServer.shared();
    }

    /** Stores data that the server gives this device for the path. */
    public static void serve(String device, String path, String content) throws Exception {
        Path file = server().fileFor(device, path);
        Files.createDirectories(file.getParent());
        Files.write(file, content.getBytes(StandardCharsets.UTF_8));
    }

    /** What the server stored for the device under an input path, "" when nothing. */
    public static String stored(String device, String path) throws Exception {
        Path file = server().fileFor(device, path);
        return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
    }

    public static String requests() throws Exception {
        Path log = server().dataDir().resolve("requests.log");
        return Files.exists(log) ? new String(Files.readAllBytes(log), StandardCharsets.UTF_8) : "";
    }

    /** Waits for the background work queued so far (twice, for work that queues more). */
    public static void drainBackground() throws Exception {
        for (int i = 0; i < 2; i++) {
            FutureTask<Void> marker = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(marker);
            marker.get(30, TimeUnit.SECONDS);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    public static Object getField(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
