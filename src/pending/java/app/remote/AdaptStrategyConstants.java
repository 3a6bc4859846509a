/*
 * Holds the shared singletons for the adaptive layout: two `AdaptValue` markers, a `FixSoundTimer`
 * used as the hide strategy, and a set of named `AdaptTransition` instances, each with an integer
 * argument. The markers are compared with `equals` elsewhere; `ScaffoldLambda` does this with
 * `expandedValue`. An instance carries only `adaptIndex`, which affects its `toString`.
 */
package app.remote;

public final class AdaptStrategyConstants {
    /**
     * Panes whose handler equals this value are counted as shown.
     */
    public static final AdaptValue expandedValue;
    public static final AdaptValue hiddenValue;
    /**
     * Returned as the pane order whenever the expanded pane count is not 2.
     */
    public static final FixSoundTimer hideStrategy;
    public static final AdaptTransition noMotion;
    public static final AdaptTransition animateBounds;
    public static final AdaptTransition enterFromLeft;
    public static final AdaptTransition enterFromRight;
    public static final AdaptTransition enterFromLeftDelayed;
    public static final AdaptTransition enterFromRightDelayed;
    public static final AdaptTransition exitToLeft;
    public static final AdaptTransition exitToRight;
    public static final AdaptTransition enterWithExpand;
    public static final AdaptTransition exitWithShrink;
    public static final AdaptTransition enterAsModal;
    public static final AdaptTransition exitAsModal;
    public final int adaptIndex;

    static {
        expandedValue = new AdaptValue("Expanded");
        hiddenValue = new AdaptValue("Hidden");
        hideStrategy = new FixSoundTimer();
        noMotion = new AdaptTransition("NoMotion", 0);
        animateBounds = new AdaptTransition("AnimateBounds", 3);
        enterFromLeft = new AdaptTransition("EnterFromLeft", 2);
        enterFromRight = new AdaptTransition("EnterFromRight", 2);
        enterFromLeftDelayed = new AdaptTransition("EnterFromLeftDelayed", 2);
        enterFromRightDelayed = new AdaptTransition("EnterFromRightDelayed", 2);
        exitToLeft = new AdaptTransition("ExitToLeft", 1);
        exitToRight = new AdaptTransition("ExitToRight", 1);
        enterWithExpand = new AdaptTransition("EnterWithExpand", 2);
        exitWithShrink = new AdaptTransition("ExitWithShrink", 1);
        enterAsModal = new AdaptTransition("EnterAsModal", 6);
        exitAsModal = new AdaptTransition("ExitAsModal", 5);
    }

    public AdaptStrategyConstants(int n) {
        this.adaptIndex = n;
    }

    @Override
    public String toString() {
        int n = this.adaptIndex;
        // Only index 3 prints as "AdaptStrategy[Hide]". Every other index uses the default
        // `Object` text.
        if (n != 3) return super.toString();
        return "AdaptStrategy[Hide]";
    }
}
