// Stand-in for the BadgeView library: an overlay view that draws a red dot at a gravity
// position inside the view it is bound to.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private int number;

    public QBadgeView(Context context) {
        super(context);
        paint.setColor(0xFFE84E40);
    }

    /** Adds this badge over the target: as its child when it is a ViewGroup, else as a child of its parent. */
    public QBadgeView bindTarget(View target) {
        ViewGroup host = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        if (host != null) {
            host.addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    public QBadgeView setGravityOffset(float x, float y, boolean isDpValue) {
        offsetX = isDpValue ? dp(x) : x;
        offsetY = isDpValue ? dp(y) : y;
        invalidate();
        return this;
    }

    /** 0 draws nothing, any other number a plain dot. */
    public QBadgeView setBadgeNumber(int number) {
        this.number = number;
        invalidate();
        return this;
    }

    /** Hides the badge and removes it from its host (no animation in this stand-in). */
    public void hide(boolean animate) {
        number = 0;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Takes no room, so the host keeps its own size... */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /** ...and then covers the whole host. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View host = (View) getParent();
        setLeftTopRightBottom(0, 0, host.getWidth(), host.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number == 0) {
            return;
        }
        float radius = dp(4);
        Rect out = new Rect();
        int size = (int) (radius * 2);
        Gravity.apply(gravity, size, size, new Rect(0, 0, getWidth(), getHeight()),
                (int) offsetX, (int) offsetY, out, getLayoutDirection());
        canvas.drawCircle(out.exactCenterX(), out.exactCenterY(), radius, paint);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
