/*
 * Turns a Boolean into a write on one of the owner's view-model visibility flows. Selector picks
 * the flow: 0 confirm, 1 export, 2 delete hint, and any other value the clear dialog.
 */
package app.cache.dialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class FlagSetter implements Function1 {
    public final int selector;
    public final ClearDataFragment owner;

    public FlagSetter(ClearDataFragment owner, int selector) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        int selector = this.selector;
        Unit unit = Unit.INSTANCE;
        ClearDataFragment owner = this.owner;
        Boolean bool = (Boolean) value;
        bool.getClass();
        switch (selector) {
            case 0:
                MutableStateFlow mutableStateFlow = owner.createViewModel().showConfirmDialog;
                mutableStateFlow.getClass();
                mutableStateFlow.setValue(bool);
                break;
            case 1:
                MutableStateFlow mutableStateFlow2 = owner.createViewModel().showExportDialog;
                mutableStateFlow2.getClass();
                mutableStateFlow2.setValue(bool);
                break;
            case 2:
                MutableStateFlow mutableStateFlow3 = owner.createViewModel().showDeleteHint;
                mutableStateFlow3.getClass();
                mutableStateFlow3.setValue(bool);
                break;
            default:
                MutableStateFlow mutableStateFlow4 = owner.createViewModel().showClearDialog;
                mutableStateFlow4.getClass();
                mutableStateFlow4.setValue(bool);
                break;
        }
        return unit;
    }
}
