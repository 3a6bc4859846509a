package picker

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.State
import app.picker.PickerContract
import app.values.Unit2
import com.dradenia.android.library.dbData.domain.model.Folder

/**
 * The tap on the folder field of app.browse.FolderViewsKt.FolderNameField: it opens the library's
 * folder picker (PickerContract kind 15, MyLibraryActivity in the FOLDER_PICKER mode) over
 * [activity], and the folder picked there goes to [onResult]. Nothing happens when the field has
 * no activity, and a cancelled pick delivers nothing. [current], [index] and [folderState] are the
 * field's inputs that the click is rebuilt on; the picker takes no input of its own.
 */
class FolderSelectAction(
    @JvmField val activity: Activity?,
    @JvmField val current: Folder?,
    @JvmField val index: Int?,
    @JvmField val onResult: Function1<*, *>,
    @JvmField val folderState: State<*>
) : () -> Unit {

    override fun invoke() {
        val host = activity as? ComponentActivity ?: return
        @Suppress("UNCHECKED_CAST")
        val callback = onResult as Function1<Folder, Any?>
        // One registration per tap, removed again once the picker has answered.
        var launcher: ActivityResultLauncher<Any?>? = null
        @Suppress("UNCHECKED_CAST")
        val contract = PickerContract(15) as androidx.activity.result.contract.ActivityResultContract<Any?, Any?>
        launcher = host.activityResultRegistry.register(KEY_PREFIX + System.nanoTime(), contract) { result ->
            launcher?.unregister()
            (result as? Folder)?.let { callback.invoke(it) }
        }
        launcher.launch(Unit2.INSTANCE)
    }

    private companion object {
        const val KEY_PREFIX = "FolderNameField.folderPicker#"
    }
}
