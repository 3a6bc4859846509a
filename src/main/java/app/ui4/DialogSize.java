/*
 * Two dialog size presets, each holding one fixed width value.
 */
package app.ui4;

public enum DialogSize {
    MODAL(600.0f),
    NORMAL(640.0f);
    
    public final float width;

    DialogSize(float f) {
        this.width = f;
    }
}
