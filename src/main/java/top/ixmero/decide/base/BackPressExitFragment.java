package top.ixmero.decide.base;

import com.blankj.utilcode.util.ToastUtils;

import me.yokeyword.fragmentation.SupportFragment;

import top.ixmero.decide.R;

/**
 * Leaves the app on a second back press within two seconds; the first one only shows a toast.
 */
public class BackPressExitFragment extends SupportFragment {
    private static final long EXIT_INTERVAL = 2000;
    private long mLastBackPressTime;

    @Override
    public boolean onBackPressedSupport() {
        long now = System.currentTimeMillis();
        if (now - mLastBackPressTime < EXIT_INTERVAL) {
            _mActivity.finish();
        } else {
            mLastBackPressTime = now;
            ToastUtils.showShort(R.string.press_again_exit);
        }
        return true;
    }
}
