package dashboard;

/**
 * How a dashboard row or item is sized along its axis: by a weight (a share of the free space) or
 * by an absolute size in dp. Stored by ordinal (DashboardRow), and the edit dialogs map their radio
 * buttons to the ordinals, so the order must stay WEIGHT, ABSOLUTE.
 */
public enum SizeMode {
    /** Share of the free space, by weight. */
    WEIGHT,
    /** Fixed size in dp. */
    ABSOLUTE
}
