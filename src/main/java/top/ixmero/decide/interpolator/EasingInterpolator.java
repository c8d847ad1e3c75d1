/*
 * Adapts an Ease curve to Android's Interpolator by passing each animation fraction to
 * EasingProvider.get with the stored curve.
 */
package top.ixmero.decide.interpolator;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {

    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    public Ease getEase() {
        return ease;
    }

    @Override
    public float getInterpolation(float v) {
        return EasingProvider.get(ease, v);
    }

}
