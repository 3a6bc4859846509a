/*
 * Supplies TRUE while the view model's stopped flag is false and FALSE once it is set; all modes
 * read the same flag. The flag is read on every invoke, so a directory copy in RootMoveActions,
 * which uses this as its continue check, sees a stop at the next file.
 */
package app.filemanager;

import app.dialog.EventViewModel;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class IsNotRunningSupplier implements Function0 {
    public final /* synthetic */ int mode;
    public final /* synthetic */ EventViewModel viewModel;

    public /* synthetic */ IsNotRunningSupplier(EventViewModel eventViewModel, int i) {
        this.mode = i;
        this.viewModel = eventViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EventViewModel eventViewModel = this.viewModel;
        boolean z;
        switch (this.mode) {
            case 0:
                z = eventViewModel.stopped;
                break;
            case 1:
                z = eventViewModel.stopped;
                break;
            default:
                z = eventViewModel.stopped;
                break;
        }
        return Boolean.valueOf(!z);
    }
}
