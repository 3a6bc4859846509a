/*
 * Names five repaint causes; both overlays shown here take one in collectItems and ignore it.
 */
package app.overlay;

public enum RepaintReason {
    UNDEFINED,
    MAP_MOVE,
    MAP_MOVE_FLOW,
    MAP_REPAINT,
    USER_TAP
}
