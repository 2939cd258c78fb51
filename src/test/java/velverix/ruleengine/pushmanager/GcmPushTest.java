/*
 * Robolectric tests that feed GCM receive broadcasts to the app and check two results: the request
 * lines that TestDevice.requests() reports, and the notifications posted to the shadow
 * NotificationManager. setUp gives each test a fresh device and writes a small PNG that the pushes
 * can fetch by its URL. Each test then sends its pushes through push() and asserts only after
 * push() returns.
 */
package velverix.ruleengine.pushmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldatra.scooterstunts.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestDevice;
import velverix.context.counthandler.DataBackupReceiver;
import velverix.context.utility.NotificationHandler;

@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {

    private static final String DEVICE = "push-device";
    private static final String IMAGE = "https://api.example/img/header.png";

    private Application app;

    @Before
    public void setUp() throws Exception {
        // TestDevice.fresh returns the Application. The tests use DEVICE again in the expected
        // request text, so the two must stay equal.
        app = TestDevice.fresh(DEVICE);
        // The image is 4x4 RGB and only has to decode into a drawable; the direct-push tests
        // assert getDrawable() is non-null.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // The null device makes the stored path independent of the pushed device id.
        java.nio.file.Path file = TestDevice.server().fileFor(null, "img/header.png");
        // A fresh data directory may lack img/, and Files.write does not create parent
        // directories.
        Files.createDirectories(file.getParent());
        Files.write(file, png.toByteArray());
    }

    /**
     * message_type is set only when it is non-null. Null therefore sends an intent with no type
     * extra, which the type-filtering test treats as a plain message.
     */
    private void push(String from, String messageType, String message) throws Exception {
        Intent intent = new Intent(GcmIntentHandler.ACTION_C2DM_RECEIVE).putExtra("from", from).putExtra("message", message);
        if (messageType != null) {
            intent.putExtra("message_type", messageType);
        }
        // sendBroadcast only queues delivery. The idle and drain calls that follow let the
        // receiver and the work it starts finish before the caller asserts.
        app.sendBroadcast(intent);
        TestDevice.idle();
        TestDevice.drainBackground();
        TestDevice.idle();
    }

    private List<Notification> notifications() {
        // Holds every notification still posted. A second post under the same id would replace the
        // first rather than add to the list.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private String text(View view, int id) {
        // The cast throws if the id names a view that is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void ruleCommandsGatherCampaignsWithTheirRuleIdAndAction() throws Exception {
        // Each push sends one command. A bare "#campaignUpdate" leads to a gather with an empty
        // rule_id and rule_action. "#getallrules#update#42" yields rule_id=42 with the verb turned
        // into "updated", and "#getallrules#delete#43" turns into "deleted".
        push(PushHandler.GCM_SENDER_ID, null, "#campaignUpdate");
        push(PushHandler.GCM_SENDER_ID, null, "#getallrules#update#42");
        push(PushHandler.GCM_SENDER_ID, null, "#getallrules#delete#43");

        String requests = TestDevice.requests();
        // Expected requests are matched as substrings of the request text, so the query parameters
        // must keep this order: app_key, device_id, rule_id, rule_action, forced.
        String gather = "getActiveCampaigns device=" + DEVICE + " query=app_key=YOUR_APP_KEY&device_id=" + DEVICE;
        assertTrue(requests.contains(gather + "&rule_id=&rule_action=&forced=false"));
        assertTrue(requests.contains(gather + "&rule_id=42&rule_action=updated&forced=false"));
        assertTrue(requests.contains(gather + "&rule_id=43&rule_action=deleted&forced=false"));
    }

    @Test
    public void messagesFromOthersOrOfOtherTypesAreIgnored() throws Exception {
        String direct = "{\"pushtype\":\"direct\",\"content\":{\"header\":\"x\"}}";
        push("google.com/iid", null, "#CAMPAIGNUPDATE");
        push("another-sender", null, "#CAMPAIGNUPDATE");
        push(PushHandler.GCM_SENDER_ID, "deleted_messages", "#CAMPAIGNUPDATE");
        // The send_error push carries a direct payload that would show a notification if its type
        // were accepted. The empty-list check below therefore proves that type filtering also
        // stops notifications.
        push(PushHandler.GCM_SENDER_ID, "send_error", direct);

        assertFalse(TestDevice.requests().contains("getActiveCampaigns device=" + DEVICE));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void directPushShowsTheNotificationWithItsTextsImagesAndClick() throws Exception {
        push(PushHandler.GCM_SENDER_ID, null, "{\"pushtype\":\"direct\",\"content\":{\"header\":\"Big sale\","
                + "\"desc\":\"Today only\",\"img\":\"" + IMAGE + "\",\"expandtext\":\"More text\","
                + "\"expandimg\":\"" + IMAGE + "\",\"redirect\":\"exturl\",\"exturl\":\"example.org\"}}");

        // Exactly one notification means the direct push is posted once.
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals(R.drawable.appicon, notification.getSmallIcon().getResId());
        // contentView is a RemoteViews. Applying it inflates a real view tree whose texts and
        // images can be read.
        View collapsed = notification.contentView.apply(app, null);
        assertEquals("Big sale", text(collapsed, R.id.headerTitle));
        assertEquals("Today only", text(collapsed, R.id.headerSubTitle));
        assertNotNull(((ImageView) collapsed.findViewById(R.id.headerImg)).getDrawable());
        View expanded = notification.bigContentView.apply(app, null);
        assertEquals("More text", text(expanded, R.id.bottomSubTitle));
        assertNotNull(((ImageView) expanded.findViewById(R.id.expandedImg)).getDrawable());

        // The shadow returns the intent wrapped by the PendingIntent. "redirect" passes through as
        // RedirectFor and "exturl" as ExtUrl, both unchanged, with no scheme added to example.org.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DataBackupReceiver.class.getName(), click.getComponent().getClassName());
        assertEquals("com.velverix.NotificationEvent", click.getAction());
        assertEquals("ClickHandle", click.getStringExtra("For"));
        assertEquals("exturl", click.getStringExtra("RedirectFor"));
        assertEquals("example.org", click.getStringExtra("ExtUrl"));

        // the process restarts with that click still pending, so the next push reuses its code
        Field ids = NotificationHandler.class.getDeclaredField("notificationIds");
        // The field is static, so get and set take null. Renaming it in NotificationHandler makes
        // this line throw NoSuchFieldException.
        ids.setAccessible(true);
        ids.set(null, (Integer) ids.get(null) - 1);
        push(PushHandler.GCM_SENDER_ID, null, "{\"pushtype\":\"direct\",\"content\":{\"redirect\":\"exturl\",\"exturl\":\"example.com\"}}");
        click = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        // The pending intent now shares its code with the first click. It must still carry
        // example.com, so reusing the code has to replace the saved extras rather than keep
        // example.org.
        assertEquals("example.com", click.getStringExtra("ExtUrl"));
    }

    @Test
    public void viewChoicesHideTheViewsTheyLeaveOut() throws Exception {
        // A simpleview of "line" keeps the header text but hides the collapsed image, even though
        // img is given. An expandview of "text" keeps expandtext and hides expandimg.
        push(PushHandler.GCM_SENDER_ID, null, "{\"pushtype\":\"direct\",\"content\":{\"simpleview\":\"line\","
                + "\"header\":\"Hi\",\"img\":\"" + IMAGE + "\",\"expandview\":\"text\",\"expandtext\":\"Read on\","
                + "\"expandimg\":\"" + IMAGE + "\"}}");

        Notification line = notifications().get(0);
        View collapsed = line.contentView.apply(app, null);
        assertEquals("Hi", text(collapsed, R.id.headerTitle));
        assertEquals(View.GONE, collapsed.findViewById(R.id.headerImg).getVisibility());
        View expanded = line.bigContentView.apply(app, null);
        assertEquals(View.GONE, expanded.findViewById(R.id.expandedImg).getVisibility());
        assertEquals("Read on", text(expanded, R.id.bottomSubTitle));

        push(PushHandler.GCM_SENDER_ID, null, "{\"pushtype\":\"direct\",\"content\":{\"simpleview\":\"image\","
                + "\"header\":\"Hi\",\"img\":\"" + IMAGE + "\",\"expandview\":\"image\",\"expandtext\":\"Read on\","
                + "\"expandimg\":\"" + IMAGE + "\"}}");

        // Two notifications mean the second push got its own id and did not replace the first.
        assertEquals(2, notifications().size());
        // The list order is not relied on. The image notification is the entry that is not the
        // same object as the first one.
        Notification image = notifications().get(0) == line ? notifications().get(1) : notifications().get(0);
        collapsed = image.contentView.apply(app, null);
        // With the "image" views, the texts are left empty (""), and only the images are shown.
        assertEquals("", text(collapsed, R.id.headerTitle));
        assertEquals(View.VISIBLE, collapsed.findViewById(R.id.headerImg).getVisibility());
        expanded = image.bigContentView.apply(app, null);
        assertEquals("", text(expanded, R.id.bottomSubTitle));
        assertNotNull(((ImageView) expanded.findViewById(R.id.expandedImg)).getDrawable());
    }
}
