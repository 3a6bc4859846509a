/*
 * Attaches editor bounds info to a CursorAnchorInfo builder, converting the one Rect2 to a RectF
 * through ColorConverter.toRectF once for each bound.
 */
package app.input5;

import android.view.inputmethod.CursorAnchorInfo;

import app.draw.ColorConverter;
import app.geometry2.Rect2;
import app.platform.ApiFactory;

public abstract class CursorAnchorInfoHelper {

    // Sets the handwriting area to the same as the editor area
    public static final void setEditorBounds(CursorAnchorInfo.Builder builder, Rect2 rect) {
        builder.setEditorBoundsInfo(ApiFactory.newEditorBoundsInfoBuilder()
                .setEditorBounds(ColorConverter.toRectF(rect))
                .setHandwritingBounds(ColorConverter.toRectF(rect))
                .build());
    }
}
