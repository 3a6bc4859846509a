package app.options;

/**
 * Ways a track line can be coloured. SIMPLE applies no per-point colouring, and every other
 * constant colours by one measured value.
 */
public enum TrackColorMode {

    /**
     * No specific track colour option.
     */
    SIMPLE,

    /**
     * Track coloured by speed.
     */
    BY_SPEED,

    /**
     * Track coloured by altitude.
     */
    BY_ALTITUDE,

    /**
     * Track coloured by accuracy.
     */
    BY_ACCURACY,

    /**
     * Track coloured by speed change.
     */
    BY_SPEED_CHANGE,

    /**
     * Track coloured by slope relative coloring
     */
    BY_SLOPE_REL,

    /**
     * Track coloured by heart rate measurement.
     */
    BY_HRM,

    /**
     * Track coloured by cadence.
     */
    BY_CADENCE,

    /**
     * Track coloured by slope absolute coloring
     */
    BY_SLOPE_ABS;

}
