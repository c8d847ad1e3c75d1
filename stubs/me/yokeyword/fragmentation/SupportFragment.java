// Stand-in for the Fragmentation library's SupportFragment: start/pop navigation and show/hide
// switching over the support FragmentManager, plus onSupportVisible/onSupportInvisible callbacks.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class SupportFragment extends Fragment {

    protected FragmentActivity _mActivity;
    private boolean mSupportVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    /** Visible = resumed, not hidden, and the parent fragment (if any) visible. */
    private void updateSupportVisible() {
        Fragment parent = getParentFragment();
        boolean parentVisible = parent == null || (parent instanceof SupportFragment
                ? ((SupportFragment) parent).mSupportVisible : !parent.isHidden());
        boolean visible = isResumed() && !isHidden() && parentVisible;
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).updateSupportVisible();
            }
        }
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /** Returns true when the back press was consumed. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** Adds {@code to} into this fragment's container, hides this one, and records a back stack entry. */
    public void start(SupportFragment to) {
        String tag = to.getClass().getName();
        getFragmentManager().beginTransaction()
                .add(getId(), to, tag)
                .hide(this)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public void pop() {
        getFragmentManager().popBackStack();
    }

    /** Pops the entries above the one that started {@code target}; that entry too when includeTarget. */
    public void popTo(Class<?> target, boolean includeTarget) {
        FragmentManager fm = getFragmentManager();
        String name = target.getName();
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (name.equals(fm.getBackStackEntryAt(i).getName())) {
                fm.popBackStack(name, includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                return;
            }
        }
        // The target is a root (not started through the back stack): pop everything above it.
        if (!includeTarget && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /** The SupportFragment added before this one in the same FragmentManager, or null. */
    public SupportFragment getPreFragment() {
        List<Fragment> added = getFragmentManager().getFragments();
        for (int i = added.indexOf(this) - 1; i >= 0; i--) {
            if (added.get(i) instanceof SupportFragment) {
                return (SupportFragment) added.get(i);
            }
        }
        return null;
    }

    /** In the child FragmentManager: shows {@code show} and hides {@code hide} unless they are the same. */
    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction().show(show);
        if (hide != null && hide != show) {
            ft.hide(hide);
        }
        ft.commitAllowingStateLoss();
    }

    /** Adds all fragments to containerId in the child FragmentManager; only showPosition stays shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showPosition) {
                ft.hide(fragments[i]);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Looks among this fragment's children for one of exactly this class. */
    public <T extends SupportFragment> T findFragment(Class<T> cls) {
        return findIn(getChildFragmentManager(), cls);
    }

    static <T extends SupportFragment> T findIn(FragmentManager fm, Class<T> cls) {
        List<Fragment> added = fm.getFragments();
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).getClass() == cls) {
                return cls.cast(added.get(i));
            }
        }
        return null;
    }

    public void hideSoftInput() {
        if (_mActivity == null) {
            return;
        }
        View view = getView() != null ? getView() : _mActivity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
