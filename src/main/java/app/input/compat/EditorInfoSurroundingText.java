/*
 * Passes text to the platform setter with offset 0, marking it as starting at the editor's first
 * character.
 */
package app.input.compat;

import android.view.inputmethod.EditorInfo;

public abstract class EditorInfoSurroundingText
{
    public static void setInitialSurroundingSubText(EditorInfo editorInfo, CharSequence subText)
    {
        editorInfo.setInitialSurroundingSubText(subText, 0);
    }
}
