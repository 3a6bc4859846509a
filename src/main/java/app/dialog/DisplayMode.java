/*
 * Three display modes, DEFAULT, FULLSCREEN and INLINE, with no behavior attached here.
 */
package app.dialog;

public enum DisplayMode {
    DEFAULT,
    FULLSCREEN,
    INLINE;

    DisplayMode() {}
}
