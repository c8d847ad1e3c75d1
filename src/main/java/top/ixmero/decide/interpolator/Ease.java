package top.ixmero.decide.interpolator;

/**
 * Easing curves for the wheel, one per "accelerate mode" setting (Ease.values()[mode]).
 * All but LINEAR start fast and slow down to a stop; higher powers brake more sharply.
 */
public enum Ease {
    LINEAR,
    QUAD_OUT,
    CUBIC_OUT,
    QUART_OUT,
    QUINT_OUT
}
