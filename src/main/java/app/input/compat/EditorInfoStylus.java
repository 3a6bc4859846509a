/*
 * Forwards the stylus handwriting flag to the platform EditorInfo setter, with no API level check.
 */
package app.input.compat;

import android.view.inputmethod.EditorInfo;

public abstract class EditorInfoStylus
{
    public static void setStylusHandwritingEnabled(EditorInfo editorInfo, final boolean stylusHandwritingEnabled)
    {
        editorInfo.setStylusHandwritingEnabled(stylusHandwritingEnabled);
    }

}
