package app.selection;

import android.view.autofill.AutofillValue;

import androidx.annotation.RequiresApi;

/**
 * Platform autofill values (API 26+) of a text field: the field publishes its text with
 * {@link #forText}, and an incoming value is used only when {@link #isText} holds.
 */
@RequiresApi(26)
public final class AutofillApiHelper {

    private AutofillApiHelper() {
    }

    public static boolean isText(AutofillValue value) {
        return value.isText();
    }

    public static AutofillValue forText(CharSequence text) {
        return AutofillValue.forText(text);
    }
}
