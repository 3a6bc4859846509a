/*
 * Compose modifier node that describes a text field to accessibility and autofill. applySemantics
 * publishes the field's text, visible text, selection, role, content type and its enabled,
 * password and editable flags. It then registers actions whose handlers are EditorInputCallback
 * and EditorActionCallback objects that hold this node and read its fields when they run. The
 * static setText is the shared path those handlers use to replace the whole text, feeding either
 * the active input session or the onValueChange callback.
 */
package app.input5;

import android.os.Build;

import app.autofill.AutofillValueWrapper;
import androidx.compose.ui.autofill.ContentType;
import app.autofill.Roles;
import app.coroutines.layout.MapStateCallback;
import app.coroutines.layout.TextFieldState;
import androidx.compose.ui.focus.FocusRequester;
import app.getstring.LambdaDispatcher;
import app.input.ClearTextCommand;
import app.input.EditCommand;
import app.input.ImeActionValue;
import app.input.InputSession;
import app.input.InsertTextCommand;
import app.input.KeyboardOptionsValue;
import androidx.compose.ui.text.input.OffsetMapping;
import app.input.TextFieldValue;
import app.input.VisualText;
import app.locus.core.AppHelpers;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.SemanticsModifierNode;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.TextRangeKt;
import app.selection.AutofillApiHelper;
import app.selection.SelectionManager;
import app.values.Unit2;

import java.util.List;

import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.semantics.SemanticsProperties;
import ui.semantics.SemanticsProps;

public final class EditorFragment extends Modifier.Node implements SemanticsModifierNode {

    /**
     * These fields are read by applySemantics and by the callbacks at the time they run; nothing
     * in this class assigns them.
     */
    public VisualText visualText;
    public TextFieldValue value;
    public TextFieldState state;
    public boolean readOnly;
    public boolean enabled;
    public boolean password;
    public OffsetMapping offsetMapping;
    public SelectionManager manager;
    public KeyboardOptionsValue keyboardOptions;
    public FocusRequester focusHandle;

    /**
     * Does nothing unless the field is enabled and not read-only. With an input session, a clear
     * command and an insert command go through the edit processor, and the same new value goes to
     * the session and to onValueChange.
     */
    public static void setText(TextFieldState state, String text, boolean readOnly, boolean enabled) {
        if (!readOnly && enabled) {
            InputSession session = state.inputSession;
            MapStateCallback onValueChange = state.onValueChange;
            if (session != null) {
                List editCommands = AppHelpers.listOf(
                        new EditCommand[]{new ClearTextCommand(), new InsertTextCommand(text, 1)});
                TextFieldValue newValue = state.editProcessor.apply(editCommands);
                session.updateState(null, newValue);
                onValueChange.invoke(newValue);
                return;
            }
            // Without a session the value is built directly with the cursor at the end, so for
            // example "abc" gets TextRange(3, 3).
            int length = text.length();
            onValueChange.invoke(app.input.TextFieldValues.create(text, TextRangeKt.TextRange(length, length)));
        }
    }

    /**
     * Merging descendant semantics presents this node and its children to accessibility as one
     * item.
     */
    @Override
    public final boolean getShouldMergeDescendantSemantics() {
        return true;
    }

    @Override
    public final void applySemantics(SemanticsPropertyReceiver semanticsBuilder) {
        boolean isPassword = this.password;

        // Create semantics
        AnnotatedString annotatedString = this.value.getText();
        // EditableText carries the text being edited, while the Text property below gets
        // visualText's text as a one-element list.
        semanticsBuilder.set(SemanticsProperties.INSTANCE.getEditableText(), annotatedString);

        AnnotatedString visibleText = this.visualText.text;
        semanticsBuilder.set(SemanticsProperties.INSTANCE.getText(), kotlin.collections.CollectionsKt.listOf(visibleText));

        long textSelection = app.input.TextFieldValues.selection(this.value);
        TextRange textRange = app.input.TextFieldValues.range(textSelection);
        semanticsBuilder.set(SemanticsProperties.INSTANCE.getTextSelectionRange(), textRange);

        SemanticsProps.setRole(semanticsBuilder, Roles.textField);

        AnnotatedString autofillText = this.value.getText();
        AutofillValueWrapper autofillWrapper;
        // The autofill value needs the platform autofill API, present from SDK 26; on older
        // versions no autofill value is set, but the autofill action below is still registered.
        if (Build.VERSION.SDK_INT >= 26) {
            autofillWrapper = new AutofillValueWrapper(
                    AutofillApiHelper.forText(autofillText.getText()));
        } else {
            autofillWrapper = null;
        }
        if (autofillWrapper != null) {
            SemanticsProps.setAutofillValue(semanticsBuilder, autofillWrapper);
        }

        // isEditable stays false unless the field is enabled and not read-only; it gates SetText
        // and InsertTextAtCursor, and the same test gates Cut and Paste.
        boolean isEditable = false;
        SemanticsProps.setAutofillAction(semanticsBuilder, new EditorInputCallback(this, 0));

        // Content type by the keyboard type
        int type = this.keyboardOptions.keyboardType;
        if (type == 6) {
            androidx.compose.ui.semantics.SemanticsPropertiesKt.setContentType(semanticsBuilder, ContentType.Companion.getEmailAddress());
        } else if (type == 7 || type == 8) {
            androidx.compose.ui.semantics.SemanticsPropertiesKt.setContentType(semanticsBuilder, ContentType.Companion.getPassword());
        } else if (type == 4) {
            androidx.compose.ui.semantics.SemanticsPropertiesKt.setContentType(semanticsBuilder, ContentType.Companion.getPhoneNumber());
        }

        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (!this.enabled) {
            semanticsBuilder.set(SemanticsProperties.INSTANCE.getDisabled(), unit);
        }
        if (isPassword) {
            semanticsBuilder.set(SemanticsProperties.INSTANCE.getPassword(), unit);
        }
        if (this.enabled && !this.readOnly) {
            isEditable = true;
        }
        Boolean editableValue = isEditable;
        semanticsBuilder.set(SemanticsProperties.INSTANCE.getIsEditable(), editableValue);

        // The layout result action hands the current text layout to accessibility only when one
        // exists.
        SemanticsProps.setLayoutResultAction(semanticsBuilder, new EditorInputCallback(this, 1));
        if (isEditable) {
            EditorInputCallback callback0 = new EditorInputCallback(this, 2);
            semanticsBuilder.set(SemanticsActions.INSTANCE.getSetText(), new AccessibilityAction(null, callback0));

            // This constructor fixes kind 3, the insert-at-cursor handler; the builder argument is
            // not kept.
            EditorInputCallback callback1 = new EditorInputCallback(this, semanticsBuilder);
            semanticsBuilder.set(SemanticsActions.INSTANCE.getInsertTextAtCursor(), new AccessibilityAction(null, callback1));
        }

        LambdaDispatcher actionSelection = new LambdaDispatcher(this, 11);
        semanticsBuilder.set(SemanticsActions.INSTANCE.getSetSelection(), new AccessibilityAction(null, actionSelection));

        int imeAction = this.keyboardOptions.imeAction;
        EditorActionCallback callback2 = new EditorActionCallback(this, 6);
        // ImeAction is published together with PerformImeAction, whose kind 6 callback runs that
        // same action.
        semanticsBuilder.set(SemanticsProperties.INSTANCE.getImeAction(), new ImeActionValue(imeAction));
        semanticsBuilder.set(SemanticsActions.INSTANCE.getPerformImeAction(), new AccessibilityAction(null, callback2));

        // Click uses kind 7 to focus the field or show the keyboard; long click uses kind 1 to
        // enter selection mode.
        SemanticsProps.setClickAction(semanticsBuilder, new EditorActionCallback(this, 7));

        EditorActionCallback callback3 = new EditorActionCallback(this, 1);
        semanticsBuilder.set(SemanticsActions.INSTANCE.getOnLongClick(), new AccessibilityAction(null, callback3));

        // Clipboard actions, copy and cut need a non-empty selection
        if (!app.text.SelectionRange.isCollapsed(app.input.TextFieldValues.selection(this.value)) && !isPassword) {
            // Copy is also withheld from password fields, and Cut also needs the field enabled and
            // not read-only.
            EditorActionCallback callback4 = new EditorActionCallback(this, 2);
            semanticsBuilder.set(SemanticsActions.INSTANCE.getCopyText(), new AccessibilityAction(null, callback4));

            if (this.enabled && !this.readOnly) {
                EditorActionCallback callback5 = new EditorActionCallback(this, 3);
                semanticsBuilder.set(SemanticsActions.INSTANCE.getCutText(), new AccessibilityAction(null, callback5));
            }
        }

        // Paste depends only on editability, so it is offered even when the selection is
        // collapsed.
        if (this.enabled && !this.readOnly) {
            EditorActionCallback callback6 = new EditorActionCallback(this, 5);
            semanticsBuilder.set(SemanticsActions.INSTANCE.getPasteText(), new AccessibilityAction(null, callback6));
        }
    }
}
