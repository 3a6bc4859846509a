package app.compose3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import runtime.ComposerUtils;

import app.ui6.AnnotatedText;

/**
 * Restart lambda that calls ActionDialogKt.showDeleteAction again with the arguments captured on the previous
 * call.
 */
public final class DeleteActionRecompose implements Function2 {
    public final Function0 $onDismiss;
    public final AnnotatedText $title;
    public final AnnotatedText $content;
    public final Function0 $onSave;
    public final boolean $dismissible;
    public final Function0 $onCancel;
    public final int $changed;

    /** The kind argument (5) only names this restart body; it is not kept. */
    public DeleteActionRecompose(Function0 onDismiss, AnnotatedText title, AnnotatedText content, Function0 onSave, boolean dismissible,
            Function0 onCancel, int changed, int kind) {
        this.$onDismiss = onDismiss;
        this.$title = title;
        this.$content = content;
        this.$onSave = onSave;
        this.$dismissible = dismissible;
        this.$onCancel = onCancel;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // bit 1 forces the restarted call to run
        int changed = ComposerUtils.updateChangedFlags(this.$changed | 1);
        ActionDialogKt.showDeleteAction(this.$onDismiss, this.$title, this.$content, this.$onSave, this.$dismissible, this.$onCancel, composer, changed);
        return Unit.INSTANCE;
    }
}
