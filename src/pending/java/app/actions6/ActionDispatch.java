/*
 * Runs one of two actions on its CopyItemsFragment when invoked: kind 1 reloads the fragment's
 * CopyItemsViewModel, while kind 0 and every other kind dismiss the fragment; each returns Unit.
 */
package app.actions6;

public final class ActionDispatch implements kotlin.jvm.functions.Function0 {

    public final int kind;

    public final CopyItemsFragment owner;

    public ActionDispatch(CopyItemsFragment source, int kind ) {
        this.kind = kind;
        this.owner = source;
    }

    @Override
    public final Object invoke() {
        switch( kind) {
            case 0:
                owner.dismiss();
                return kotlin.Unit.INSTANCE;

            case 1:
                ((CopyItemsViewModel) owner.viewModelLazy.getValue()).reload();
                return kotlin.Unit.INSTANCE;

            default:
                owner.dismiss();
                return kotlin.Unit.INSTANCE;
        }
    }
}
