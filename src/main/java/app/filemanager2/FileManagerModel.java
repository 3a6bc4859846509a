package app.filemanager2;

import app.dialog.EventViewModel;
import app.form.UiStateHolder;
import app.file.StorageFile;
import app.locus.action.ActionCoroutine;
import androidx.lifecycle.ViewModelKt;

/**
 * View model that holds a single UI state holder for its screen.
 */
public final class FileManagerModel extends EventViewModel {
    public final UiStateHolder state = new UiStateHolder();

    /**
     * Moves the whole root directory to the selected directory, off the main thread. The move
     * itself (size of the root, the transfer with its progress on state, errors into state) is
     * ActionCoroutine kind 19, which reads this model and the target.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public final void moveRootTo(StorageFile selectedDir) {
        kotlinx.coroutines.BuildersKt.launch(
                ViewModelKt.getViewModelScope(this),
                kotlinx.coroutines.Dispatchers.getIO(),
                kotlinx.coroutines.CoroutineStart.DEFAULT,
                (kotlin.jvm.functions.Function2) (Object) new ActionCoroutine(19, null, this, selectedDir));
    }
}
