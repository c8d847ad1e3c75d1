// Stand-in for the Fragmentation library's SupportActivity: hosts a stack of SupportFragments in
// the support FragmentManager and routes back presses to the top one.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

public class SupportActivity extends AppCompatActivity {

    /** Adds the root fragment to containerId right away (no back stack entry). */
    public void loadRootFragment(int containerId, SupportFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitNowAllowingStateLoss();
    }

    public <T extends SupportFragment> T findFragment(Class<T> cls) {
        return SupportFragment.findIn(getSupportFragmentManager(), cls);
    }

    /**
     * The top-most shown SupportFragment may consume the press; otherwise the back stack is
     * popped, or the activity finishes when the stack is empty.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> added = fm.getFragments();
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment f = added.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden()) {
                if (((SupportFragment) f).onBackPressedSupport()) {
                    return;
                }
                break;
            }
        }
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }
}
