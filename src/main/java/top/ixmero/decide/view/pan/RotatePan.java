package top.ixmero.decide.view.pan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A wheel of equal slices, one name each. At rotation 0, slice i spans
 * [i * 360 / n, (i + 1) * 360 / n) degrees clockwise from the top.
 */
public class RotatePan extends View {

    /** Names run along the radius, reading outward from the centre. */
    public static final int TEXT_ALONG_RADIUS = 0;
    /** Names run across the radius, level with the slice's outer edge. */
    public static final int TEXT_ACROSS_RADIUS = 1;

    private static final int[] COLORS = {0xFFFFD54F, 0xFFFFFFFF, 0xFF81D4FA};

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String[] names = new String[0];
    private boolean repeat = true;
    private int textOrientation = TEXT_ALONG_RADIUS;

    public RotatePan(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFF333333);
    }

    public void setNames(String[] names) {
        setNamesAndRepeat(names, true);
    }

    public void setNamesAndRepeat(String[] names, boolean repeat) {
        this.names = names == null ? new String[0] : names.clone();
        this.repeat = repeat;
        invalidate();
    }

    /** A copy of the names; empty (never null) before setNames. */
    public String[] getNames() {
        return names.clone();
    }

    public boolean isRepeat() {
        return repeat;
    }

    public int getTextOrientation() {
        return textOrientation;
    }

    public void setTextOrientation(int orientation) {
        if (orientation != textOrientation) {
            textOrientation = orientation;
            invalidate();
        }
    }

    /** The slot under a pointer at the top when the pan is turned by rotation degrees; -1 if empty. */
    public int getIndexAt(float rotation) {
        return indexAt(rotation, names.length);
    }

    /** The slot under the top pointer for a wheel of count slices turned by rotation degrees. */
    public static int indexAt(float rotation, int count) {
        if (count <= 0) {
            return -1;
        }
        float local = ((-rotation) % 360f + 360f) % 360f;
        return Math.min(count - 1, (int) (local * count / 360f));
    }

    /** A rotation in [0, 360) that puts the middle of slot index (of count) under the pointer. */
    public static float rotationFor(int index, int count) {
        return ((360f - (index + 0.5f) * 360f / count) % 360f + 360f) % 360f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = names.length;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - 2;
        if (n == 0 || radius <= 0) {
            return;
        }
        float sweep = 360f / n;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        textPaint.setTextSize(radius / 9f);
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < n; i++) {
            // Two colours alternate; an odd count gives its last slice a third one.
            int color = (n > 1 && n % 2 == 1 && i == n - 1) ? COLORS[2] : COLORS[i % 2];
            slicePaint.setColor(color);
            // drawArc measures from 3 o'clock, so the top is -90.
            canvas.drawArc(oval, -90f + i * sweep, sweep, true, slicePaint);

            float middle = (i + 0.5f) * sweep;
            canvas.save();
            if (textOrientation == TEXT_ACROSS_RADIUS) {
                canvas.rotate(middle, cx, cy);
                float chord = (float) (2 * radius * 0.75 * Math.sin(Math.toRadians(Math.min(sweep, 180f) / 2)));
                drawName(canvas, names[i], Math.min(chord, radius) * 0.9f, Paint.Align.CENTER,
                        cx, cy - radius * 0.75f - textOffset);
            } else {
                canvas.rotate(middle - 90f, cx, cy);
                drawName(canvas, names[i], radius * 0.6f, Paint.Align.LEFT,
                        cx + radius * 0.35f, cy - textOffset);
            }
            canvas.restore();
        }
    }

    private void drawName(Canvas canvas, String name, float maxWidth, Paint.Align align, float x, float y) {
        textPaint.setTextAlign(align);
        CharSequence text = TextUtils.ellipsize(name == null ? "" : name, textPaint, maxWidth,
                TextUtils.TruncateAt.END);
        canvas.drawText(text, 0, text.length(), x, y, textPaint);
    }
}
