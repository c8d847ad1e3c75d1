/*
 * Subclasses supply only a title resource and a body text. onCreateView inflates one shared
 * layout, sets the toolbar title and the text, and makes the toolbar's back icon act like the back
 * key.
 */
package top.ixmero.decide.fragment.fouth.child;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.yokeyword.fragmentation.SupportFragment;

import top.ixmero.decide.R;

/**
 * A page of text under a toolbar with its title and a back button; the pages of the settings tab.
 */
abstract class TextPageFragment extends SupportFragment {

    /**
     * A string resource id, passed straight to Toolbar.setTitle.
     */
    abstract int getTitle();

    /**
     * Called each time the view is created, so the text is rebuilt whenever the page's view is
     * made.
     */
    abstract CharSequence getText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_page, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's back handling, so the page leaves the same way it
                // does on the system back key.
                _mActivity.onBackPressed();
            }
        });
        ((TextView) view.findViewById(R.id.page_text)).setText(getText());
        return view;
    }
}
