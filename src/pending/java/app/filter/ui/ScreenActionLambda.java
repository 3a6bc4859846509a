/*
 * Maps filter-screen events to fragment or view-model actions by kind. Kinds 0 and 1 switch the
 * view model's screenMode to the geocache editor or the manager. Kinds 2, 5 and 7 request an item
 * id with a FilterIdLambda callback, and kind 10 opens the editor with no filter. The remaining
 * kinds either navigate back or dismiss.
 */
package app.filter.ui;

import kotlinx.coroutines.flow.MutableStateFlow;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;

public final class ScreenActionLambda implements Function0 {

    public final int $kind;
    public final DataFilterFragment screen;

    public ScreenActionLambda(DataFilterFragment screen, int kind) {
        this.$kind = kind;
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        DataFilterFragment dataFilterFragment = screen;
        switch ($kind) {
            case 0:
            {
                MutableStateFlow flow$iv = dataFilterFragment.createViewModel().screenMode;
                // Null-checks the flow before writing; MutableStateFlow.setValue notifies
                // collectors only when the new value differs from the current one.
                flow$iv.getClass();
                flow$iv.setValue(EditorType.EDITOR_GC);
                return Unit2.INSTANCE;
            }
            case 1:
            {
                MutableStateFlow flow$iv = dataFilterFragment.createViewModel().screenMode;
                flow$iv.getClass();
                flow$iv.setValue(EditorType.MANAGER);
                return Unit2.INSTANCE;
            }
            case 2:
                // The callback kind decides what happens with the returned id: 4 opens content
                // visibility, while 1 and 2 only dismiss.
                dataFilterFragment.createViewModel()
                    .requestItemId(new FilterIdLambda(dataFilterFragment, 4));
                return Unit2.INSTANCE;
            case 3:
                dataFilterFragment.onBackNavigation();
                return Unit2.INSTANCE;
            case 4:
                dataFilterFragment.onBackNavigation();
                return Unit2.INSTANCE;
            case 5:
                dataFilterFragment.createViewModel()
                    .requestItemId(new FilterIdLambda(dataFilterFragment, 1));
                return Unit2.INSTANCE;
            case 6:
                dataFilterFragment.onBackNavigation();
                return Unit2.INSTANCE;
            case 7:
                dataFilterFragment.createViewModel()
                    .requestItemId(new FilterIdLambda(dataFilterFragment, 2));
                return Unit2.INSTANCE;
            case 8:
                dataFilterFragment.dismiss();
                return Unit2.INSTANCE;
            case 9:
                dataFilterFragment.onBackNavigation();
                return Unit2.INSTANCE;
            case 10:
                // Passes a null filter, unlike FilterApplyLambda kind 1, which edits a given one.
                dataFilterFragment.createViewModel()
                    .editFilter(null);
                return Unit2.INSTANCE;
            case 11:
                dataFilterFragment.onBackNavigation();
                return Unit2.INSTANCE;
            // Kind 12, and any kind outside 0–11, dismisses, like kind 8.
            default:
                dataFilterFragment.dismiss();
                return Unit2.INSTANCE;
        }
    }
}
