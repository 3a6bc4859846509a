package app.compose3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.runtime.Composer;

import runtime.ComposerUtils;

import app.ui6.AnnotatedText;

/**
 * Restart lambda of the two-button dialogs of ActionDialogKt: calls the same function again with
 * the arguments captured on the previous call. Kind 0 restarts showQuestionAction, kind 1
 * showInfoAction (both take the same eight arguments in the same order).
 */
public final class ChoiceDialogRecompose implements Function2 {
    public final Function0 $onDismiss;
    public final AnnotatedText $title;
    public final AnnotatedText $text;
    public final Function3 $contentBeforeList;
    public final AnnotatedText $confirmText;
    public final Function0 $onConfirm;
    public final AnnotatedText $cancelText;
    public final Function0 $onCancel;
    public final int $changed;
    public final int $default;
    public final int kind;

    public ChoiceDialogRecompose(Function0 onDismiss, AnnotatedText title, AnnotatedText text, Function3 contentBeforeList,
            AnnotatedText confirmText, Function0 onConfirm, AnnotatedText cancelText, Function0 onCancel, int changed, int defaultFlags, int kind) {
        this.$onDismiss = onDismiss;
        this.$title = title;
        this.$text = text;
        this.$contentBeforeList = contentBeforeList;
        this.$confirmText = confirmText;
        this.$onConfirm = onConfirm;
        this.$cancelText = cancelText;
        this.$onCancel = onCancel;
        this.$changed = changed;
        this.$default = defaultFlags;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // bit 1 forces the restarted call to run; the defaults mask is passed through unchanged
        int changed = ComposerUtils.updateChangedFlags(this.$changed | 1);
        if (this.kind == 0) {
            ActionDialogKt.showQuestionAction(this.$onDismiss, this.$title, this.$text, this.$contentBeforeList, this.$confirmText, this.$onConfirm,
                    this.$cancelText, this.$onCancel, composer, changed, this.$default);
        } else {
            ActionDialogKt.showInfoAction(this.$onDismiss, this.$title, this.$text, this.$contentBeforeList, this.$confirmText, this.$onConfirm,
                    this.$cancelText, this.$onCancel, composer, changed, this.$default);
        }
        return Unit.INSTANCE;
    }
}
