package o;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Helpers for texts and text fields.
 */
public final class EditTextUtils {

    /** Where {@link #setCursor(EditText, CursorPosition)} puts the cursor. */
    public enum CursorPosition {
        /** Before the first character. */
        START_OF_TEXT,
        /** After the last character. */
        END_OF_TEXT,
        /** The whole text selected. */
        SELECT_ALL
    }

    private EditTextUtils() {
    }

    /** True when the text is not null and has at least one character. */
    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    /** True when the text is not null and has other characters than white space. */
    public static boolean hasText(CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0, n = text.length(); i < n; i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Trimmed text of the field, or null when the field is null or holds only white space.
     */
    public static String getText(TextView field) {
        if (field == null) {
            return null;
        }
        CharSequence cs = field.getText();
        if (cs == null) {
            return null;
        }
        String s = cs.toString().trim();
        return s.isEmpty() ? null : s;
    }

    /** Moves the cursor of the field (or selects its text). */
    public static void setCursor(EditText field, CursorPosition position) {
        if (field == null) {
            return;
        }
        Editable text = field.getText();
        int len = text != null ? text.length() : 0;
        if (position == CursorPosition.START_OF_TEXT) {
            field.setSelection(0);
        } else if (position == CursorPosition.SELECT_ALL) {
            field.setSelection(0, len);
        } else {
            field.setSelection(len);
        }
    }

    /**
     * Shows the error message at the field (a {@link TextInputLayout} shows it below the field,
     * a text view as its error popup) and focuses it; null clears the error.
     */
    public static void showError(View field, CharSequence message) {
        if (field instanceof TextInputLayout) {
            TextInputLayout til = (TextInputLayout) field;
            til.setError(message);
            til.setErrorEnabled(message != null);
            if (message != null && til.getEditText() != null) {
                til.getEditText().requestFocus();
            }
        } else if (field instanceof TextView) {
            TextView tv = (TextView) field;
            tv.setError(message);
            if (message != null) {
                tv.requestFocus();
            }
        }
    }
}
