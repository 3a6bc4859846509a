package navigation;

/**
 * Kind of track guiding. NavigationFactory picks the tracker by the ordinal: 0-1 build a
 * GuidanceTracker (following the track line), 2-4 a NavigationTracker (turn-by-turn along the
 * track's navigation points), so the order of the constants matters.
 */
public enum NavigationType {
    TYPE_GUIDE(false, false),
    TYPE_GUIDE_REVERSE(false, true),
    TYPE_NAVIGATION(true, false),
    TYPE_NAVIGATION_REVERSE(true, true),
    TYPE_NAVIGATION_SIMULATE(true, false);

    /**
     * True for the turn-by-turn navigation types.
     */
    public final boolean isNavigation;
    /**
     * True when the track is followed from its end to its start.
     */
    public final boolean isReverse;
    /**
     * True when the navigator works on a copy of the track with the maneuvers inverted, which is
     * the case for every reverse type.
     */
    public final boolean invertManeuvers;

    NavigationType(boolean isNavigation, boolean isReverse) {
        this.isNavigation = isNavigation;
        this.isReverse = isReverse;
        this.invertManeuvers = isReverse;
    }
}
