/*
 * Runs one of the add/edit-folder dialog's actions, chosen by i: case 1 starts the folder edit
 * work in the background, while case 0 and every other value just dismiss the dialog. invoke
 * always returns Unit2.INSTANCE without waiting for the launched work.
 */
package app.folder;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import app.dispatchers.DispatcherIo;
import app.scope.ViewModelScope;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;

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
                addEditFolderFragment.dismiss();
                break;
            case 1:
                // Because the job belongs to viewModelScope, it is cancelled when the view model
                // is cleared, not when this fragment is dismissed.
                FolderEditModel folderEditModel = addEditFolderFragment.getViewModel();
                ViewModelScope viewModelScope = androidx.lifecycle.ViewModelKt.getViewModelScope(folderEditModel);
                DispatcherIo dispatcherIo = Dispatchers.getIO();
                // FolderEditTask is launched in the view model's scope on the IO dispatcher.
                BuildersKt.launch(viewModelScope, dispatcherIo, CoroutineStart.DEFAULT, new FolderEditTask(folderEditModel, null, 0));
                break;
            default:
                addEditFolderFragment.dismiss();
                break;
        }
        return unit2;
    }
}
