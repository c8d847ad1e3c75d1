// Stand-in for the Fragmentation swipe-back SwipeBackFragment: no swipe gesture, the view is used as is.
package me.yokeyword.fragmentation_swipeback;

import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {

    public View attachToSwipeBack(View view) {
        return view;
    }
}
