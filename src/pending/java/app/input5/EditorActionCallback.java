/*
 * No-argument callback for the text field's semantics actions. kind selects the action on the
 * EditorFragment, whose manager, state and options are read at invoke time, so the action uses
 * their current values. EditorFragment creates kinds 1, 2, 3, 5, 6 and 7 for long click, copy,
 * cut, paste, IME action and click.
 */
package app.input5;

import app.coroutines.layout.MapStateCallback;
import app.coroutines.layout.TextFieldState;
import app.dispatch19.DefaultKeyboardController;
import app.dispatch19.KeyboardController;
import androidx.compose.ui.focus.FocusRequester;
import app.nodes.NodeHelpers;
import app.values.Unit2;

import kotlin.jvm.functions.Function0;

public final class EditorActionCallback implements Function0 {
    public final int kind;
    public final EditorFragment node;

    public EditorActionCallback(EditorFragment node, int kind) {
        this.kind = kind;
        this.node = node;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        EditorFragment node = this.node;
        // Kinds 0 and 4 only request an update and return Unit2.INSTANCE; every other kind returns
        // Boolean.TRUE whether or not anything changed.
        switch (kind) {
            case 0:
                NodeHelpers.requestUpdate(node);
                return unit;
            case 1:
                node.manager.enterSelectionMode(true);
                break;
            case 2:
                node.manager.copy(true);
                break;
            case 3:
                node.manager.cut();
                break;
            case 4:
                NodeHelpers.requestUpdate(node);
                return unit;
            case 5:
                node.manager.paste();
                break;
            case 6: {
                MapStateCallback runner = node.state.keyboardActionRunner;
                int imeAction = node.keyboardOptions.imeAction;
                // The imeAction number comes from the node's keyboardOptions, the same value
                // EditorFragment publishes as the ImeAction property.
                runner.owner.actionHandler.runAction(imeAction);
                break;
            }
            // Any kind other than 0 to 6 lands here, such as kind 7 for the click action.
            default: {
                TextFieldState state = node.state;
                FocusRequester focusHandle = node.focusHandle;
                boolean readOnly = node.readOnly;
                // request focus first, show the keyboard only on an already focused field
                if (!state.hasFocus()) {
                    focusHandle.requestFocus();
                } else if (!readOnly) {
                    KeyboardController controller = state.keyboardController;
                    if (controller != null) {
                        ((DefaultKeyboardController) controller).show();
                    }
                }
                return Boolean.TRUE;
            }
        }
        return Boolean.TRUE;
    }
}
