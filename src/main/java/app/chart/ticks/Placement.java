package app.chart.ticks;

public enum Placement {
    /**
     * Constant order fixes ordinal() values, so reordering changes ordinal-based lookups.
     */
    Outside,
    Inside
}
