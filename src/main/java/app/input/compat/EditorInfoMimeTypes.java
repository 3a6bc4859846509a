package app.input.compat;

import android.view.inputmethod.EditorInfo;

/** Compatibility class to support configuring the content MIME type on an EditorInfo. */
public abstract class EditorInfoMimeTypes
{
    /**
     * Stores the given array itself, so later changes to it show through.
     */
    public static void setContentMimeTypes(EditorInfo editorInfo, String[] contentMimeTypes)
    {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    public static String[] getContentMimeTypes(EditorInfo editorInfo)
    {
        // Returns the stored array itself, not a copy.
        return editorInfo.contentMimeTypes;
    }
}
