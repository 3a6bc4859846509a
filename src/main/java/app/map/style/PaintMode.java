package app.map.style;

/**
 * Chooses between the fixed default paint and paints derived from map color settings.
 */
public enum PaintMode {

    // defines paint with basic color mode
    BASIC,

    // defines paint that follows map color mode settings
    MAP
}
