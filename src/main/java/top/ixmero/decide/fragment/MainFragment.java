/*
 * Hosts the app's four tab pages under a bottom navigation bar and switches between them by
 * showing one child fragment and hiding the one shown before. onActivityCreated fills mFragments
 * in one of two ways: it creates all four roots and loads them with FIRST visible, or after a
 * recreation it looks up the children that already exist. The navigation listener and
 * showFirstFragment then index into that array and move mPrePosition, so the array has to be
 * filled before any tab switch. Other pages are pushed through startBrotherFragment. Analytics
 * pause and resume calls follow this fragment's onPause and onResume.
 */
package top.ixmero.decide.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportFragment;

import top.ixmero.decide.R;
import top.ixmero.decide.base.BackPressExitFragment;
import top.ixmero.decide.fragment.first.child.FirstHomeFragment;
import top.ixmero.decide.fragment.fouth.child.SettingMainFragment;
import top.ixmero.decide.fragment.second.child.DecideListMainFragment;
import top.ixmero.decide.fragment.third.child.HistoryListFragment;

public class MainFragment extends BackPressExitFragment {

    /**
     * Tab indexes serve both as mFragments slots and as bottom-menu positions, so the menu items
     * must be in the same order as the fragments loaded in onActivityCreated.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FORTH = 3;

    /**
     * Holds one slot per tab, and each slot is null until onActivityCreated fills it.
     */
    private SupportFragment[] mFragments = new SupportFragment[4];

    private BottomNavigationViewEx mBottomView;
    /**
     * Index of the visible tab, which is hidden on the next switch. It starts at 0 to match FIRST,
     * the root shown by loadMultipleRootFragment; after a restore it is the tab left shown.
     */
    private int mPrePosition;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static final String TAG = "MainFragment";

    private void initView(View view)  {
        mBottomView = view.findViewById(R.id.bottom_view);
        mBottomView.enableAnimation(true);
        mBottomView.enableShiftingMode(true);
        mBottomView.enableItemShiftingMode(false);

        mBottomView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The menu position is used directly as the array index. Tapping the third item
                // gives 2, so THIRD's fragment is shown and the one at mPrePosition is hidden.
                int position = mBottomView.getMenuItemPosition(item);
                showHideFragment(mFragments[position], mFragments[mPrePosition]);
                mPrePosition = position;
                return true;
            }
        });
    }

    /**
     * Packs the two strings into the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static MainFragment newInstance(String param1, String param2) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An attached FirstHomeFragment means the children survived a recreation, so they are
        // reused instead of a second set being created.
        SupportFragment firstFragment = findFragment(FirstHomeFragment.class);
        if (firstFragment == null) {
            mFragments[FIRST] = FirstHomeFragment.newInstance();
            mFragments[SECOND] = DecideListMainFragment.newInstance();
            mFragments[THIRD] = HistoryListFragment.newInstance();
            mFragments[FORTH] = SettingMainFragment.newInstance();
            // Adds all four fragments to the tab container at once and leaves only FIRST visible,
            // which matches mPrePosition's starting value of 0.
            loadMultipleRootFragment(R.id.fl_tab_container, FIRST,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD],
                    mFragments[FORTH]);
        } else {
            // 这里我们需要拿到mFragments的引用
            mFragments[FIRST] = firstFragment;
            mFragments[SECOND] = findFragment(DecideListMainFragment.class);
            mFragments[THIRD] = findFragment(HistoryListFragment.class);
            mFragments[FORTH] = findFragment(SettingMainFragment.class);
            // The restored children keep their hidden state; the shown one is hidden next.
            for (int i = FIRST; i <= FORTH; i++) {
                if (!mFragments[i].isHidden()) {
                    mPrePosition = i;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initView(view);
        getArguments();
        return view;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ties the analytics session to this fragment's lifecycle, using the host activity as the
        // context, here and in onResume.
        MobclickAgent.onPause(_mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(_mActivity);
    }

    /**
     * Switches to the first tab from code. It moves the bar's selection, shows FIRST, hides the
     * tab that was visible and records FIRST as the current tab.
     */
    public void showFirstFragment() {
        mBottomView.setCurrentItem(FIRST);
        showHideFragment(mFragments[FIRST], mFragments[mPrePosition]);
        mPrePosition = FIRST;
    }

    /**
     * Starts the given page from this fragment rather than from inside the tab container. Tab
     * children such as FirstHomeFragment reach it through getParentFragment.
     */
    public void startBrotherFragment(SupportFragment targetFragment) {
        start(targetFragment);
    }
}
