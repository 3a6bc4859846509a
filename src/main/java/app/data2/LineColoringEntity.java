package app.data2;

/**
 * Line coloring mode as stored in the `coloring` column of the `style_line` table.
 */
public enum LineColoringEntity {
    SIMPLE,
    BY_SPEED,
    BY_SPEED_CHANGE,
    BY_ALTITUDE,
    BY_SLOPE,
    BY_ACCURACY,
    BY_HRM,
    BY_CADENCE
}
