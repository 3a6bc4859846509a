package altitude;

/**
 * How a location listener wants updates: only while its screen is in the foreground, also in the
 * background, or in the background with the location source kept running (forced). The location
 * manager keeps its listeners sorted by {@link #priority}, highest first.
 */
public enum UpdateMode {
    /** Updates only while the listener's screen is visible. */
    FOREGROUND(0),
    /** Updates also while the app is in the background. */
    BACKGROUND(1),
    /** Background updates that also force the location source to stay on. */
    BACKGROUND_FORCE(2);

    /** Ordering weight of listeners with this mode (higher first). */
    public final int priority;

    UpdateMode(int priority) {
        this.priority = priority;
    }
}
