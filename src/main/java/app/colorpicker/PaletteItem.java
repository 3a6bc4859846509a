package app.colorpicker;

import java.util.List;

import app.ui6.AnnotatedText;

/**
 * A labelled group of entries shown in the color list.
 */
public final class PaletteItem {

    /**
     * The label and items are passed unchanged to showColorList as one group.
     */
    public final AnnotatedText label;
    public final List items;

    public PaletteItem(AnnotatedText label, List items) {
        this.label = label;
        this.items = items;
    }
}
