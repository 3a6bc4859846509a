package app.util6;

/**
 * A three-state logic boolean value representing true, false or
 * indeterminate outcomes.
 */
public enum TriState {
    /**
     * Ordinals follow declaration order, so reordering the constants changes their values.
     */
    On,
    Off,
    Indeterminate
}
