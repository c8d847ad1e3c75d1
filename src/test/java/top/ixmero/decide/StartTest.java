/*
 * Robolectric tests of the home screen's bottom tabs. Each test starts from reset singletons and
 * launches HomeActivity. It finds the tab fragments in MainFragment's child FragmentManager by
 * their class-name tags, drives BottomNavigationViewEx.setCurrentItem, and checks which fragment
 * is visible after the main looper idles. The first test also covers the two-press back exit. The
 * second repeats a switch after the activity is recreated.
 */
package top.ixmero.decide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import top.ixmero.decide.activity.HomeActivity;
import top.ixmero.decide.fragment.MainFragment;
import top.ixmero.decide.fragment.first.child.FirstHomeFragment;
import top.ixmero.decide.fragment.second.child.DecideListMainFragment;
import top.ixmero.decide.fragment.third.child.HistoryListFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
    }

    @Test
    public void launcherOpensHomeWithWheelTabAndBottomBarSwitchesTabs() {
        HomeActivity home = AppTestSupport.launch().get();
        MainFragment main = home.findFragment(MainFragment.class);
        // Tags are fragment class names; a tab that was never added gives null here, and the
        // visibility asserts then throw NullPointerException.
        Fragment wheel = main.getChildFragmentManager().findFragmentByTag(FirstHomeFragment.class.getName());
        Fragment history = main.getChildFragmentManager().findFragmentByTag(HistoryListFragment.class.getName());
        assertTrue(wheel.isVisible());
        assertFalse(history.isVisible());
        assertEquals(View.VISIBLE, home.findViewById(R.id.luckPanLayout).getVisibility());

        BottomNavigationViewEx bar = home.findViewById(R.id.bottom_view);
        bar.setCurrentItem(MainFragment.THIRD);
        // idle() lets queued main-looper work run before visibility is checked, for example a
        // committed fragment transaction.
        AppTestSupport.idle();
        assertTrue(history.isVisible());
        assertFalse(wheel.isVisible());

        // The first back press only shows the press_again_exit toast and leaves the activity
        // running.
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_again_exit), AppTestSupport.latestToast());
        assertFalse(home.isFinishing());
        // No clock advance happens between the two presses, so this press counts as the second one
        // and finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void tabShownBeforeRecreateIsHiddenByTheNextSwitch() {
        ActivityController<HomeActivity> controller = AppTestSupport.launch();
        ((BottomNavigationViewEx) controller.get().findViewById(R.id.bottom_view)).setCurrentItem(MainFragment.THIRD);
        AppTestSupport.idle();
        // recreate() destroys the activity and builds a new one, so every later lookup must go
        // through this new instance rather than the old home.
        HomeActivity home = controller.recreate().get();
        AppTestSupport.idle();
        MainFragment main = home.findFragment(MainFragment.class);
        // These lookups use the restored child FragmentManager, so they see the fragments rebuilt
        // from saved state, not the instances from before recreate.
        Fragment history = main.getChildFragmentManager().findFragmentByTag(HistoryListFragment.class.getName());
        Fragment decisions = main.getChildFragmentManager().findFragmentByTag(DecideListMainFragment.class.getName());
        assertTrue(history.isVisible());

        ((BottomNavigationViewEx) home.findViewById(R.id.bottom_view)).setCurrentItem(MainFragment.SECOND);
        AppTestSupport.idle();
        assertTrue(decisions.isVisible());
        assertFalse(history.isVisible());
    }
}
