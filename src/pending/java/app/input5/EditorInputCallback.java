/*
 * One-argument callback for the text field's semantics actions; kind picks the handler, and the
 * EditorFragment is read when the callback runs. Kind 0 applies an autofill value, 1 supplies the
 * layout result, 2 replaces the whole text, and any other kind inserts text at the cursor. The
 * replacing paths end in EditorFragment.setText, while the insert path updates the input session
 * or onValueChange itself.
 */
package app.input5;

import app.autofill.AutofillValueWrapper;
import app.coroutines.layout.MapStateCallback;
import app.coroutines.layout.TextFieldState;
import app.coroutines.layout.TextItem;
import app.editing.EditProcessor;
import app.input.EditCommand;
import app.input.EndComposingCommand;
import app.input.InputSession;
import app.input.InsertTextCommand;
import app.input.TextFieldValue;
import app.locus.core.AppHelpers;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextRangeKt;
import app.selection.AutofillApiHelper;
import app.state.FlowState;
import androidx.compose.runtime.MutableState;
import kotlin.text.StringsKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

public final class EditorInputCallback implements Function1 {
    public final int kind;
    public final EditorFragment node;

    public EditorInputCallback(EditorFragment node, int kind) {
        this.kind = kind;
        this.node = node;
    }

    /**
     * Used for the insert-at-cursor action; it always sets kind 3 and does not store the semantics
     * builder.
     */
    public EditorInputCallback(EditorFragment node, SemanticsPropertyReceiver semanticsBuilder) {
        this.kind = 3;
        this.node = node;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        CharSequence sequence = null;
        boolean handled = false;
        EditorFragment node = this.node;
        switch (kind) {
            case 0: {
                AutofillValueWrapper autofillValue = (AutofillValueWrapper) obj;
                MutableState autofilled = node.state.autofilled;
                // Both the autofilled and the highlight states become true before the value is
                // checked, and the result is TRUE even when setText ignores a read-only or
                // disabled field.
                Boolean result = Boolean.TRUE;
                ((FlowState) autofilled).setValue(result);
                ((FlowState) node.state.autofillHighlight).setValue(result);
                TextFieldState state = node.state;
                if (AutofillApiHelper.isText(autofillValue.value)) {
                    sequence = autofillValue.value.getTextValue();
                }
                // Only a text autofill value yields a sequence; for any other value the null
                // sequence makes getClass() throw NullPointerException before setText runs.
                sequence.getClass();
                EditorFragment.setText(state, (String) sequence, node.readOnly, node.enabled);
                return result;
            }
            case 1: {
                List list = (List) obj;
                // Adds the layout result to the supplied list and returns true only when a layout
                // exists; with no layout the list is unchanged and false is returned.
                if (node.state.getLayoutResult() != null) {
                    TextItem item = node.state.getLayoutResult();
                    list.add(item.layoutResult);
                    handled = true;
                }
                return handled;
            }
            case 2: {
                AnnotatedString text = (AnnotatedString) obj;
                EditorFragment.setText(node.state, text.getText(), node.readOnly, node.enabled);
                return Boolean.TRUE;
            }
            default: {
                // insert the text at the cursor position
                AnnotatedString text = (AnnotatedString) obj;
                if (!node.readOnly && node.enabled) {
                    InputSession session = node.state.inputSession;
                    // With an IME session the composing region is ended first and the insert
                    // command is applied after it, and the resulting value goes to the session and
                    // then to onValueChange.
                    if (session != null) {
                        List commands = AppHelpers.listOf(
                                new EditCommand[]{new EndComposingCommand(), new InsertTextCommand(text, 1)});
                        TextFieldState state = node.state;
                        EditProcessor processor = state.editProcessor;
                        MapStateCallback onValueChange = state.onValueChange;
                        TextFieldValue newValue = processor.apply(commands);
                        session.updateState(null, newValue);
                        onValueChange.invoke(newValue);
                    } else {
                        TextFieldValue value = node.value;
                        String currentText = value.getText().getText();
                        long selection = app.input.TextFieldValues.selection(value);
                        // Without a session the selection, packed with its start in the high 32
                        // bits and its end in the low 32, is replaced directly. For example,
                        // "hello" with selection 1 to 3 and text "XY" gives "hXYlo", and the
                        // cursor goes to 1 + 2 = 3.
                        String newText = StringsKt.replaceRange(currentText, (int) (selection >> 32), (int) (selection & 0xffffffffL), text).toString();
                        int start = (int) (app.input.TextFieldValues.selection(node.value) >> 32);
                        int cursor = text.getText().length() + start;
                        long newSelection = TextRangeKt.TextRange(cursor, cursor);
                        node.state.onValueChange.invoke(app.input.TextFieldValues.create(newText, newSelection));
                    }
                    handled = true;
                }
                return handled;
            }
        }
    }
}
