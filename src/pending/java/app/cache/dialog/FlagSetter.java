package app.cache.dialog;

import app.values.z_2;

import lambda.function.k_2;

import xn0.v1_2;

/**
 * Writes the incoming Boolean into one of the view model's four flags. Selector 0 is confirm, 1 is
 * export and 2 is the delete hint; any other value goes to the clear dialog.
 */
public final class FlagSetter implements k_2 {
    public final int selector;
    public final ClearDataFragment owner;

    public FlagSetter(ClearDataFragment owner, int selector) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        int selector = this.selector;
        z_2 unit = z_2.a;
        ClearDataFragment owner = this.owner;
        // A null value fails at getClass() and a non-Boolean fails at the cast, before any flag is
        // touched.
        Boolean bool = (Boolean) value;
        bool.getClass();
        switch (selector) {
            case 0:
                v1_2 mutableStateFlow = owner.createViewModel().showConfirmDialog;
                mutableStateFlow.getClass();
                mutableStateFlow.n(null, bool);
                break;
            case 1:
                v1_2 mutableStateFlow2 = owner.createViewModel().showExportDialog;
                mutableStateFlow2.getClass();
                mutableStateFlow2.n(null, bool);
                break;
            case 2:
                v1_2 mutableStateFlow3 = owner.createViewModel().showDeleteHint;
                mutableStateFlow3.getClass();
                mutableStateFlow3.n(null, bool);
                break;
            default:
                v1_2 mutableStateFlow4 = owner.createViewModel().showClearDialog;
                mutableStateFlow4.getClass();
                mutableStateFlow4.n(null, bool);
                break;
        }
        return unit;
    }
}
