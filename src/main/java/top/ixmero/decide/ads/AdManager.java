/*
 * Singleton that fills ad slots with local views. Banners and native ads put the same grey text
 * view into a container. onSwitch opens that view in a dialog, but only once enough time has
 * passed since the last dialog. init starts that clock, so the first dialog waits a full interval
 * after init.
 */
package top.ixmero.decide.ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import top.ixmero.decide.R;
import top.ixmero.decide.activity.HomeActivity;

/**
 * Stand-in for the ad network, which no machine here reaches: the banner, the native ad and the
 * interstitial are plain placeholder views.
 */
public class AdManager {
    private static AdManager instance;
    /**
     * Measured with elapsedRealtime, which keeps counting in deep sleep and ignores wall-clock
     * changes.
     */
    private long mLastInterstitialTime;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(Application application) {
        mLastInterstitialTime = SystemClock.elapsedRealtime();
    }

    public void showBanner(ViewGroup container, Activity activity, String positionId) {
        // Removes earlier children first, so repeated calls leave exactly one view in the
        // container.
        container.removeAllViews();
        container.addView(placeholder(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void loadNativeAd(ViewGroup container, Activity activity, String placementId) {
        showBanner(container, activity, placementId);
    }

    /**
     * Called after each spin: shows the interstitial at most once per HomeActivity's interval,
     * the weekend one on Saturday and Sunday.
     */
    public void onSwitch(Activity activity) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Both statics are 0 until HomeActivity.onCreate sets them, and then every call passes the
        // check below.
        long interval = day == Calendar.SATURDAY || day == Calendar.SUNDAY
                ? HomeActivity.intervalWeekend : HomeActivity.intervalWeekday;
        long now = SystemClock.elapsedRealtime();
        // Example: with a 600000 ms interval, a call 599999 ms after the last dialog returns here
        // and leaves the clock unchanged, so the wait keeps counting.
        if (activity == null || now - mLastInterstitialTime < interval) {
            return;
        }
        // The interval restarts only when a dialog is actually opened.
        mLastInterstitialTime = now;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(placeholder(activity));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private TextView placeholder(Activity activity) {
        TextView view = new TextView(activity);
        view.setText(R.string.ad_placeholder);
        view.setGravity(Gravity.CENTER);
        // The minimum height is in raw pixels, not dp.
        view.setMinHeight(120);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.DKGRAY);
        return view;
    }
}
