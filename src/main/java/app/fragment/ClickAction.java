/*
 * Zero-argument click callback for the delete-photo dialog. Kind 0 calls owner.dismiss(). Any
 * other kind casts the owner's model node to ItemViewModel and runs deletePhoto on it. Both paths
 * return Unit2.INSTANCE.
 */
package app.fragment;

import androidx.lifecycle.ViewModelKt;

import app.values.Unit2;
import app.flow2.MultiStateCoroutine;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ClickAction implements lambda.function.Function0 {

    public final DeleteBravaLioPhotoFragment owner;
    public final int kind;
    public ClickAction(final DeleteBravaLioPhotoFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }


    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
            {
                owner.dismiss();
            }
            	return Unit2.INSTANCE;
            default:
            {
                // Throws ClassCastException if getModelNode() returns anything that is not an
                // ItemViewModel.
                final ItemViewModel viewModel = (ItemViewModel)owner.getModelNode();

                    // deletePhoto launches the delete in the view model's own scope.
                    DeletePhotoActionsKt.deletePhoto(viewModel);
            }
            	return Unit2.INSTANCE;
        }
    }
}
