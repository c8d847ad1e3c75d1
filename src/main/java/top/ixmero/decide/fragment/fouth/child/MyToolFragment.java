/*
 * Fills the shared text page with the names in the tool folder, sorted, one per line, or with a
 * no-tool message.
 */
package top.ixmero.decide.fragment.fouth.child;

import android.text.TextUtils;

import java.util.Arrays;

import top.ixmero.decide.R;
import top.ixmero.decide.ads.ToolDirChecker;

/**
 * Lists the entries of the tool folder.
 */
public class MyToolFragment extends TextPageFragment {

    public static MyToolFragment newInstance() {
        return new MyToolFragment();
    }

    @Override
    int getTitle() {
        return R.string.my_tool;
    }

    @Override
    CharSequence getText() {
        // list() returns null when the folder is missing or is not a directory, and that case is
        // handled like an empty folder.
        String[] names = ToolDirChecker.getInstance().getToolDir().list();
        if (names == null || names.length == 0) {
            return getString(R.string.no_tool);
        }
        // String order puts uppercase names before lowercase ones.
        Arrays.sort(names);
        return TextUtils.join("\n", names);
    }
}
