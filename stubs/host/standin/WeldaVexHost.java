/*
 * Start program of the WeldaVex ads test app on the Android host stand-in (Robolectric): launches
 * com.weldavex.test.MainActivity and prints its view tree and the log.
 * Run: mvn -q test -Dtest=WeldaVexHost -Dsurefire.failIfNoSpecifiedTests=false
 */
package standin;

import android.os.Looper;

import com.weldavex.test.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeldaVexHost {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        AndroidHost.boot();
        ActivityController<MainActivity> app = AndroidHost.launch(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("---- screen of " + app.get().getClass().getName() + " ----");
        AndroidHost.printViewTree(app.get().getWindow().getDecorView(), "");
    }
}
