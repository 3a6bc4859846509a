package app.folder

import android.app.Activity
import android.os.Bundle
import app.context.AppContextHolder
import app.draw.LineStyleEditDialog
import app.geocaching2.GeocachingUtils
import locus.api.objects.styles.GeoDataStyle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dradenia.android.library.dbData.domain.model.Folder
import app.dialog.EventViewModel
import app.db.FolderRepository
import app.form.FloatValidator
import app.form.StringValidator
import locus.api.objects.styles.LineStyle
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.event.OnTaskResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.map
import app.form.ValidResult
import app.ads.getGeoDataStyle

/**
 * Add or edit model for one folder. Every editable field is seeded from the folder and kept in its
 * own state flow.
 */
class FolderEditModel(
    savedStateHandle: SavedStateHandle,
    val repository: FolderRepository,
) : EventViewModel() {

    /**
     * Holds the negation of the save check below: true while the title fails its minimum length,
     * or while circles are drawn with a radius under the minimum.
     */
    val isLoading = MutableStateFlow(true)

    val folder: Folder
    val parentFolder: MutableStateFlow<Folder>

    val titleState: StringValidator
    val iconState: MutableStateFlow<SimpleIcon?>

    val labelsModePoints: MutableStateFlow<LabelsMode>
    val labelsModeTracks: MutableStateFlow<LabelsMode>

    val useParentLineStyle: MutableStateFlow<Boolean?>
    val styleLine: MutableStateFlow<LineStyle>

    val drawPointCircles: MutableStateFlow<Boolean?>
    val pointCirclesColor: MutableStateFlow<Int>
    val pointCirclesRadius: FloatValidator
    val pointCirclesUnits: MutableStateFlow<app.options.DistanceUnit>

    init {
        // get folder
        val isAdding: Boolean = savedStateHandle["modeAdd"] ?: true
        // A missing "modeAdd" means adding. The new folder has an empty name, and its parentId
        // comes from saved state, which may be null.
        folder = if (isAdding) {
            // create default
            Folder(
                name = "",
                parentId = savedStateHandle["parentId"],
            )
        } else {
            // Edit mode needs both a "folderId" and a stored folder with that id. Either one
            // missing throws here.
            val folderId: Long = savedStateHandle["folderId"]!!
            repository.getFolder(folderId)!!
        }

        // a folder without parent gets a main parent placeholder, others their
        // parent or the root folder
        val title: String?
        val parent = if (folder.parentId == null) {
            // Top-level folders show nameForUi as their title. Their parent is a placeholder with
            // id Long.MAX_VALUE.
            title = folder.nameForUi
            // main parent
            Folder(id = Long.MAX_VALUE, name = "")
        } else {
            title = folder.name
            // A parent id with no stored folder falls back to the root folder.
            folder.parentId?.let { parentId ->
                repository.getFolder(parentId) ?: repository.getFolderRootBase()
            } ?: repository.getFolderRootBase()
        }

        // set initial state
        titleState = StringValidator(title, 0, 0, null, null, 126)
        iconState = MutableStateFlow(folder.icon)
        parentFolder = MutableStateFlow(parent)

        labelsModePoints = MutableStateFlow(folder.labelsModePoints)
        labelsModeTracks = MutableStateFlow(folder.labelsModeTracks)

        useParentLineStyle = MutableStateFlow(folder.useParentLineStyle)
        styleLine = MutableStateFlow(folder.styleLine)

        drawPointCircles = MutableStateFlow(folder.drawPointCircles)
        pointCirclesColor = MutableStateFlow(folder.pointCirclesColor)
        // A radius under 1 fails the min check. This only blocks saving while drawPointCircles is
        // true.
        pointCirclesRadius = FloatValidator(folder.pointCirclesRadius, 1f, 0f, 4)
        pointCirclesUnits = MutableStateFlow(folder.pointCirclesUnits)

        // observe state
        combine(
            titleState.resultFlow.map { it is ValidResult<*> },
            drawPointCircles,
            pointCirclesRadius.resultFlow.map { it is ValidResult<*> },
        ) { titleOk, drawCircles, radiusOk ->
            titleOk && (drawCircles != true || radiusOk)
        }.onEach { canSave ->
            isLoading.value = !canSave
        }.launchIn(viewModelScope)
    }

    /**
     * Saves the edited folder in the background (BackgroundTask's first task): the folder is
     * stored with the edited values, its style is refreshed on the map and [onFolderSaved] then
     * closes the screen.
     */
    fun save() {
        viewModelScope.launch(Dispatchers.IO, block = BackgroundTask(this, null, 0) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Opens the line style editor for the folder's line style; its result (request 20301) comes
     * back to [onEvent]. The editor may offer the parent's line style: it gets the picked
     * [parent]'s id, or -1 for a root folder and for a parent that is not stored.
     */
    fun editLineStyle(isRootFolder: Boolean, parent: Folder, useParentStyle: Boolean?, lineStyle: LineStyle) {
        val activity = AppContextHolder.currentActivity ?: return
        val style = GeoDataStyle()
        style.lineStyle = lineStyle
        val parentId = if (isRootFolder) -1L else repository.getFolder(parent.id)?.id ?: -1L
        val args = Bundle()
        args.putBoolean("EXTRA_USE_FOLDER", useParentStyle == true)
        args.putByteArray("EXTRA_STYLE", style.getAsBytes())
        args.putInt("EXTRA_REQUEST_CODE", 20301)
        args.putLong("EXTRA_FOLDER_ID", parentId)
        args.putBoolean("EXTRA_ALLOW_USE_UNITS", true)
        args.putBoolean("EXTRA_ALLOW_USE_FILL", true)
        val dialog = LineStyleEditDialog()
        dialog.arguments = args
        GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_TRACK_STYLE_EDIT")
    }

    /** The folder is stored: the screen gets the default event, which closes it. */
    fun onFolderSaved() {
        sendDefaultEvent()
    }

    fun isExistingFolder(): Boolean {
        // Only ids above zero count as stored folders.
        return folder.id > 0L
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTaskResult) {
        // result data of the finished task
        val data = event.data
        // Only results with request code 20301 and RESULT_OK are handled.
        if (event.requestCode == 20301 && event.resultCode == Activity.RESULT_OK) {
            // read what user selected
            val useParent = data != null &&
                    data.hasExtra("EXTRA_USE_FOLDER") &&
                    data.getBooleanExtra("EXTRA_USE_FOLDER", false)
            // A missing style or line style throws here. useParent instead falls back to false
            // when data or the extra is absent.
            val style = data.getGeoDataStyle()!!
            val lineStyle = style.lineStyle!!

            // store values and update UI
            useParentLineStyle.value = useParent
            styleLine.value = lineStyle
        }
    }
}
