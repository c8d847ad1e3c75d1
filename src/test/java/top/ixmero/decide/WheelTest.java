/*
 * Robolectric tests of the decision wheel on the first tab. With the Choreographer paused, run()
 * steps the clock in 10 ms slices, so the spin animation advances frame by frame as it would on a
 * device. Each test sets AppSettings or saves DecideBean rows before launch(), presses
 * start_decide through spin(), and compares the slot under the pointer with tv_selected, the toast
 * and the DecideHistoryBean rows read back by history(). Other helpers switch tabs and tap a
 * card's child view by its title. Further helpers read FAB icons, the played sound assets and the
 * vibration segments through reflection and Robolectric shadows.
 */
package top.ixmero.decide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.os.vibrator.StepSegment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import top.ixmero.decide.activity.HomeActivity;
import top.ixmero.decide.model.DecideBean;
import top.ixmero.decide.model.DecideHistoryBean;
import top.ixmero.decide.prefs.AppSettings;
import top.ixmero.decide.view.pan.RotatePan;

@RunWith(RobolectricTestRunner.class)
public class WheelTest {

    /**
     * Tests write settings before launch(), so the app reads these values when it starts.
     */
    private AppSettings settings;
    /**
     * Reassigned by every launch(); all helpers act on the latest activity.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        // frames come only as the clock is stepped, so a spin takes its real time
        ShadowChoreographer.setPaused(true);
        // Fetched after resetSingletons, in that order, so writes go to the instance the app will
        // use in this test.
        settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startButtonSpinLandsUnderPointerToastsAndSavesHistory() {
        launch();
        RotatePan pan = home.findViewById(R.id.rotatePan);
        assertEquals(home.getString(R.string.decide_menu), text(R.id.decide_title));
        // Taken before the spin so that the saved timestamp can be bracketed between this value
        // and the time after the save.
        long start = System.currentTimeMillis();
        spin(4400);
        // getIndexAt maps the final rotation angle to the slot under the pointer, so the label,
        // the toast and the history are all checked against the wheel's geometry.
        String landed = pan.getNames()[pan.getIndexAt(pan.getRotation())];
        assertEquals(landed, text(R.id.tv_selected));
        assertEquals(home.getString(R.string.animation_end_toast, landed), AppTestSupport.latestToast());
        assertEquals(1, history().size());
        DecideHistoryBean saved = history().get(0);
        assertEquals(landed, saved.getSelection());
        assertEquals(home.getString(R.string.decide_menu), saved.getDecideName());
        // With no saved decision the wheel shows R.array.num, and the history row copies that
        // list.
        assertEquals(Arrays.asList(home.getResources().getStringArray(R.array.num)), saved.getList());
        assertTrue(saved.getTimeStamp() >= start && saved.getTimeStamp() <= System.currentTimeMillis());
    }

    @Test
    public void settingsGovernDurationTurnsEaseAndTextOrientation() {
        // Circle time 0, stop speed 4 and accelerate mode 0 give a spin that is linear and lasts
        // about 2.1 s.
        settings.setCircleTime(0);
        settings.setStopSpeed(4);
        settings.setAccelerateMode(0);
        launch();
        RotatePan pan = home.findViewById(R.id.rotatePan);
        spin(1100);
        // linear: half of 7 turns and a part of the last
        assertTrue(pan.getRotation() > 1100 && pan.getRotation() < 1500);
        // Mid-spin, tv_selected already follows the slot under the pointer.
        assertEquals(pan.getNames()[pan.getIndexAt(pan.getRotation())], text(R.id.tv_selected));
        // At 2050 ms there is no history row yet, and at 2200 ms there is one, so the spin ends
        // inside that 150 ms window.
        run(950);
        assertEquals(0, history().size());
        run(150);
        assertEquals(1, history().size());
        // The final angle lies in the eighth turn, from 2520 up to but not including 2880 degrees.
        assertTrue(pan.getRotation() >= 7 * 360 && pan.getRotation() < 8 * 360);
        assertEquals(RotatePan.TEXT_ALONG_RADIUS, pan.getTextOrientation());
        settings.setTextOri(1);
        // spin(0) clicks start without stepping any frame, so the new orientation is applied on
        // the click itself.
        spin(0);
        assertEquals(RotatePan.TEXT_ACROSS_RADIUS, pan.getTextOrientation());
    }

    @Test
    public void lastUsedDecisionWithRepeatOffNeverLandsTwiceOnSameSlot() {
        save("Coin", "t1", "heads", "tails");
        settings.setLastSelectDecideName("t1");
        settings.setCircleTime(0);
        launch();
        assertEquals("Coin", text(R.id.decide_title));
        String previous = null;
        // With two slots and repeat off, each spin must land on the other slot, so the eight
        // results alternate. In the first round previous is null and the check passes trivially.
        for (int i = 0; i < 8; i++) {
            // Circle time 0 shortens each spin so that 2300 ms covers it.
            spin(2300);
            assertNotEquals(previous, text(R.id.tv_selected));
            previous = text(R.id.tv_selected);
        }
        assertEquals("Coin", history().get(7).getDecideName());
    }

    @Test
    public void listCardBeatsLastUsedAndHistoryTakesItsItems() {
        save("Lunch", "t1", "rice", "noodles", "soup");
        save("Drink", "t2", "tea", "coffee");
        settings.setLastSelectDecideName("t1");
        launch();
        assertEquals("Lunch", text(R.id.decide_title));
        // Tapping the Drink card overrides the last-used t1, and its key t2 is stored as the new
        // last-used decision.
        tapCard("Drink", R.id.decide_card);
        assertEquals("Drink", text(R.id.decide_title));
        assertEquals("t2", settings.getLastSelectDecideName());
        spin(4400);
        assertEquals("Drink", history().get(0).getDecideName());
        // The history keeps the tapped decision's items in their saved order.
        assertEquals(Arrays.asList("tea", "coffee"), history().get(0).getList());
    }

    @Test
    public void deletedLastUsedFallsBackToNumArrayAndHistoryTakesItsItems() {
        save("Lunch", "t1", "rice", "noodles");
        settings.setLastSelectDecideName("t1");
        launch();
        // Removing the last-used Lunch leaves no decision to restore, so after returning to tab 0
        // the wheel falls back to R.array.num.
        tapCard("Lunch", R.id.decide_remove_fav);
        tab(0);
        RotatePan pan = home.findViewById(R.id.rotatePan);
        assertArrayEquals(home.getResources().getStringArray(R.array.num), pan.getNames());
        spin(4400);
        assertEquals(Arrays.asList(pan.getNames()), history().get(0).getList());
    }

    @Test
    public void soundAndVibrateButtonsTogglePersistAndGovernTicks() throws Exception {
        // Every file-descriptor source is keyed by its start offset, so asset() builds a
        // DataSource equal to the one the player received for the same .ogg.
        DataSource.setFileDescriptorTransform((fd, offset) -> "" + offset);
        List<DataSource> played = new ArrayList<>();
        // Records every source handed to a MediaPlayer and reports a 10 ms duration with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(10, 0);
        });
        settings.setVibrationStrength(3);
        launch();
        spin(4400);
        // Sound starts off while vibration is on, so the first spin plays nothing and records
        // vibration segments.
        assertTrue(played.isEmpty());
        List<?> effects = effects();
        // With vibration strength 3, the last step's amplitude is 200/255, about 0.784.
        assertEquals(200 / 255f, ((StepSegment) effects.get(effects.size() - 1)).getAmplitude(), 0.001f);

        // Each click toggles its setting, so sound turns on and vibration turns off, and the icons
        // switch to match.
        home.findViewById(R.id.ab_sound).performClick();
        home.findViewById(R.id.ab_vibrate).performClick();
        assertEquals(R.drawable.ic_volume_up_white_24dp, icon(R.id.ab_sound));
        assertEquals(R.drawable.ic_phonelink_erase_white_24dp, icon(R.id.ab_vibrate));
        // effects is the shadow's live static list, so clearing it leaves only what the next spin
        // adds.
        effects.clear();
        spin(4400);
        assertTrue(effects.isEmpty());
        // Ticks during the spin play wheel_haptic, and the landing plays success_haptic last.
        assertTrue(played.contains(asset("wheel_haptic")));
        assertEquals(asset("success_haptic"), played.get(played.size() - 1));

        // Launching again without a reset shows that both toggles were persisted.
        launch();
        assertEquals(R.drawable.ic_volume_up_white_24dp, icon(R.id.ab_sound));
        assertEquals(R.drawable.ic_phonelink_erase_white_24dp, icon(R.id.ab_vibrate));
    }

    private void launch() {
        home = AppTestSupport.launch().get();
    }

    private void spin(long millis) {
        home.findViewById(R.id.start_decide).performClick();
        run(millis);
    }

    /** Steps the clock so that each frame comes at its time. */
    private static void run(long millis) {
        // A millis that is not a multiple of 10 rounds up, for example 4405 gives 441 steps. A
        // millis of 0 steps nothing.
        for (long t = 0; t < millis; t += 10) {
            AppTestSupport.idleFor(10);
        }
    }

    private void tab(int index) {
        ((BottomNavigationViewEx) home.findViewById(R.id.bottom_view)).setCurrentItem(index);
        // 50 ms of frames lets the tab switch settle.
        run(50);
    }

    private void tapCard(String title, int id) {
        tab(1);
        RecyclerView list = home.findViewById(R.id.decide_list_view);
        // Only laid-out children are searched, so a card that is scrolled off screen is not found,
        // and every card with a matching title gets clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (title.equals(((TextView) card.findViewById(R.id.decide_card_title)).getText().toString())) {
                card.findViewById(id).performClick();
            }
        }
        run(50);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private int icon(int id) throws Exception {
        // getIconDrawable is not public in the FAB library, hence the reflection; the shadow then
        // gives the resource id the drawable was loaded from.
        Method icon = FloatingActionButton.class.getDeclaredMethod("getIconDrawable");
        icon.setAccessible(true);
        return shadowOf((Drawable) icon.invoke(home.findViewById(id))).getCreatedFromResId();
    }

    private DataSource asset(String name) throws Exception {
        // openFd throws FileNotFoundException if the asset is stored compressed in the APK.
        AssetFileDescriptor fd = home.getAssets().openFd("sound/" + name + ".ogg");
        return DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
    }

    private static List<?> effects() throws Exception {
        // Robolectric keeps the recorded vibration segments in a private static field, so
        // reflection reads that list directly.
        Field field = ShadowVibrator.class.getDeclaredField("vibrationEffectSegments");
        field.setAccessible(true);
        return (List<?>) field.get(null);
    }

    private static RealmResults<DecideHistoryBean> history() {
        return Realm.getDefaultInstance().where(DecideHistoryBean.class).findAll();
    }

    /** Saves a decision with repeat off, the editor's default. */
    private static void save(String title, String time, String... items) {
        DecideBean bean = new DecideBean(title);
        bean.setDecideName(time);
        bean.setList(new RealmList<>());
        bean.getList().addAll(Arrays.asList(items));
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(bean);
        realm.commitTransaction();
    }
}
