/*
 * Checks push behaviour: custom messages that update ad settings, notification clicks that start
 * activities, and the spacing of interstitials after spins. Messages are built as UMessage objects
 * and passed straight to the PushAgent handlers, and the started activity is read back from the
 * Robolectric application shadow. The interval fields are public statics on HomeActivity, so a
 * test can read them after a push or overwrite them before spinning.
 */
package top.ixmero.decide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import top.ixmero.decide.activity.HomeActivity;
import top.ixmero.decide.activity.SplashActivity;
import top.ixmero.decide.activity.WebviewActivity;
import top.ixmero.decide.prefs.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
    }

    /**
     * Feeds a custom-display message with the given body to the handler, as if it had arrived from
     * the push service.
     */
    private void push(String custom) {
        UMessage msg = new UMessage();
        msg.display_type = "custom";
        msg.custom = custom;
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, msg);
    }

    /**
     * Simulates tapping a notification with the given action, url and optional "url" extra. It
     * returns the next started activity, or null when the click starts none.
     */
    private Intent click(String afterOpen, String url, String extraUrl) {
        UMessage msg = new UMessage();
        msg.after_open = afterOpen;
        msg.url = url;
        if (extraUrl != null) {
            msg.extra.put("url", extraUrl);
        }
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void customMessageUpdatesAdSettingsAndIntervalsBadJsonChangesNothing() {
        AppTestSupport.launch();
        // The weekday interval starts at 600000 ms before any push.
        assertEquals(600000, HomeActivity.intervalWeekday);
        push("{\"adTimesBase\":3,\"adTimesMax\":12,\"adTimesMulti\":2,"
                + "\"showAdIntervalWeekDay\":20,\"showAdIntervalWeekend\":8}");
        // Unparseable text is ignored, so the earlier values survive.
        push("not json");
        AppSettings settings = AppSettings.getInstance(app);
        assertEquals(3, settings.getAdTimesBase());
        assertEquals(12, settings.getAdTimesMax());
        assertEquals(2, settings.getAdTimesMulti());
        assertEquals(20, settings.getShowAdIntervalWeekDay());
        assertEquals(8, settings.getShowAdIntervalWeekend());
        // Interval values arrive in minutes and are kept in milliseconds: 20 minutes is 20 × 60000
        // = 1200000, and 8 minutes is 480000.
        assertEquals(1200000, HomeActivity.intervalWeekday);
        assertEquals(480000, HomeActivity.intervalWeekend);
    }

    @Test
    public void notificationClicksOpenWebviewOrSplash() {
        // go_app with a url extra opens WebviewActivity, whose first content child is a WebView
        // loading that url.
        Intent web = click("go_app", null, "https://example.com/a");
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, web).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("https://example.com/a", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());

        // An empty url extra starts nothing, while a missing extra falls back to the splash
        // screen.
        assertNull(click("go_app", null, ""));
        assertEquals(SplashActivity.class.getName(), click("go_app", null, null).getComponent().getClassName());
        Intent url = click("go_url", "https://example.com/b", null);
        assertEquals(WebviewActivity.class.getName(), url.getComponent().getClassName());
        assertEquals("https://example.com/b", url.getStringExtra("url"));
        // go_url carries the message url as the "url" extra, and an empty url starts nothing.
        assertNull(click("go_url", "", null));
    }

    @Test
    public void interstitialAfterSpinWaitsTheIntervalOfTheDay() {
        HomeActivity home = AppTestSupport.launch().get();
        // The banner container holds exactly one child after launch.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.ad_banner_container)).getChildCount());
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        // Whichever day it is, today's interval becomes 60000 ms and the other becomes 3600000 ms,
        // so one simulated minute is enough to pass.
        HomeActivity.intervalWeekday = weekend ? 3600000 : 60000;
        HomeActivity.intervalWeekend = weekend ? 60000 : 3600000;
        spin(home);
        // The first spin, 10 s after launch, comes too early for an interstitial.
        assertNull(ShadowDialog.getLatestDialog());
        AppTestSupport.idleFor(60000);
        spin(home);
        // After a further 60 s the next spin shows one dialog, and an immediate spin after that
        // adds none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        spin(home);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    private void spin(HomeActivity home) {
        home.findViewById(R.id.start_decide).performClick();
        // Ten simulated seconds let the spin finish before the next step.
        AppTestSupport.idleFor(10000);
    }
}
