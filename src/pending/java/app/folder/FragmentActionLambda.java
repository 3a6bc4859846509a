package app.folder;

import app.coroutines.CoroutineLauncher;
import app.coroutines.DefaultDispatcher;
import app.dispatchers.DispatcherIo;
import app.dispatchers.DispatcherMain;
import app.scope.ViewModelScope;
import app.values.Unit2;
import lambda.function.Function0;

/**
 * Action for AddEditFolderFragment. When i is 1 it launches FolderEditTask; any other value calls
 * T0.
 */
public final class FragmentActionLambda implements Function0 {
    public final int i;
    public final AddEditFolderFragment owner;

    public FragmentActionLambda(AddEditFolderFragment addEditFolderFragment, int i) {
        this.i = i;
        this.owner = addEditFolderFragment;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        int i = this.i;
        Unit2 unit2 = Unit2.INSTANCE;
        AddEditFolderFragment addEditFolderFragment = this.owner;
        switch (i) {
            case 0:
                addEditFolderFragment.T0();
                break;
            case 1:
                FolderEditModel folderEditModel = addEditFolderFragment.getViewModel();
                ViewModelScope viewModelScope = androidx.lifecycle.a1_2.k(folderEditModel);
                DispatcherIo dispatcherIo = DefaultDispatcher.scheduler;
                // FolderEditTask is launched in the view model's scope on the main dispatcher.
                CoroutineLauncher.launch(viewModelScope, DispatcherMain.instance, null, new FolderEditTask(folderEditModel, null, 0), 2);
                break;
            default:
                addEditFolderFragment.T0();
                break;
        }
        return unit2;
    }
}
