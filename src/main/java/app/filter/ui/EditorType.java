/*
 * Declares three constant kinds; their ordinals follow declaration order, starting at zero.
 */
package app.filter.ui;

public enum EditorType {
    EDITOR_BASE,
    EDITOR_GC,
    MANAGER
}
