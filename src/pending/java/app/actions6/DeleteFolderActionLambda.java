/*
 * Zero-argument callback for MoveItemsFragment. Kind 0 confirms the move through the fragment's
 * MoveToFolderViewModel, and every other kind dismisses the fragment.
 */
package app.actions6;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DeleteFolderActionLambda implements Function0 {
    public final int kind;
    public final MoveItemsFragment owner;

    public DeleteFolderActionLambda(MoveItemsFragment moveItemsFragment, int kind) {
        this.kind = kind;
        this.owner = moveItemsFragment;
    }

    @Override
    public final Object invoke() {
        // Kind 1 and all other values take the same dismiss path.
        switch (kind) {
            case 0:
                ((MoveToFolderViewModel) this.owner.viewModel.getValue()).onConfirm();
                break;
            case 1:
                this.owner.dismiss();
                break;
            default:
                this.owner.dismiss();
                break;
        }
        return Unit.INSTANCE;
    }
}
