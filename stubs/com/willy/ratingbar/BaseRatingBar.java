// Stand-in for the SimpleRatingBar library: a row of five tappable stars; tapping star i
// sets the rating to i + 1 and notifies the listener.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar always has five text stars and ignores the library's srb_ XML attributes in attrs,
 * unlike SimpleRatingBar, which reads the star count, rating, step size and star drawables from
 * them.
 */
public class BaseRatingBar extends LinearLayout {
    public static final int STAR_COUNT = 5;
    public static final int FILLED_COLOR = 0xFFFFC107;
    public static final int EMPTY_COLOR = 0xFFCCCCCC;

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    private float rating;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int index = i;
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(32);
            star.setPadding(8, 0, 8, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(index + 1);
                }
            });
            addView(star);
        }
        updateStars();
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        float clamped = Math.max(0, Math.min(STAR_COUNT, rating));
        if (clamped == this.rating) {
            return;
        }
        this.rating = clamped;
        updateStars();
        if (listener != null) {
            listener.onRatingChange(this, clamped);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private void updateStars() {
        for (int i = 0; i < STAR_COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? FILLED_COLOR : EMPTY_COLOR);
        }
    }
}
