/*
 * Start program of the game on the Android host stand-in (Robolectric): launches PZPlayer as the
 * launcher does, starts the Api service that it asked for, with the Velverix server stand-in
 * running, and prints the screen's view tree and the log.
 * Run: mvn -q test -Dtest=GameHost -Dsurefire.failIfNoSpecifiedTests=false
 */
package standin;

import android.os.Looper;

import com.raldatra.scooterstunts.PZPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameHost {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        VelverixServer.shared();
        AndroidHost.boot();
        ActivityController<PZPlayer> game = AndroidHost.launch(PZPlayer.class);
        AndroidHost.runServices();
        System.out.println("---- screen of " + game.get().getClass().getName() + " ----");
        AndroidHost.printViewTree(game.get().getWindow().getDecorView(), "");
        // lets the service's background requests reach the server before the host stops
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
