/*
 * Backs a dialog for adding or editing a folder: it picks an existing folder or a new one from
 * saved-state arguments, then copies each editable setting into its own state flow or field for
 * the UI to change. A combined flow keeps saveEnabled in step with the name and radius fields
 * while the ViewModel scope is alive. On save, the edited values are copied back onto the folder
 * on the IO dispatcher, stored through the repository, announced through FolderEvents and the
 * dialog is closed. Line style changes come back as activity results through the event bus
 * subscription.
 */
package com.dradenia.locus.basic.features.myLibrary.dialogs

import com.dradenia.android.library.dbData.domain.model.Folder

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dialog.EventViewModel as BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddEditFolderViewModel @Inject constructor(
    val folderRepository: FolderRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Starts true and is then recomputed by the combined flow set up in init.
     */
    val saveEnabled = MutableStateFlow(true)

    /**
     * Only an explicit false for modeAdd loads a stored folder; true or a missing value builds a
     * new one with an empty name. In edit mode both non-null assertions throw if folderId is
     * absent or the repository finds no folder.
     */
    val folder = savedStateHandle.get<Boolean>("modeAdd").let {
        if (it == false) {
            folderRepository.getFolder(savedStateHandle.get<Long>("folderId")!!)!!
        } else {
            Folder(name = "", parentId = savedStateHandle.get<Long>("parentId"))
        }
    }

    val nameField: FieldState<String>
    val icon: MutableStateFlow<String?>
    val parentFolder: MutableStateFlow<Folder>
    val labelsModePoints: MutableStateFlow<Int>
    val labelsModeTracks: MutableStateFlow<Int>
    val useParentLineStyle: MutableStateFlow<Boolean>
    val styleLine: MutableStateFlow<LineStyle>
    val drawPointCircles: MutableStateFlow<Boolean>
    val pointCirclesColor: MutableStateFlow<Int>
    val pointCirclesRadius: FieldState<Float>
    val pointCirclesUnits: MutableStateFlow<LineStyle.Units>

    init {
        // from basic row get folder name, parent and icon
        val parent: Folder
        val name: String
        // A folder with no parent shows nameForUi, and its parent is a placeholder with id
        // Long.MAX_VALUE; onSaveRequested never writes that id back because it keeps parentId null
        // for such folders.
        if (folder.parentId == null) {
            name = folder.nameForUi
            // top-level folders get a placeholder parent
            parent = Folder(Long.MAX_VALUE, name = "")
        } else {
            name = folder.name
            // If the parent lookup returns null, the root folder is used instead.
            parent = folder.parentId?.let { folderRepository.getFolder(it) }
                ?: folderRepository.rootFolder()
        }

        val nameState = FieldState.Text(name)
        nameField = nameState
        icon = MutableStateFlow(folder.icon)
        parentFolder = MutableStateFlow(parent)

        // from styles get rest of folder settings
        labelsModePoints = MutableStateFlow(folder.labelsModePoints)
        labelsModeTracks = MutableStateFlow(folder.labelsModeTracks)
        useParentLineStyle = MutableStateFlow(folder.useParentLineStyle)
        styleLine = MutableStateFlow(folder.styleLine)
        drawPointCircles = MutableStateFlow(folder.drawPointCircles)
        pointCirclesColor = MutableStateFlow(folder.pointCirclesColor)
        val radiusState = FieldState.Decimal(folder.pointCirclesRadius, 1.0f)
        pointCirclesRadius = radiusState
        pointCirclesUnits = MutableStateFlow(folder.pointCirclesUnits)

        // saving needs a valid name and, when circles are drawn, a valid radius
        combine(
            nameState.state, drawPointCircles, radiusState.state,
        ) { nameStatus, drawCircles, radiusStatus ->
            arrayOf(nameStatus is FieldState.Status.Valid, drawCircles, radiusStatus is FieldState.Status.Valid)
        }.onEach { (nameValid, drawCircles, radiusValid) ->
            saveEnabled.value = nameValid && (!drawCircles || radiusValid)
        }.launchIn(viewModelScope)
    }

    /**
     * A null field value keeps the folder's stored value. For example, if nameField.value is null,
     * the saved name stays folder.name.
     */
    fun onSaveRequested() {
        viewModelScope.launch(Dispatchers.IO) {
            val newFolder = folder.copy(
                name = nameField.value ?: folder.name,
                icon = icon.value,
                parentId = if (folder.parentId == null) null else parentFolder.value.id,
                timeUpdated = TimeUtils.currentTime(),
                useParentLineStyle = useParentLineStyle.value,
                styleLine = styleLine.value,
                labelsModePoints = labelsModePoints.value,
                labelsModeTracks = labelsModeTracks.value,
                drawPointCircles = drawPointCircles.value,
                pointCirclesColor = pointCirclesColor.value,
                pointCirclesRadius = pointCirclesRadius.value ?: folder.pointCirclesRadius,
                pointCirclesUnits = pointCirclesUnits.value,
            )
            // Whatever save returns is passed on unchanged to FolderEvents.
            val result = folderRepository.save(newFolder)

            // reloadStyles is true if the use-parent flag changed or if the line style's byte form
            // differs in any byte. It compares the loaded folder with the edited values, not with
            // the stored copy.
            FolderEvents.send(result, reloadStyles = folder.useParentLineStyle != useParentLineStyle.value ||
                    !folder.styleLine.asBytes.contentEquals(styleLine.value.asBytes),
            )
            // Runs inside the IO coroutine, after the event has been sent.
            close()
        }
    }

    /**
     * Runs on the main thread and reacts only to an OK result for request code 20301. The non-null
     * assertions throw if the result data carries no style or line style.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityEvents.OnActivityResult) {
        // result of the line style editor
        if (event.requestCode == 20301 && event.resultCode == Activity.RESULT_OK) {
            val useParent = StyleEditorActivity.isUseParentStyle(event.data)
            val style = StyleEditorActivity.getStyle(event.data)!!.lineStyle!!
            useParentLineStyle.value = useParent
            styleLine.value = style
        }
    }

    /**
     * True only for a positive id.
     */
    val isExisting: Boolean
        get() = folder.id > 0
}
