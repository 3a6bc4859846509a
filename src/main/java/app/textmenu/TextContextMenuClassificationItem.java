/*
 * Holds one text context menu entry backed by a TextClassification, with its index and icon, under
 * the key kept by the base class.
 */
package app.textmenu;

import android.graphics.drawable.Drawable;
import android.view.textclassifier.TextClassification;

public final class TextContextMenuClassificationItem extends TextContextMenuComponent {
    public final TextClassification textClassification;
    public final int index;
    public final Drawable icon;

    public TextContextMenuClassificationItem(Object obj, TextClassification textClassification, int i, Drawable drawable) {
        super(obj);
        this.textClassification = textClassification;
        this.index = i;
        this.icon = drawable;
    }

    @Override
    public final String toString() {
        // The printed prefix is TextContextMenuTextClassificationItem; each field, the Drawable
        // included, is appended through StringBuilder, so a null prints as null.
        StringBuilder sb = new StringBuilder("TextContextMenuTextClassificationItem(key=");
        sb.append(this.key);
        sb.append(", textClassification=");
        sb.append(this.textClassification);
        sb.append(", index=");
        sb.append(this.index);
        sb.append(", icon=");
        Drawable drawable = this.icon;
        sb.append(drawable);
        sb.append(")");
        return sb.toString();
    }
}
