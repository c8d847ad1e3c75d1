/*
 * A settings row built in code rather than from a layout. It is a white, padded RelativeLayout
 * with a title from the leftText attribute on the left and a grey value text pinned to the right.
 * A click anywhere on the row goes to an optional listener.
 */
package top.ixmero.decide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import top.ixmero.decide.R;

/**
 * A settings row: the title given in the layout (leftText) on the left, a value on the right.
 */
public class LSettingItem extends RelativeLayout {
    private final TextView mRightText;
    private OnLSettingItemClick mOnLSettingItemClick;

    public LSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 dp of padding on every side, which is 48 px at density 3.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);

        // leftText is read once. The TypedArray is recycled right after, so it must not be used
        // later.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LSettingItem);
        TextView title = new TextView(context);
        title.setText(array.getString(R.styleable.LSettingItem_leftText));
        title.setTextColor(Color.DKGRAY);
        array.recycle();
        addView(title);

        mRightText = new TextView(context);
        mRightText.setTextColor(Color.GRAY);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        // ALIGN_PARENT_RIGHT keeps the value at the right edge while the title stays in the
        // default top-left place.
        addView(mRightText, params);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLSettingItemClick != null) {
                    // The row has no checkbox, so the listener always receives false.
                    mOnLSettingItemClick.click(false);
                }
            }
        });
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }

    /**
     * Replaces any earlier listener. Passing null turns clicks into no-ops.
     */
    public void setmOnLSettingItemClick(OnLSettingItemClick onLSettingItemClick) {
        mOnLSettingItemClick = onLSettingItemClick;
    }

    public interface OnLSettingItemClick {
        void click(boolean isChecked);
    }
}
