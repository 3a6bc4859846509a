/*
 * Units in which a distance can be given: pixels or metres.
 */
package app.options;

public enum DistanceUnit {

    /**
     * Pixels
     */
    PIXELS,

    /**
     * Metres
     */
    METRES;

}
