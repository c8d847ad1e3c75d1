package top.ixmero.decide.fragment.fouth.child;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import me.yokeyword.fragmentation.SupportFragment;

import top.ixmero.decide.R;
import top.ixmero.decide.ads.ToolDirChecker;

/**
 * Lists the entries of the tool folder.
 */
public class MyToolFragment extends SupportFragment {

    public static MyToolFragment newInstance() {
        return new MyToolFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_page, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.my_tool);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        String[] names = ToolDirChecker.getInstance().getToolDir().list();
        TextView text = view.findViewById(R.id.page_text);
        if (names == null || names.length == 0) {
            text.setText(R.string.no_tool);
        } else {
            Arrays.sort(names);
            text.setText(TextUtils.join("\n", names));
        }
        return view;
    }
}
