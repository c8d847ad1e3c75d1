/*
 * A text page that shows the recommend string resource under the recommend title, and adds nothing
 * else.
 */
package top.ixmero.decide.fragment.fouth.child;

import top.ixmero.decide.R;

public class RecommendFragment extends TextPageFragment {

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    @Override
    int getTitle() {
        return R.string.recommend;
    }

    @Override
    CharSequence getText() {
        return getString(R.string.recommend_text);
    }
}
