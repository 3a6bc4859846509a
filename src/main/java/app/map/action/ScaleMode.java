/*
 * Four scale modes, two of them named for screenshots.
 */
package app.map.action;

public enum ScaleMode {
    NORMAL,
    CUSTOM_SCALE,
    SCREENSHOT,
    SCREENSHOT_IN
}
