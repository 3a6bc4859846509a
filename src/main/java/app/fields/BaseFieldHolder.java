package app.fields;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import weltatra.android.locus.R;

/**
 * Base of the editable field rows of a detail form (ContactFieldHolder: one contact e-mail, phone
 * or web link of a point): a row view with a label above a text input. The subclass inflates the
 * row layout and hands it to {@link #setupContent}; the form reads the typed text back from
 * {@link #valueInput}.
 */
public abstract class BaseFieldHolder {

    /** Kind of the field row (14: contact link). */
    public final int kind;

    /** Root view of the row, added to the form's container. */
    public View root;

    /** Label of the field (R.id.text_view_label of the row). */
    public View labelView;

    /** Input of the field's value (R.id.edit_text of the row). */
    public EditText valueInput;

    protected BaseFieldHolder(int kind, byte unused) {
        this.kind = kind;
    }

    /**
     * Takes parent as the row, finds its label and input, and fills the input with value; an
     * editable row takes input, another one only shows the value.
     */
    protected final void setupContent(ViewGroup parent, String value, boolean editable) {
        root = parent;
        // The row is found again from its view, as the form does for each child (getTag()).
        parent.setTag(this);
        labelView = parent.findViewById(R.id.text_view_label);
        valueInput = parent.findViewById(R.id.edit_text);
        valueInput.setText(value);
        valueInput.setEnabled(editable);
    }
}
