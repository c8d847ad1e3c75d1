package top.ixmero.decide.interpolator;

/**
 * Computes the Ease curves: maps a time fraction 0..1 to a progress fraction 0..1.
 */
public final class EasingProvider {

    private EasingProvider() {
    }

    /**
     * The "out" curves are 1 - (1 - t)^p, with p = 2..5; the input is clamped to 0..1.
     */
    public static float get(Ease ease, float elapsedTimeRate) {
        float t = Math.max(0f, Math.min(1f, elapsedTimeRate));
        switch (ease) {
            case QUAD_OUT:
                return out(t, 2);
            case CUBIC_OUT:
                return out(t, 3);
            case QUART_OUT:
                return out(t, 4);
            case QUINT_OUT:
                return out(t, 5);
            case LINEAR:
            default:
                return t;
        }
    }

    private static float out(float t, int power) {
        return 1f - (float) Math.pow(1f - t, power);
    }
}
