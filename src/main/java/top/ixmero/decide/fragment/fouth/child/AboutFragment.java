/*
 * Fills the shared text page with the app's name and the version name read from the package
 * manager.
 */
package top.ixmero.decide.fragment.fouth.child;

import android.content.pm.PackageManager;

import top.ixmero.decide.R;

/**
 * The app's name and version.
 */
public class AboutFragment extends TextPageFragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    int getTitle() {
        return R.string.about;
    }

    @Override
    CharSequence getText() {
        // If the package lookup fails, the version stays empty and the page still shows both
        // lines.
        String version = "";
        try {
            version = _mActivity.getPackageManager().getPackageInfo(_mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return getString(R.string.app_name) + "\n" + getString(R.string.about_version, version);
    }
}
