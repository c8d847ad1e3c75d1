package top.ixmero.decide.ads;

import android.view.View;

/**
 * Small entrance and pulse animations.
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    /**
     * Grows the view from 60% size while turning it from -90 degrees to upright, over 500 ms.
     */
    public static void showScaleAndRotateAnimation(View view) {
        view.animate().cancel();
        view.setScaleX(0.6f);
        view.setScaleY(0.6f);
        view.setRotation(-90f);
        view.animate().scaleX(1f).scaleY(1f).rotation(0f).setDuration(500).start();
    }

    /**
     * Pulses the view to 120% and back to its normal size, 150 ms each way.
     */
    public static void showScaleAnimation(final View view) {
        view.animate().cancel();
        view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
        }).start();
    }
}
