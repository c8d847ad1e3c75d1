/*
 * Drives the wheel. startRotate picks a slot and reads the duration, turn count and easing from
 * AppSettings. After the delay, spin animates the first RotatePan child from its current angle
 * through whole turns plus the offset that centres that slot under the pointer. On each frame the
 * listener hears the name under the pointer, and at the end it gets the final index and name. The
 * rotating flag blocks overlapping spins, and lastIndex lets non-repeat wheels avoid giving the
 * same result twice in a row.
 */
package top.ixmero.decide.view.pan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Random;

import top.ixmero.decide.interpolator.Ease;
import top.ixmero.decide.interpolator.EasingInterpolator;
import top.ixmero.decide.prefs.AppSettings;

/**
 * Holds a RotatePan and spins it so that a chosen slot stops under the pointer at the top.
 */
public class LuckPanLayout extends RelativeLayout {

    /**
     * updateSelected fires on every animation frame and once more at the end. onEndAnimation fires
     * once per finished spin.
     */
    public interface AnimationEndListener {
        void updateSelected(String selectedName);

        void onEndAnimation(int index, String name);
    }

    // Circle time index 0..4 -> spin duration 2000, 3000, 4000, 5000, 6000 ms.
    private static final int[] DURATIONS_MS = {2000, 3000, 4000, 5000, 6000};
    // Stop speed index 0..4 -> 3, 4, 5, 6, 7 full turns before the final angle.
    private static final int[] TURNS = {3, 4, 5, 6, 7};

    private final Random random = new Random();
    private AnimationEndListener listener;
    /**
     * Set before the delay starts and cleared only in onAnimationEnd, so calls made during the
     * delay are ignored too.
     */
    private boolean rotating;
    /**
     * The previous result, or -1 before any spin. It survives a name change, so it is
     * range-checked before use.
     */
    private int lastIndex = -1;

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RotatePan pan = findPan();
        if (pan != null) {
            // Text orientation 0 = along the radius, 1 = across it.
            pan.setTextOrientation(AppSettings.getInstance(getContext()).getTextOri());
        }
    }

    /**
     * Spins to slot index (-1 picks one at random) after delay ms; ignored while a spin is running
     * or when the pan has no names.
     */
    public void startRotate(int index, int delay) {
        final RotatePan pan = findPan();
        if (rotating || pan == null || pan.getNames().length == 0) {
            return;
        }
        // getNames returns a copy, so this array stays fixed for the whole spin even if setNames
        // runs meanwhile.
        final String[] names = pan.getNames();
        final int n = names.length;
        if (index < 0 || index >= n) {
            // Avoiding a repeat needs at least two slots and a valid previous index. Otherwise any
            // slot may come up.
            if (!pan.isRepeat() && n >= 2 && lastIndex >= 0 && lastIndex < n) {
                // Draw from the other n - 1 slots, skipping the previous result.
                index = random.nextInt(n - 1);
                // Shifting up skips lastIndex: with n = 5 and lastIndex 2, the draws 0..3 map to
                // slots 0, 1, 3, 4.
                if (index >= lastIndex) {
                    index++;
                }
            } else {
                index = random.nextInt(n);
            }
        }
        final int target = index;
        AppSettings settings = AppSettings.getInstance(getContext());
        // The settings index these tables and Ease.values() directly, so each stored value must be
        // in 0..4.
        final int duration = DURATIONS_MS[settings.getCircleTime()];
        final int turns = TURNS[settings.getStopSpeed()];
        // Accelerate mode 0..4 -> LINEAR, QUAD_OUT, CUBIC_OUT, QUART_OUT, QUINT_OUT.
        final Ease ease = Ease.values()[settings.getAccelerateMode()];
        // Refreshed on every spin, so a changed setting shows without reattaching the view.
        pan.setTextOrientation(settings.getTextOri());
        rotating = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                spin(pan, names, target, duration, turns, ease);
            }
        }, delay);
    }

    private void spin(final RotatePan pan, final String[] names, final int target, int duration,
                      int turns, Ease ease) {
        // Normalises the current angle into [0, 360) so the end values stay small; -30 becomes
        // 330.
        float start = (pan.getRotation() % 360f + 360f) % 360f;
        pan.setRotation(start);
        // The forward distance to the target angle, also in [0, 360). From 330 to a target of 45
        // it is 75.
        float delta = ((RotatePan.rotationFor(target, names.length) - start) % 360f + 360f) % 360f;
        // Whole turns make the wheel always spin forward. With 4 turns, 330 + 1440 + 75 = 1845,
        // which rests at the same angle as 45.
        final float end = start + turns * 360f + delta;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new EasingInterpolator(ease));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                pan.setRotation(value);
                if (listener != null) {
                    // indexAt maps the raw angle back to a slot, so the shown name follows the
                    // pointer frame by frame.
                    listener.updateSelected(names[RotatePan.indexAt(value, names.length)]);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the exact end angle, so the wheel rests on the target whatever the last
                // frame drew.
                pan.setRotation(end);
                // Cleared before the listener is called, so onEndAnimation may start the next
                // spin.
                rotating = false;
                lastIndex = target;
                if (listener != null) {
                    listener.updateSelected(names[target]);
                    listener.onEndAnimation(target, names[target]);
                }
            }
        });
        animator.start();
    }

    /**
     * Only the first RotatePan among the direct children is used. If there is none, startRotate
     * does nothing.
     */
    private RotatePan findPan() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RotatePan) {
                return (RotatePan) child;
            }
        }
        return null;
    }
}
