/*
 * Three counts, the last covering three or more.
 */
package app.compass.calibration;

public enum WaveCount {
    WAVE_ONCE, WAVE_TWICE, WAVE_THREE_OR_MORE
}
