/*
 * Stores the text around the cursor on an EditorInfo. From API 30 the platform setter receives the
 * whole text. Below that, setSurroundingText checks the selection, withholds password text and
 * trims long text to at most 2048 characters around the selection. It then writes the text and
 * selection offsets into the extras through putSurroundingTextExtras.
 */
package app.input.compat;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

/**
 * Compatibility class to support configuring the surrounding text on an EditorInfo.
 */
public abstract class EditorInfoCompat
{
    /**
     * Extras keys holding the text and selection offsets on the pre-30 path.
     */
    private static final String CONTENT_SURROUNDING_TEXT = "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT";

    private static final String CONTENT_SELECTION_HEAD = "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD";

    private static final String CONTENT_SELECTION_END = "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END";

    private static final int MEMORY_EFFICIENT_TEXT_LENGTH = 2048;

    public static final String[] emptyMimeTypes = new String[0];

    /**
     * Sets the surrounding text around the current cursor position.
     *
     * Below API 30 the text is trimmed around the selection to at most
     * MEMORY_EFFICIENT_TEXT_LENGTH characters and stored in the extras;
     * password input types store no text.
     */
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence text)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            EditorInfoSurroundingText.setInitialSurroundingSubText(editorInfo, text);
            return;
        }
        // Throws NullPointerException for null text on the pre-30 path.
        text.getClass();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            EditorInfoSurroundingText.setInitialSurroundingSubText(editorInfo, text);
            return;
        }
        // Ordering the two bounds makes a reversed selection, with start after end, behave the
        // same as a forward one.
        int selStart = editorInfo.initialSelStart > editorInfo.initialSelEnd
                ? editorInfo.initialSelEnd
                : editorInfo.initialSelStart;
        int selEnd = editorInfo.initialSelStart > editorInfo.initialSelEnd
                ? editorInfo.initialSelStart
                : editorInfo.initialSelEnd;
        int textLength = text.length();
        // For a selection outside the text, the extras get null text with offsets 0 and 0.
        if (selStart < 0 || selEnd > textLength)
        {
            putSurroundingTextExtras(editorInfo, null, 0, 0);
            return;
        }
        int inputType = editorInfo.inputType;
        // Masks the class and variation bits; 129, 225 and 18 are the text, web and number
        // password variations.
        int inputClass = inputType & 4095;
        if (inputClass == 129 || inputClass == 225 || inputClass == 18)
        {
            putSurroundingTextExtras(editorInfo, null, 0, 0);
            return;
        }
        if (textLength <= MEMORY_EFFICIENT_TEXT_LENGTH)
        {
            putSurroundingTextExtras(editorInfo, text, selStart, selEnd);
            return;
        }
        int subTextLength;
        // Example: length 5000, selection 1000 to 1010. leftLength is 10, rightLength is min(3990,
        // 2038 - min(1000, 1630)) = 1038 and subTextLength is min(1000, 1000) = 1000. With left at
        // 0, text 0 to 2048 is kept with selection 1000 to 1010.
        int leftLength = selEnd - selStart;
        // A selection over 1024 chars is dropped. The kept text joins the parts before and after
        // it, and head and end both equal subTextLength.
        if (leftLength > (MEMORY_EFFICIENT_TEXT_LENGTH / 2))
            leftLength = 0;
        double rate = 0.8;
        int rightLength = Math.min(text.length() - selEnd, MEMORY_EFFICIENT_TEXT_LENGTH - leftLength - Math.min(selStart, (int) (rate * (MEMORY_EFFICIENT_TEXT_LENGTH - leftLength))));
        subTextLength = Math.min(selStart, MEMORY_EFFICIENT_TEXT_LENGTH - leftLength - rightLength);
        int left = selStart - subTextLength;
        // Moves the start past a low surrogate so the window never begins with half of a pair; a
        // trailing high surrogate is dropped the same way.
        if (Character.isLowSurrogate(text.charAt(left)))
        {
            left++;
            subTextLength--;
        }
        if (Character.isHighSurrogate(text.charAt((selEnd + rightLength) - 1)))
            rightLength--;
        boolean noLeftTextLeft = leftLength == (selEnd - selStart);
        CharSequence newText = noLeftTextLeft
                ? text.subSequence(left, left + subTextLength + leftLength + rightLength)
                : TextUtils.concat(text.subSequence(left, left + subTextLength), text.subSequence(selEnd, selEnd + rightLength));
        // Offsets are relative to newText, not the original text.
        putSurroundingTextExtras(editorInfo, newText, subTextLength, subTextLength + leftLength);
    }

    public static void putSurroundingTextExtras(EditorInfo editorInfo, CharSequence text, int selStart, int selEnd)
    {
        if (editorInfo.extras == null)
            editorInfo.extras = new Bundle();
        // The text is copied into a SpannableStringBuilder; null stays null.
        SpannableStringBuilder spannableStringBuilder = text == null ? null : new SpannableStringBuilder(text);
        editorInfo.extras.putCharSequence(CONTENT_SURROUNDING_TEXT, spannableStringBuilder);
        editorInfo.extras.putInt(CONTENT_SELECTION_HEAD, selStart);
        editorInfo.extras.putInt(CONTENT_SELECTION_END, selEnd);
    }
}
