/*
 * Panel visibility levels; fullSize is true only for the two full variants.
 */
package app.bottombar;

public enum PanelVisibility {
    HIDDEN(false),
    VISIBLE_SMALL(false),
    VISIBLE_FULL(true),
    VISIBLE_FULL_CUT(true);

    public final boolean fullSize;

    PanelVisibility(boolean z) {
        this.fullSize = z;
    }
}
