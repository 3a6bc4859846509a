package app.compose3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import runtime.ComposerUtils;

import app.ui6.AnnotatedText;

/**
 * Button row of the two-button dialogs of ActionDialogKt, drawn through showToggleAction the
 * same way ConfirmActionLambda draws the delete/remove buttons: kind 0 the yes/no buttons of
 * showQuestionAction (DialogAction.QUESTION), kind 1 the confirm/cancel buttons of showInfoAction
 * (DialogAction.INFO). The first button runs its action and closes the dialog; the second runs
 * its action (none when null).
 */
public final class DialogButtonsLambda implements Function2 {
    public final Function0 $onDismissRequest;
    public final AnnotatedText $confirmText;
    public final Function0 $onConfirm;
    public final AnnotatedText $cancelText;
    public final Function0 $onCancel;
    public final int kind;

    public DialogButtonsLambda(Function0 onDismissRequest, AnnotatedText confirmText, Function0 onConfirm, AnnotatedText cancelText,
            Function0 onCancel, int kind) {
        this.$onDismissRequest = onDismissRequest;
        this.$confirmText = confirmText;
        this.$onConfirm = onConfirm;
        this.$cancelText = cancelText;
        this.$onCancel = onCancel;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
            DialogAction action = this.kind == 0 ? DialogAction.QUESTION : DialogAction.INFO;
            // 48: the action slot is a constant; every other argument is given, no defaults
            ActionDialogKt.showToggleAction(this.$onDismissRequest, action, this.$confirmText, this.$onConfirm, true, this.$cancelText,
                    this.$onCancel, composer, 48, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
