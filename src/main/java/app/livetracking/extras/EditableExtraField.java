/*
 * Lets the user edit an extra field's format text. Mode 0 shows an editable multi-line EditText
 * and any other mode shows a read-only label; readValue later copies the view's text back into
 * format. createView and readValue branch on the same mode, so the view they build is the type
 * that readValue expects.
 */
package app.livetracking.extras;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Base model for adding support for quick values into extra key-value pairs.
 */
public abstract class EditableExtraField extends ExtraField {

    public final int mode;

    public EditableExtraField(int id, int mode, String key) {
        super(id, key);
        this.mode = mode;
    }

    @Override
    public final View createView(Context context) {
        switch (mode) {
            case 0: {
                EditText view = new EditText(context);
                view.setText(format);
                view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                view.setMaxLines(1000);
                return view;
            }
            default:
                return ExtraField.createLabelView(context, format);
        }
    }

    @Override
    public final void readValue(View obj) {
        switch (mode) {
            case 0: {
                // A view of another type leaves format unchanged: break exits the switch and the
                // method returns with no effect.
                if (obj instanceof EditText) {
                    EditText editText = (EditText) obj;
                    String textValue = editText.getText().toString();
                    if (textValue != null) {
                        format = textValue;
                    }
                    return;
                }
                break;
            }
            default: {
                // EditText extends TextView, so this branch also accepts an editor.
                if (obj instanceof TextView) {
                    TextView textView = (TextView) obj;
                    String textValue = textView.getText().toString();
                    if (textValue != null) {
                        format = textValue;
                    }
                    return;
                }
                break;
            }
        }
    }
}
