package app.compose3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import runtime.ComposerUtils;

import app.ui6.AnnotatedText;

/**
 * Restart lambda that calls ActionDialogKt.showToggleAction again with the arguments captured on the previous
 * call.
 */
public final class ToggleActionRecompose implements Function2 {
    public final Function0 $onDismiss;
    public final DialogAction $dialogAction;
    public final AnnotatedText $title;
    public final Function0 $onCancel;
    public final boolean $dismissible;
    public final AnnotatedText $cancelLabel;
    public final Function0 $onToggle;
    public final int $changed;
    public final int $default;

    public ToggleActionRecompose(Function0 onDismiss, DialogAction dialogAction, AnnotatedText title, Function0 onCancel, boolean dismissible,
            AnnotatedText cancelLabel, Function0 onToggle, int changed, int defaultFlags) {
        this.$onDismiss = onDismiss;
        this.$dialogAction = dialogAction;
        this.$title = title;
        this.$onCancel = onCancel;
        this.$dismissible = dismissible;
        this.$cancelLabel = cancelLabel;
        this.$onToggle = onToggle;
        this.$changed = changed;
        this.$default = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // bit 1 forces the restarted call to run
        int changed = ComposerUtils.updateChangedFlags(this.$changed | 1);
        ActionDialogKt.showToggleAction(this.$onDismiss, this.$dialogAction, this.$title, this.$onCancel, this.$dismissible, this.$cancelLabel, this.$onToggle, composer, changed, this.$default);
        return Unit.INSTANCE;
    }
}
