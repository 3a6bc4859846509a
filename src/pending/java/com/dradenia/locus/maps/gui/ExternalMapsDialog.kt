package com.dradenia.locus.maps.gui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import o.ActivityCallbacks
import o.ActivityRequest
import o.AppContext
import o.AppVersion
import o.ConfirmDialog
import o.AppEvents
import o.DialogShower
import o.FileBrowser
import o.FileValidator
import o.HostActivity2
import o.HtmlFormatter
import o.IconProvider
import o.Icons
import o.ItemAdapter
import o.ListItem
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import app.activity2.BaseActivity
import o.LogCategory
import o.LogLevel
import o.Logger
import o.MapsStorage
import app.util3.loadFileList
import app.util3.removeFromFileList
import o.MaterialDialog
import o.RecyclerBuilder
import o.StoragePermission
import o.StringResolver
import o.TextUtils2
import o.ThemeColors
import o.Toaster
import o.setVisible

/**
 * Dialog for managing external directories and files with maps.
 */
class ExternalMapsDialog : DialogFragmentEx() {

    /** Related activity for this dialog. */
    private lateinit var activity: ActivityCallbacks
    /** Loading switch state. */
    private lateinit var loadingSwitcher: LoadingSwitcher

    /** Flag indicating, that there is a need to redraw loading state. */
    private var reloadPending = false

    /** Layout container for content itself. */
    private lateinit var contentLayout: FrameLayout

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // cache object
        activity = ctx as ActivityCallbacks

        // register to EventBus
        EventBus.getDefault().register(this)
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // prepare lowest layout container
        val baseView = View.inflate(
                requireContext(), R.layout.view_loading_switcher_rv_fab, null)
        // create loading switch
        contentLayout = baseView.findViewById(R.id.frame_layout_container)
        loadingSwitcher = LoadingSwitcher(contentLayout.id, baseView)

        // setup FAB
        val fab = contentLayout.findViewById<FloatingActionButton>(R.id.fab)
        fab.setImageResource(R.drawable.ic_add)
        fab.setOnClickListener {
            // launch file picker
            launchFilePicker()
        }
        fab.setVisible()

        // prepare builder
        return MaterialDialog.AlertDialogBuilder(
                activity as Context, true)
                .apply {
                    setTitle(R.string.external_maps, R.drawable.ic_folder_add)
                    setCustomView(baseView)
                }
                .also {
                    // Runs before build() but after contentLayout and loadingSwitcher are set
                    // above. loadContent uses both, so it must not move earlier.
                    loadContent()
                }
                .build(MaterialDialog.DialogSize.MAX_WH)
    }

    override fun onDestroy() {
        super.onDestroy()

        // it there was a change, notify manager
        if (reloadPending) {
            // Storage is saved only when something changed here: a picker result accepted by
            // handleResult, a removal, or a granted permission.
            MapsStorage.save(activity as BaseActivity, null)
        }

        // unregister from EventBus
        EventBus.getDefault().unregister(this)
    }

    /**
     * Load content of this dialog.
     */
    @SuppressLint("NewApi")
    private fun loadContent() {
        // Without access no list is built. The prompt explains how to get access instead.
        if (!MapsStorage.hasAccess()) {
            showStoragePrompt()
            return
        }

        // prepare data
        val directories = loadFileList("KEY_S_MISC_DIRS_MAPS")
        val files = loadFileList("KEY_S_MISC_FILES_MAPS")

        // allocate list
        val list = ArrayList<ListItem>()

        // add directories if really exists
        if (directories.isNotEmpty()) {
            list.add(ListItem.header(R.string.directories))
            directories.forEach { directory ->
                list.add(ListItem(0L).apply {
                    title = directory.name
                    icon = R.drawable.ic_folder
                    // Invalid directories stay listed, with an accent badge, so the user can still
                    // remove them.
                    if (!FileValidator.isValid(directory)) {
                        val sb = StringResolver.getString(R.string.invalid_value)
                        badge = TextUtils2.styled(sb, color = ThemeColors.accentColor())
                    }
                    // Throws if the directory has no parent, for example a filesystem root.
                    subtitle = HtmlFormatter.format("${directory.parent!!},&nbsp;&nbsp;" +
                            "<b>${StringResolver.getString(R.string.files)}</b>: ~" +
                            "${FileValidator.formattedSize(directory)}")
                    data = directory
                })
            }
        }

        // add files
        if (files.isNotEmpty()) {
            list.add(ListItem.header(R.string.files))
            files.forEach { file ->
                list.add(ListItem(0L).apply {
                    title = file.name
                    // Throws for a file without a parent path.
                    subtitle = file.parent!!
                    icon = IconProvider.iconFor(file.name, Icons.IMAGE24)
                    data = file
                })
            }
        }

        // if there are some data, prepare adapter
        if (list.size > 0) {
            RecyclerBuilder(activity as Context) {
                setItems(list)
                setup()
                setSelectable(true)

                // set callbacks
                setCallbacks(object : ItemAdapter.ItemActionCallbacks {

                    override fun onItemClick(item: ListItem, view: View) {
                        // Headers carry no File. A null here shows a toast and opens no menu.
                        val file = item.data as File?
                        if (file == null) {
                            Toaster.show(11501, "invalid file object")
                            return
                        }

                        // create menu
                        PopupMenuEx(activity as Context, view).apply {
                            addItem(1, R.string.remove, R.drawable.ic_delete) {
                                removeFile(file)
                                true
                            }
                        }.showPopup()
                    }

                    // Returning true consumes the long click, so nothing else reacts to it.
                    override fun onItemLongClick(item: ListItem): Boolean {
                        // do nothing
                        return true
                    }
                })
            }.attachAndCreate(contentLayout, R.id.recycler_view)

            // show data in view
            loadingSwitcher.postLoadingVisibility(false)
            return
        }

        // show empty state
        loadingSwitcher.showInfoState(R.drawable.var_panel_info_empty_01,
                AnnotatedText(StringResolver.getString(R.string.nothing_here_yet)),
                AnnotatedText(StringResolver.getStringWithImage(R.string.tap_X_to_add_folder_maps,
                R.drawable.ic_add).toString()))
        loadingSwitcher.setFabAction(R.drawable.ic_add) {
            launchFilePicker()
        }
    }

    /**
     * Method for showing information about performed permission changes. If
     * permission wasn't granted so far, user is notified about status and
     * action for request permission is shown.
     */
    private fun showStoragePrompt() {
        // The permission is granted but access is still missing, so the action opens settings.
        // Request code 11015 must match the check in onEvent.
        if (StoragePermission.isGranted()) {
            loadingSwitcher.showInfoState(
                    R.drawable.var_panel_info_empty_01,
                    AnnotatedText(StringResolver.getString(R.string.file_manager_storage_manager_external_maps)),
                    AnnotatedText(StringResolver.getString(R.string.file_manager_storage_manager_external_maps_desc_X,
                            AppVersion.getAppName())))
            loadingSwitcher.setFabAction(R.drawable.ic_settings) {
                // request permission by opening settings
                StoragePermission.request(activity as BaseActivity, 11015)
            }
            return
        }

        // show basic state
        loadingSwitcher.showInfoState(
                R.drawable.var_panel_info_empty_01,
                AnnotatedText(StringResolver.getString(R.string.file_manager_move_external_maps_info)),
                AnnotatedText(StringResolver.getString(R.string.file_manager_move_external_maps_info_desc)))
        // The manual action is added only when menu item 105 exists. Otherwise the empty state has
        // no button.
        val mi = AppContext.get().menu.getItem(105)
        mi?.let { item ->
            loadingSwitcher.setFabAction(R.drawable.ic_manual) {
                AppContext.get().menu.openItem(activity as Context, item)
            }
        }
    }

    /**
     * Launch native file browser for choosing new files
     * (folders or files or both) for external maps.
     */
    private fun launchFilePicker() {
        // Request code 12042 must match the branch in onActivityResult, or the picked paths are
        // ignored.
        ActivityRequest(12042, intArrayOf(0)).apply {
            isFolderMode = true
            isFileMode = true
            isMultiSelect = true
            setKey("SK_MAPS")
            start(this@ExternalMapsDialog)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.i("onActivityResult($requestCode, $resultCode, $data)")

        // check request code
        when (requestCode) {

            // new data arrived from file choose dialog
            12042 -> {
                val result = FileBrowser.ActivityResultData(resultCode, data)
                // notify manager and process result
                if (result.isOk && MapsStorage.handleResult(result.files)) {
                    this.reloadPending = true
                }

                // always load data for maps
                loadContent()
            }

            // unknown case, leave default handling
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Remove specific file from current list and related manager for maps.
     * @param file file to be removed
     */
    private fun removeFile(file: File) {
        // Bail out unless Ɨ() returns an ActivityCallbacks, because the confirm dialog below casts
        // it to one and then to Context.
        if (getActivity() == null || getActivity() !is ActivityCallbacks) {
            Logger.w("clickDeleteRecord($file), incorrect current activity")
            return
        }

        // prepare dialog
        ConfirmDialog(getActivity() as ActivityCallbacks as Context,
                ConfirmDialog.ButtonKind.REMOVE)
                .setMessage(file.name)
                .setOnConfirm(object : MaterialDialog.ActionMenuListener {
                    override fun onAction(dialog: MaterialDialog,
                            view: View, position: Int): Boolean {

                        // remove file from manager
                        if (file.exists()) {
                            if (file.isFile) {
                                removeFromFileList(file, "KEY_S_MISC_FILES_MAPS")
                            } else {
                                removeFromFileList(file, "KEY_S_MISC_DIRS_MAPS")
                            }
                        } else {
                            removeFromFileList(file, "KEY_S_MISC_FILES_MAPS")
                            removeFromFileList(file, "KEY_S_MISC_DIRS_MAPS")
                        }

                        // reload content
                        reloadPending = true
                        loadContent()
                        return true
                    }
                })
                .show()
    }

    /**
     * Called when an [AppEvents.ActivityResultEvent] event it triggered
     * from app dispatcher.
     * @param event event related to Activity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NewApi")
    fun onEvent(event: AppEvents.ActivityResultEvent) {
        // debug log of received event
        val category = LogCategory.FILE_MANAGER
        val tag = Logger.getTag(-1)
        val error: Throwable? = null
        // The debug line is built only when the category's level priority is at or below DEBUG.
        if (category.level.priority <= LogLevel.DEBUG.priority) {
            Logger.d(category.prefix + tag, "onEvent($event)", arrayOf<Any>(), error)
        }

        // check if we have correct response
        if (event.requestCode == 11015 &&
                StoragePermission.wasGranted()) {

            // permission was granted
            reloadPending = true
            loadContent()
        }
    }

    companion object {

        /**
         * Show dialog over the given activity.
         * @param act current activity
         */
        @JvmStatic
        fun show(act: ActivityCallbacks) {
            // Throws ClassCastException if the activity is not a HostActivity2. The tag identifies
            // this dialog instance for the shower.
            DialogShower.show(ExternalMapsDialog(), act as HostActivity2,
                    "DIALOG_TAG_FILE_MAP_DIRECTORIES")
        }
    }
}
