package top.ixmero.decide.activity;

import android.os.Bundle;

import me.yokeyword.fragmentation.SupportActivity;

import top.ixmero.decide.R;
import top.ixmero.decide.fragment.MainFragment;
import top.ixmero.decide.prefs.AppSettings;

/**
 * Hosts MainFragment with its four tabs.
 */
public class HomeActivity extends SupportActivity {
    /**
     * Least time between two interstitials, in ms, from the minutes in AppSettings. A custom push
     * message updates both.
     */
    public static int intervalWeekday;
    public static int intervalWeekend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        intervalWeekday = AppSettings.getInstance(this).getShowAdIntervalWeekDay() * 60 * 1000;
        intervalWeekend = AppSettings.getInstance(this).getShowAdIntervalWeekend() * 60 * 1000;
        if (findFragment(MainFragment.class) == null) {
            loadRootFragment(R.id.fl_container, MainFragment.newInstance("", ""));
        }
    }
}
