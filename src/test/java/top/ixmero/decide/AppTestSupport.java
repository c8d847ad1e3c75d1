package top.ixmero.decide;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import top.ixmero.decide.activity.HomeActivity;
import top.ixmero.decide.activity.SplashActivity;
import top.ixmero.decide.ads.ConfigHolder;
import top.ixmero.decide.prefs.AppSettings;

/**
 * Starts the app as a launcher does and clears the singletons that outlive one test in the JVM.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static void resetSingletons() throws Exception {
        setStatic(AppSettings.class, "instance", null);
        setStatic(ConfigHolder.class, "instance", null);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Launches SplashActivity and follows the intent it starts to a resumed HomeActivity. */
    public static ActivityController<HomeActivity> launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        idle();
        return home;
    }

    /** The text of the latest toast; utilcode's ToastUtils shows it in its own view. */
    public static String latestToast() {
        idle();
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
