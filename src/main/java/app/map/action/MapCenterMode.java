/*
 * Six centering and rotation states, the last being FREE.
 */
package app.map.action;

public enum MapCenterMode {
    CENTER,
    CENTER_ROTATE,
    CENTERING,
    CENTERING_ROTATE,
    ROTATE,
    FREE
}
