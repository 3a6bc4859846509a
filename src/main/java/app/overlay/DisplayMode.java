/*
 * Declares three named display modes; nothing here attaches behavior to them.
 */
package app.overlay;

public enum DisplayMode {
    ALWAYS,
    DEFAULT,
    DISABLE
}
