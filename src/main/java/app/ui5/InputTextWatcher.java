/*
 * Reacts to edits in an input layout. Kind 0 refreshes the layout's character counter; any other
 * kind recolors the text by whether it matches the layout's verification pattern.
 */
package app.ui5;

import android.text.Editable;
import android.widget.TextView;

import app.context.TextFormatUtils;
import app.graphics.ThemeColors;
import app.ui4.NoOpTextWatcher;

import com.dradenia.android.library.androidCore.ui.views.InputTextLayout;

import java.util.regex.Pattern;

public final class InputTextWatcher implements NoOpTextWatcher {

    public final InputTextLayout layout;
    public final int kind;

    public InputTextWatcher(InputTextLayout inputTextLayout, int i) {
        this.kind = i;
        this.layout = inputTextLayout;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                // Throws NullPointerException at once if the editable is null.
                editable.getClass();
                InputTextLayout inputTextLayout = this.layout;
                // The length is taken from the layout, not the editable, and also picks the
                // counter color.
                int i = InputTextLayout.getTextLength(inputTextLayout);
                TextView textView = inputTextLayout.counterView;
                StringBuilder sb = new StringBuilder();
                // With 12 characters and a max length of 50, the counter reads 12 | 50.
                sb.append(i);
                sb.append(" | ");
                sb.append(inputTextLayout.maxLength);
                textView.setText(TextFormatUtils.toSpannable(sb.toString(), inputTextLayout.getCounterColor(i)));
                return;
            default:
                InputTextLayout layout = this.layout;
                editable.getClass();
                // The pattern is compiled again on every edit and must match the whole text. For a
                // digits-only pattern, 123 is colored valid and 12a is colored as an error.
                if (Pattern.compile(layout.getTextVerifyPattern()).matcher(editable).matches()) {
                    layout.getEditText().setTextColor(ThemeColors.validColor());
                    return;
                } else {
                    layout.getEditText().setTextColor(ThemeColors.errorColor());
                    return;
                }
        }
    }
}
