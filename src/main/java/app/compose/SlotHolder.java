/*
 * Holds two annotated texts and a content holder; ContentLambda reads primarySlot in mode 0 and
 * configSlot otherwise.
 */
package app.compose;

import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;

public final class SlotHolder {
    public final AnnotatedText primarySlot;
    public final AnnotatedText secondarySlot;
    public final ContentHolder configSlot;

    /**
     * The content holder comes first, unlike the field order.
     */
    public SlotHolder(ContentHolder contentHolder, AnnotatedText primary, AnnotatedText secondary) {
        this.primarySlot = primary;
        this.secondarySlot = secondary;
        this.configSlot = contentHolder;
    }
}
