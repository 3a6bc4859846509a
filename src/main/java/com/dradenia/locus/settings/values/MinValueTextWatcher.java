/*
 * Checks a length entry after every edit and shows an error on its EditText while the value is
 * below 25.0 in the current length units. Otherwise it clears the error from the EditText and from
 * the nearest TextInputLayout wrapping it.
 */
package com.dradenia.locus.settings.values;

import android.text.Editable;
import android.view.ViewParent;
import android.widget.EditText;

import com.dradenia.android.library.androidCore.ui.views.InputTextLayout;
import com.google.android.material.textfield.TextInputLayout;
import weltatra.android.locus.R;
import app.ui4.NoOpTextWatcher;
import ui.units.UnitFormatter;
import app.context.FormatUtils;
import app.context.ResourceUtils;

public final class MinValueTextWatcher implements NoOpTextWatcher {

    public final InputTextLayout inputLayout;

    public MinValueTextWatcher(InputTextLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The text is read in the user's current length units, and the same units format the
        // minimum in the message, so the shown limit matches what was typed.
        double enteredValue = FormatUtils.getDouble(inputLayout.getEditText(), FormatUtils.getLengthUnits());
        // The bound is inclusive: 24.9 shows the error, while exactly 25.0 passes and clears it.
        if (enteredValue < 25.0) {
            InputTextLayout textLayout = inputLayout;
            EditText et = textLayout.getEditText();

            et.setError(ResourceUtils.getStringFormat(
                    new Object[]{FormatUtils.getLengthUnits().formatSpannable(25.0d)},
                    R.string.value_below_minimum_X));
        } else {
            InputTextLayout textLayout = inputLayout;
            TextInputLayout til;

            EditText et = textLayout.getEditText();

            // If no ancestor is a TextInputLayout, til stays null and only the EditText's own
            // error is cleared.
            ViewParent parent = et.getParent();
            til = null;

            // find the closest TextInputLayout among the parents
            while (parent != null) {
                if ((parent instanceof TextInputLayout)) {
                    til = (TextInputLayout) parent;
                    break;
                }
                parent = parent.getParent();
            }

            // The error is cleared on the EditText, and first on a wrapping TextInputLayout.
            if (til != null) {
                til.setErrorEnabled(false);
                til.setError(null);
            }
            et.setError(null);
        }
    }
}
