/*
 * Builds the confirmation dialog for removing or deleting one item, as a two-argument composable.
 * Kind 0 shows DialogAction.REMOVE and any other kind shows DialogAction.DELETE. Both paths
 * remember a CallbackAction bound to the item, then pass it with the confirm and dismiss callbacks
 * to ActionDialogKt.showToggleAction.
 */
package app.compose3;

import runtime.ComposerUtils;
import app.compose.CallbackAction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.values.Unit2;

public final class ConfirmActionLambda implements Function2 {
    /**
     * Selects the variant: 0 means remove, and every other value means delete.
     */
    public final int kind;
    public final Function0 $confirmAction;
    public final Function0 $item;
    public final Function0 $dismissAction;

    public ConfirmActionLambda(Function0 confirmAction, Function0 item, Function0 dismissAction, int kind) {
        this.kind = kind;
        this.$confirmAction = confirmAction;
        this.$item = item;
        this.$dismissAction = dismissAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return confirmRemove((Composer) obj, (Integer) obj2);
            default:
                return confirmDelete((Composer) obj, (Integer) obj2);
        }
    }

    public final Unit2 confirmRemove(Composer composer, int i) {
        Object empty = Composer.Companion.getEmpty();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, i & 1, (i & 3) != 2)) {
            DialogAction dialogAction = DialogAction.REMOVE;
            // The changed check and the rememberedValue read must run in this order on every
            // composition, because the composer reads its slots in sequence.
            boolean g = composerImpl.changed(this.$item);
            Object result = composerImpl.rememberedValue();
            // Rebuilds the callback when the item differs from last time or the slot is still
            // empty, as on first composition; otherwise the stored CallbackAction is reused, so
            // the same item keeps the same callback instance across recompositions.
            if (g || result == empty) {
                result = new CallbackAction(24, this.$item);
                composerImpl.updateRememberedValue(result);
            }
            ActionDialogKt.showToggleAction(this.$confirmAction, dialogAction, null, (Function0) result, true, null, this.$dismissAction, composerImpl, 48, 36);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }

    public final Unit2 confirmDelete(Composer composer, int i) {
        Object empty = Composer.Companion.getEmpty();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, i & 1, (i & 3) != 2)) {
            DialogAction dialogAction = DialogAction.DELETE;
            boolean g = composerImpl.changed(this.$item);
            Object result = composerImpl.rememberedValue();
            if (g || result == empty) {
                // Same remember pattern as confirmRemove, but builds the CallbackAction with code
                // 22 instead of 24.
                result = new CallbackAction(22, this.$item);
                composerImpl.updateRememberedValue(result);
            }
            ActionDialogKt.showToggleAction(this.$confirmAction, dialogAction, null, (Function0) result, true, null, this.$dismissAction, composerImpl, 48, 36);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }
}
