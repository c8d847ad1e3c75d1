/*
 * Gives every row the same four offsets, converting the dp margins to pixels with the screen
 * density at layout time.
 */
package top.ixmero.decide.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the rows of a RecyclerView by the given margins in dp.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    public SpaceItemDecoration(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        // The casts truncate: at density 2.625, 8 dp gives 21 px and 3 dp gives 7 px (7.875 cut
        // down).
        outRect.set((int) (left * density), (int) (top * density), (int) (right * density), (int) (bottom * density));
    }
}
