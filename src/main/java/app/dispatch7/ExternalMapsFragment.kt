/*
 * Shows a dialog that lists the map directories and map files saved under two stored list keys, or
 * an illustration when external storage is limited or nothing is stored yet. The floating button
 * and the illustration actions use ManageFilesClickListener to open either the file picker or the
 * all-files-access settings screen. Picker results come back through onActivityResult with request
 * code 12042. OnTaskResult events with code 11016 arrive over EventBus, the same code the settings
 * screen is launched with. Both paths set needsRefresh and rebuild the content, and onDetach then
 * reloads maps once.
 */
package app.dispatch7

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import app.activity2.BaseActivity
import app.actions.ViewClickHandler
import app.ads.createStyledText
import app.callbacks2.ActionDispatcher
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.event.OnTaskResult
import app.file.StorageFile
import app.filebrowser.FileBrowserRequest
import app.filebrowser.model.FileEntry
import app.picker.PickerUtils.createFileTypeIcon
import app.filebrowser.parseFileItem
import app.graphics.DefaultOptions
import app.graphics.ThemeColors
import app.jobs.MapManager
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.listitems.createTextFromResource
import app.locus.intents.IntentApiHelper
import app.locus.rootdir.RootDirHelper
import app.logging.LogCategories
import app.locus.util2.LocusUtils
import app.mapmanager.MapEventHandler
import app.maps.MapsChangeTracker
import app.net2.HtmlUtils
import app.storeitems.LoadingSwitcher
import app.toast.Toaster
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import app.util3.addMapFolder
import app.util3.loadFileList
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import com.dradenia.locus.features.mapManager.MapManagerActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExternalMapsFragment : BaseDialogFragment2() {

    /**
     * Assigned in onAttach by casting the context. createDialog2, refreshContent and
     * ManageFilesClickListener read it, so any of them running before attach throws.
     */
    lateinit var act: BaseActivity
    /**
     * Assigned in createDialog2. refreshContent uses it, so it must only run after the dialog view
     * exists.
     */
    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var flContent: FrameLayout

    /**
     * Read in onDetach, where true triggers a map reload and a success toast.
     */
    var needsRefresh = false

    /**
     * Inflates the switcher layout, wires the floating button to open the picker, and fills the
     * content. It then returns a dialog sized MAX_WH.
     */
    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        val contentView = View.inflate(context, R.layout.view_loading_switcher_rv_fab, null)
        flContent = contentView.findViewById(R.id.frame_layout_container)
        loadingSwitcher = LoadingSwitcher(flContent.id, contentView)

        flContent.findViewById<FloatingActionButton>(R.id.fab).apply {
            setImageResource(R.drawable.ic_add)
            // Action 1 makes ManageFilesClickListener call openFilePicker.
            setOnClickListener(ManageFilesClickListener(this@ExternalMapsFragment, 1))
            IntentApiHelper.showViewWithCallback(this, null)
        }

        val b = DialogBuilder(act, true).apply {
            setTitle(R.string.external_maps, R.drawable.ic_folder_add)
            setCustomView(contentView)
        }

        // Must follow the assignments of flContent and loadingSwitcher, because refreshContent
        // uses both.
        refreshContent()

        return b.create(DialogSize.MAX_WH)
    }

    /**
     * Request code 12042 must match the branch in onActivityResult. Directories and files may both
     * be picked, several at once.
     */
    fun openFilePicker() {
        FileBrowserRequest(12042, intArrayOf(0), null).apply {
            canSelectDir = true
            canSelectFile = true
            allowMultiSelect = true
            specialKey = "SK_MAPS"
            start(this@ExternalMapsFragment)
        }
    }

    /**
     * Picks one of three views. With limited storage and all-files access, it shows an explanation
     * with a settings button. With limited storage and no such access, it shows move-maps info and
     * a manual button. Otherwise it builds the list of stored directories and files.
     */
    fun refreshContent() {
        if (RootDirHelper.isExternalStorageLimited()) {
            if (RootDirHelper.hasAllFilesAccess()) {
                loadingSwitcher.showIllustration(
                    R.drawable.ill_empty,
                    AnnotatedText(R.string.file_manager_storage_manager_external_maps),
                    AnnotatedText(
                        R.string.file_manager_storage_manager_external_maps_desc_X,
                        AnnotatedText(
                            try {
                                // If the app name lookup throws, the error is logged and "App" is
                                // used, so the illustration text is still built.
                                ResourceUtils.getStringRes(R.string._app_name)
                            } catch (e: Exception) {
                                logE("appName", LogCategory.CORE, e)
                                "App"
                            }
                        )
                    )
                )
                // Action 0 makes the button open the all-files-access settings screen.
                loadingSwitcher.setFabAction(R.drawable.ic_settings, ManageFilesClickListener(this, 0))
            } else {
                loadingSwitcher.showIllustration(
                    R.drawable.ill_empty,
                    AnnotatedText(R.string.file_manager_move_external_maps_info),
                    AnnotatedText(R.string.file_manager_move_external_maps_info_desc)
                )
                // The manual button is set only when the data source returns a link for 105.
                // Otherwise the button action is left unchanged.
                LocusUtils.getDataStore().getDataSource().getManualLink(105)?.let {
                    loadingSwitcher.setFabAction(R.drawable.ic_manual, ViewClickHandler(15, this, it))
                }
            }

        } else {
            // Each loaded list feeds its own section, and each section is added only when its list
            // is non-empty.
            val dirsMaps = loadFileList("KEY_S_MISC_DIRS_MAPS")
            val filesMaps = loadFileList("KEY_S_MISC_FILES_MAPS")
            val list = arrayListOf<ListItemParams>()

            if (!dirsMaps.isEmpty()) {
                // The header is added only here, so an empty section leaves no heading.
                list.add(createTextFromResource(R.string.directories))
                dirsMaps.forEach { dir ->
                    val p = ListItemParams(0L).apply {
                        title = dir.name
                        extra = R.drawable.ic_folder
                        // An invalid directory gets a summary in the invalid color. Its file count
                        // below is shown as ~0.
                        if (!MapManager.isMapDirectoryValid2(dir)) {
                            summary = ResourceUtils.getStringRes(R.string.invalid_value)
                                .let { createStyledText(it, color = ThemeColors.getColorInvalidInt()) }
                        }
                        val parentName: String = dir.parent
                        val filesName = ResourceUtils.getStringRes(R.string.files)
                        // Files are counted only in valid directories. For a parent
                        // "/storage/maps" with 12 collected files, the subtitle reads
                        // "/storage/maps,  <files label>: ~12", with the label in bold.
                        val filesCount: Int = if (MapManager.isMapDirectoryValid2(dir)) {
                            val mf = arrayListOf<File>()
                            MapManager.collectMapFiles(0, dir, mf)
                            mf.size
                        } else {
                            0
                        }
                        subtitle = HtmlUtils.toSpannedDefault(
                            "$parentName,&nbsp;&nbsp;<b>$filesName</b>: ~$filesCount"
                        )

                        // Keeps the File on the item, so the dispatcher can act on the row.
                        payload = dir
                    }
                    list.add(p)
                }
            }

            if (!filesMaps.isEmpty()) {
                list.add(createTextFromResource(R.string.files))
                filesMaps.forEach { file ->
                    list.add(ListItemParams(0L).apply {
                        title = file.name
                        subtitle = file.parent
                        // The icon is chosen from the file name.
                        extra = createFileTypeIcon(file.name, DefaultOptions.DEFAULT)
                        payload = file
                    })
                }
            }

            // A non-empty list always holds at least one header and one entry. The list is bound
            // to the recycler view inside flContent, and the loading view is hidden.
            if (list.size > 0) {
                ListBuilder(act, ActionDispatcher(13, list, this))
                    .findRecyclerView(R.id.recycler_view, flContent)

                loadingSwitcher.postLoadingVisibility(false)
            } else {
                loadingSwitcher.showIllustration(
                    R.drawable.ill_empty,
                    AnnotatedText(R.string.nothing_here_yet),
                    AnnotatedText(
                        R.string.tap_X_to_add_folder_maps,
                        AnnotatedText(ResourceImage(R.drawable.ic_add))
                    )
                )
                // Action 2 falls to the else branch of ManageFilesClickListener, which opens the
                // picker.
                loadingSwitcher.setFabAction(R.drawable.ic_add, ManageFilesClickListener(this, 2))
            }
        }
    }

    override fun getState(): AnalyticsParams? {
        // TAG doubles as the analytics screen tag.
        return AnalyticsParams("External maps", TAG, null, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logD("onActivityResult($requestCode, $resultCode, $data)", LogCategory.CORE)
        when (requestCode) {
            12042 -> {
                // A cancelled result or missing data keeps source at -1 and entries empty, so only
                // the refresh below runs.
                var source = -1
                var entries: Array<FileEntry> = emptyArray()
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing "itemsSource" extra yields 0, which still passes the source >= 0
                    // check.
                    source = data.getIntExtra("itemsSource", 0)
                    data.getStringExtra("itemsTitle")
                    entries = arrayListOf<FileEntry>()
                        .apply {
                            // A null array gives no entries. Strings that parseFileItem returns
                            // null for are dropped.
                            data.getStringArrayExtra("entriesData")?.forEach { str ->
                                str.parseFileItem()?.let { add(it) }
                            }
                        }
                        .toTypedArray()
                }
                if (source >= 0 && entries.isNotEmpty()) {
                    // Becomes true when at least one entry is added. Every entry is tried; with 3
                    // entries and the 2nd failing, the 3rd is still added.
                    var anyAdded = false
                    for (entry in entries) {
                        // Each entry id is treated as a storage path for addMapFolder.
                        val newDir = StorageFile(entry.id)
                        if (addMapFolder(newDir)) {
                            anyAdded = true
                        }
                    }
                    // needsRefresh is set only when something was actually added.
                    if (anyAdded) {
                        needsRefresh = true
                    }
                }
                // Runs for every 12042 result, including a cancel, so the view reflects the stored
                // lists.
                refreshContent()
                return
            }
        }

        // Other request codes go to the superclass.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Delivered on the main thread, because refreshContent changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTaskResult) {
        logD("onEvent($event)", LogCategories.mapsUi)

        when (event.requestCode) {
            11016 -> {
                // Without full storage access the event changes nothing.
                if (RootDirHelper.hasFullStorageAccess()) {
                    needsRefresh = true
                    refreshContent()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.act = context as BaseActivity
        // Registration is balanced by the unregister in onDetach.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()

        if (needsRefresh) {
            val activity = act
            // The tracker is invalidated before the reload is requested.
            MapsChangeTracker.invalidate()
            // Only a MapManagerActivity host gets a MapEventHandler with action 1. Other hosts
            // reload with no handler.
            if (activity is MapManagerActivity) {
                MapManager.reloadMaps(activity, false, MapEventHandler(activity, 1), null)
            } else {
                MapManager.reloadMaps(activity, false, null, null)
            }
            Toaster.showShort(R.string.process_successful)
        }

        EventBus.getDefault().unregister(this)
    }

    private companion object {

        private const val TAG = "ExternalMapsFragment"
    }
}
