package app.compose3;

import app.compose.CallbackAction;

import functions.NoArgFunction;
import functions.TwoArgFunction;

import runtime.ComposerCompanion;
import runtime.ComposerEmpty;
import runtime.UiComposer;
import runtime.UiComposerImpl;

import app.values.Unit2;

/**
 * Two confirmation dialogs that differ only in their action and callback: kind 0 is REMOVE, and
 * any other kind is DELETE.
 */
public final class ConfirmActionLambda implements TwoArgFunction {
    public final int kind;
    public final NoArgFunction $confirmAction;
    public final NoArgFunction $item;
    public final NoArgFunction $dismissAction;

    public ConfirmActionLambda(NoArgFunction confirmAction, NoArgFunction item, NoArgFunction dismissAction, int kind) {
        this.kind = kind;
        this.$confirmAction = confirmAction;
        this.$item = item;
        this.$dismissAction = dismissAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return confirmRemove((UiComposer) obj, (Integer) obj2);
            default:
                return confirmDelete((UiComposer) obj, (Integer) obj2);
        }
    }

    public final Unit2 confirmRemove(UiComposer composer, int i) {
        ComposerEmpty empty = ComposerCompanion.EMPTY;
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
        // The body is skipped only when the low two bits equal exactly 2.
        if (composerImpl.shouldRun(i & 1, (i & 3) != 2)) {
            DialogAction dialogAction = DialogAction.REMOVE;
            // The callback is rebuilt only when $item changed or nothing is remembered yet.
            // Otherwise the same instance is reused across recompositions.
            boolean g = composerImpl.changed(this.$item);
            Object result = composerImpl.rememberedValue();
            if (g || result == empty) {
                // The first argument differs from the delete variant (24 here, 22 there), so keep
                // each number paired with its action.
                result = new CallbackAction(24, this.$item);
                composerImpl.updateRememberedValue(result);
            }
            ActionDialogKt.showToggleAction(this.$confirmAction, dialogAction, null, (NoArgFunction) result, true, null, this.$dismissAction, composerImpl, 48, 36);
        } else {
            composerImpl.skipGroup();
        }
        return Unit2.INSTANCE;
    }

    public final Unit2 confirmDelete(UiComposer composer, int i) {
        ComposerEmpty empty = ComposerCompanion.EMPTY;
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
        if (composerImpl.shouldRun(i & 1, (i & 3) != 2)) {
            DialogAction dialogAction = DialogAction.DELETE;
            boolean g = composerImpl.changed(this.$item);
            Object result = composerImpl.rememberedValue();
            if (g || result == empty) {
                result = new CallbackAction(22, this.$item);
                composerImpl.updateRememberedValue(result);
            }
            ActionDialogKt.showToggleAction(this.$confirmAction, dialogAction, null, (NoArgFunction) result, true, null, this.$dismissAction, composerImpl, 48, 36);
        } else {
            composerImpl.skipGroup();
        }
        return Unit2.INSTANCE;
    }
}
