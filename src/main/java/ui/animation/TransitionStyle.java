package ui.animation;

/**
 * Declaration order matters because TransitionTask switches on ordinal(): 0 is alpha, 1 is scale
 * and 2 is reveal.
 */
public enum TransitionStyle {
    ALPHA, // fade out / fade in
    SCALE, // shrink out / pop in
    REVEAL // circular reveal
}
