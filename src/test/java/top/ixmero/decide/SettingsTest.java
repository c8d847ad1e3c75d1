/*
 * Covers the settings tab: picker dialogs that store preferences, the rating dialog and its store
 * or mail intents, sharing, channel-based visibility, the settings badge, and text pages. Each
 * test relaunches the home activity through settings(), so values written to AppSettings or to the
 * UMENG_CHANNEL meta-data beforehand take effect on the next launch. Helpers read dialog views
 * straight from Robolectric's latest dialog or from a DialogFragment found by tag, and read
 * intents from the application shadow.
 */
package top.ixmero.decide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import q.rorbin.badgeview.QBadgeView;
import top.ixmero.decide.activity.HomeActivity;
import top.ixmero.decide.ads.ToolDirChecker;
import top.ixmero.decide.fragment.MainFragment;
import top.ixmero.decide.prefs.AppSettings;
import top.ixmero.decide.view.LSettingItem;
import top.ixmero.decide.wxapi.ShareConstants;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        // Also clears ToolDirChecker's static instance, so each test gets its own checker and tool
        // directory state.
        AppTestSupport.setStatic(ToolDirChecker.class, "instance", null);
    }

    private AppSettings prefs() {
        return AppSettings.getInstance(app);
    }

    /**
     * Launches a fresh home activity and selects the fourth bottom tab; calling it again picks up
     * changed preferences or channel.
     */
    private void settings() {
        home = AppTestSupport.launch().get();
        ((BottomNavigationViewEx) home.findViewById(R.id.bottom_view)).setCurrentItem(MainFragment.FORTH);
        AppTestSupport.idle();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    private String text(Window w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    private String right(int id) {
        // The second child of an LSettingItem is the text showing the current value.
        return ((TextView) ((LSettingItem) home.findViewById(id)).getChildAt(1)).getText().toString();
    }

    private int visibility(int id) {
        return home.findViewById(id).getVisibility();
    }

    private boolean badged() {
        ViewGroup row = home.findViewById(R.id.item_setting_detail);
        // The badge counts as shown when the detail row's last child is a QBadgeView.
        return row.getChildAt(row.getChildCount() - 1) instanceof QBadgeView;
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void channel(String name) {
        // Writes the channel name into the app's package meta-data, read when the app next
        // launches.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData.putString("UMENG_CHANNEL", name);
    }

    private NumberPicker wheel(Dialog d) {
        // The NumberPicker is the second child of the title view's grandparent.
        return (NumberPicker) ((ViewGroup) d.findViewById(R.id.tv_title).getParent().getParent()).getChildAt(1);
    }

    /**
     * Opens the picker for a settings row and sets the wheel without confirming, so the caller
     * decides between finish and cancel.
     */
    private Dialog pick(int row, int value) {
        click(row);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        wheel(d).setValue(value);
        return d;
    }

    /** Opens the rating dialog, taps star n and presses OK; returns the hint shown. */
    private String rate(int stars) {
        click(R.id.item_remark);
        // Looks up the rating DialogFragment by tag and taps the star view at index stars - 1 in
        // the rating bar.
        Dialog d = ((DialogFragment) home.getFragmentManager().findFragmentByTag("RemarkDialogFragment")).getDialog();
        ((ViewGroup) d.findViewById(R.id.rating_bar)).getChildAt(stars - 1).performClick();
        String hint = text(d.getWindow(), R.id.tv_hint);
        click(d, R.id.btn_ok);
        assertFalse(d.isShowing());
        return hint;
    }

    @Test
    public void pickerStoresChoiceAndShowsItCancelKeepsOld() {
        settings();
        click(R.id.item_setting_detail);
        // The ad row stays hidden while closing ads is not allowed.
        assertEquals(View.GONE, visibility(R.id.setting_ad));
        Dialog d = pick(R.id.setting_stop_speed, 4);
        click(d, R.id.tv_finish);
        assertFalse(d.isShowing());
        assertEquals(4, prefs().getStopSpeed());
        // Value 4 is stored and shown with the speed_05 label.
        assertEquals(app.getString(R.string.speed_05), right(R.id.setting_stop_speed));

        // Cancel discards the wheel value 0, so both the preference and the label keep 4.
        click(pick(R.id.setting_stop_speed, 0), R.id.iv_cancel);
        assertEquals(4, prefs().getStopSpeed());
        assertEquals(app.getString(R.string.speed_05), right(R.id.setting_stop_speed));
        click(R.id.setting_stop_speed);
        // Reopening the row re-shows the earlier dialog instance d, whose wheel is back at the
        // stored value 4.
        assertEquals(4, wheel(d).getValue());

        d = pick(R.id.setting_text_ori, 1);
        // The shared picker dialog retitles itself for the text orientation row.
        assertEquals(app.getString(R.string.setting_text_ori), text(d.getWindow(), R.id.tv_title));
        click(d, R.id.tv_finish);
        assertEquals(1, prefs().getTextOri());
        assertEquals(app.getString(R.string.text_ori_02), right(R.id.setting_text_ori));
    }

    @Test
    public void adPickerShowsWhileCanCloseAdAndDisableRecordsCloseTime() {
        // Allowing ads to be closed before launch makes the ad row visible in the detail section.
        prefs().setCanCloseAd(true);
        settings();
        click(R.id.item_setting_detail);
        assertEquals(View.VISIBLE, visibility(R.id.setting_ad));
        click(pick(R.id.setting_ad, 0), R.id.tv_finish);
        // Choosing value 0 records no close time; the preference still reads its default 0.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getLong("pref_close_ad_time", 0));
        click(pick(R.id.setting_ad, 1), R.id.tv_finish);
        assertEquals(1, prefs().getSplashAdConfig());
        assertEquals(app.getString(R.string.disable_ad), right(R.id.setting_ad));
        // Value 1 disables ads, shows disable_ad and stores a positive close time.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("pref_close_ad_time", 0) > 0);
    }

    @Test
    public void rateFiveOpensMarketRateThreeSendsMailCancelCloses() {
        settings();
        assertEquals(app.getString(R.string.good_remark), rate(5));
        Intent market = started();
        // Five stars with no channel store open a generic market link without a target package,
        // plus a toast.
        assertEquals("market://details?id=top.ixmero.decide", market.getDataString());
        assertNull(market.getPackage());
        assertEquals(app.getString(R.string.recommend_both_app_add), AppTestSupport.latestToast());

        assertEquals(app.getString(R.string.middle_remark), rate(3));
        // Three stars start a chooser wrapping a mail intent, whose subject includes the version
        // string.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(app.getString(R.string.feedback_subject, "1.5.8"), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        click(R.id.item_remark);
        Dialog d = ((DialogFragment) home.getFragmentManager().findFragmentByTag("RemarkDialogFragment")).getDialog();
        click(d, R.id.btn_cancel);
        assertFalse(d.isShowing());
        // Cancel closes the dialog without starting anything.
        assertNull(started());
    }

    @Test
    public void rateFiveOpensChannelStoreWhenInstalledElseToastsNoMarket() {
        channel("huawei");
        PackageInfo store = new PackageInfo();
        store.packageName = "com.huawei.appmarket";
        shadowOf(app.getPackageManager()).installPackage(store);
        settings();
        rate(5);
        // On the huawei channel, with that store installed, the market intent is bound to the
        // store's package.
        assertEquals("com.huawei.appmarket", started().getPackage());

        // With activity checking on, a start that resolves to no activity fails, so nothing is
        // recorded and the no_market_found toast appears.
        shadowOf(app).checkActivities(true);
        rate(5);
        assertNull(started());
        assertEquals(app.getString(R.string.no_market_found), AppTestSupport.latestToast());
    }

    @Test
    public void shareFromHomeMenuAndSettingsRow() {
        settings();
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_item_share, 0);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(ShareConstants.SHARE_TEXT, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(app.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));

        click(R.id.item_share);
        // The settings share row sends the same share text.
        share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ShareConstants.SHARE_TEXT, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void channelRulesHideUpgradeRecommendAndHomeMenu() {
        settings();
        assertEquals(View.VISIBLE, visibility(R.id.item_recommend));
        // On the default channel the recommend row shows, the toolbar has one menu item, and the
        // upgrade row can be clicked.
        assertEquals(1, ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().size());
        click(R.id.item_check_upgrade);

        channel("huawei");
        settings();
        // huawei keeps the upgrade row but hides recommend.
        assertEquals(View.VISIBLE, visibility(R.id.item_check_upgrade));
        assertEquals(View.GONE, visibility(R.id.item_recommend));

        channel("google_play");
        settings();
        assertEquals(View.GONE, visibility(R.id.item_check_upgrade));
        assertEquals(View.GONE, visibility(R.id.item_recommend));
        // google_play hides both rows and removes the toolbar menu item.
        assertEquals(0, ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().size());
    }

    @Test
    public void badgeShowsWhileCanCloseAdUntilDetailOpened() {
        settings();
        // There is no badge until closing ads is allowed; after relaunch it appears.
        assertFalse(badged());
        prefs().setCanCloseAd(true);
        settings();
        assertTrue(badged());
        click(R.id.item_setting_detail);
        // Opening the detail section clears the badge and saves isOpenSetting, so it stays gone
        // after a relaunch.
        assertFalse(badged());
        assertTrue(prefs().isOpenSetting());
        settings();
        assertFalse(badged());
    }

    @Test
    public void recommendMyToolAndAboutPages() throws Exception {
        settings();
        // With no tools in the directory, the my-tool row is hidden.
        assertEquals(View.GONE, visibility(R.id.item_my_tool));
        click(R.id.item_recommend);
        // The recommend row opens a text page and shows a toast.
        assertEquals(app.getString(R.string.recommend_text), text(home.getWindow(), R.id.page_text));
        assertEquals(app.getString(R.string.recommend_notify_desc), AppTestSupport.latestToast());

        File dir = ToolDirChecker.getInstance().getToolDir();
        assertTrue(new File(dir, "b").mkdirs());
        assertTrue(new File(dir, "a").createNewFile());
        settings();
        click(R.id.item_my_tool);
        // Once the directory holds a folder "b" and a file "a", the row appears and lists "a"
        // before "b", even though "b" was made first.
        assertEquals("a\nb", text(home.getWindow(), R.id.page_text));

        settings();
        click(R.id.item_setting_detail);
        click(R.id.setting_about);
        // The about page shows "Decide" and then the version line built from 1.5.8.
        assertEquals("Decide\n" + app.getString(R.string.about_version, "1.5.8"), text(home.getWindow(), R.id.page_text));
    }
}
