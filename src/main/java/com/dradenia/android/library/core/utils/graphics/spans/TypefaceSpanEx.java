/*
 * Draws and measures text with a given typeface, or falls back to one built from the span's family
 * name in the paint's current style, and emulates any bold or italic the paint asks for but that
 * typeface lacks.
 */
package com.dradenia.android.library.core.utils.graphics.spans;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class TypefaceSpanEx extends TypefaceSpan {
	
	private Typeface overrideTypeface;

    // Constructor
    public TypefaceSpanEx(Typeface typeface) {
        super("");
        this.overrideTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, getFamily());
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, getFamily());
    }

    private void applyTypeface(TextPaint paint, String family) {
        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as style 0, so nothing gets emulated.
        int oldStyle = old == null ? 0 : old.getStyle();

        Typeface fontFace;
        if (overrideTypeface != null) {
            fontFace = overrideTypeface;
        } else {
            fontFace = Typeface.create(family, oldStyle);
        }

        // styles requested by the paint but missing in the typeface are emulated
        int fake = oldStyle & ~fontFace.getStyle();
        // Example: a bold-italic paint (3) with a bold typeface (1) gives fake = 3 & ~1 = 2, so
        // only the italic skew is applied.
        if ((fake & android.graphics.Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & android.graphics.Typeface.ITALIC) != 0) {
            // A negative skew slants glyphs rightward, imitating italic.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(fontFace);
    }

}
