/*
 * Shows a dialog that lists the directories held by PhotoDirectories. The user adds a directory
 * through a folder picker, removes one through a popup menu, and toggles each entry's checked and
 * include-subdirectories flags. showDialog checks support first, and onCreateDialog then wires the
 * add button and calls updateList, which shows either an empty-state panel or a DirectoryAdapter.
 * A pick starts a request with code 12051, whose result returns through onActivityResult to
 * onDirectoriesSelected, which stores the folder and rebuilds the list.
 */
package com.dradenia.locus.basic.features.geoTaggedPhotos

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ListView
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import java.util.Arrays
import weltatra.android.locus.R
import o.ActionDispatcher
import o.ActivityHolder
import o.ActivityRequest
import o.ActivityTracker
import o.AdapterHelper
import o.AppPaths
import o.BaseListAdapter
import o.CheckableImageButton
import o.DialogShower
import o.IconFactory
import app.error.ErrorInfo
import app.storeitems.LoadingSwitcher
import o.Logger
import app.activity2.BaseActivity
import o.MaterialDialog
import o.PhotoDirectories
import o.PhotoDirectory
import o.StorageEntry
import o.ThemeColors
import o.Toaster
import o.StringResolver

/**
 * Dialog that allows to set settings for geo tagged photos feature.
 */
class GeoTaggedPhotosSetDialog : DialogFragmentEx() {

    /**
     * Companion to allow shortcut construction.
     */
    companion object {

        /**
         * Show picture set dialog.
         */
        fun showDialog(act: BaseActivity) {
            // When custom directories are unsupported, a long toast naming
            // AppPaths.dirPhotoExternal is shown instead, and no dialog is created.
            if (!PhotoDirectories.support.isSupported) {
                Toaster.show(
                    StringResolver.getS(R.string.geotagged_photos_a11_custom_dirs_not_supported_X,
                        AppPaths.dirPhotoExternal),
                    Toaster.ToastDuration.LONG)
                return
            }

            val dialog = GeoTaggedPhotosSetDialog()
            DialogShower.show(dialog, act, "DIALOG_TAG_GEOTAGGED_PHOTOS_DIRECTORIES")
        }
    }

    /**
     * List view that has been initialized.
     */
    private lateinit var lvContainer: ListView

    /**
     * Switcher used for empty info.
     */
    private lateinit var loadingSwitcher: LoadingSwitcher

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // create builder
        val builder = MaterialDialog.AlertDialogBuilder(requireContext(), true)
        builder.setTitleAndIcon(R.string.settings, R.drawable.ic_photo)

        val views = View.inflate(requireActivity(), R.layout.geotagged_photos_dialog, null) as ViewGroup
        // The switcher wraps the same frame container that holds the list and the button, and it
        // must be assigned before updateList runs below, since that method uses it.
        loadingSwitcher = LoadingSwitcher(R.id.frame_layout_container, views)
        val flContainer = views.findViewById<FrameLayout>(R.id.frame_layout_container)

        // prepare list view
        lvContainer = flContainer.findViewById(R.id.list_view)
        lvContainer.divider = AdapterHelper.getDivider()
        AdapterHelper.setup(lvContainer)

        // prepare floating button
        val fab: FloatingActionButton = flContainer.findViewById(R.id.fab)
        IconFactory.create(R.drawable.ic_add)
            .tint(ThemeColors.instance.accent)
            .into(fab)
        // Both this button and the empty-state action set in updateList call
        // launchDirectoryPicker, so a directory can be added whether or not the list is empty.
        fab.setOnClickListener {
            launchDirectoryPicker()
        }

        // update list
        updateList()

        // set view
        builder.setView(views)
        return builder.build(MaterialDialog.DialogSize.MAX_WH)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every time the fragment is destroyed, whatever ActivityHolder.activity holds is removed
        // from the shared ActivityTracker.
        ActivityTracker.instance.remove(ActivityHolder.activity)
    }

    /**
     * Update list.
     */
    private fun updateList() {
        // get data and if there are no data for show, show message
        val dirs = PhotoDirectories.get()
        // With no stored directories, an info panel built from ErrorInfo code 10600 with the
        // empty-state title and message is shown, plus an add action, and the method returns
        // before any adapter is set.
        if (dirs.isEmpty()) {
            val tii: ErrorInfo = ErrorInfo(10600, "GeoTaggedPhotosSetDialog")
            tii.iconRes = R.drawable.var_panel_info_empty_01
            tii.title = StringResolver.getS(R.string.nothing_here_yet)
            tii.message = StringResolver.getS(R.string.geotagged_photos_add_directory_desc)
            loadingSwitcher.showResult(tii)

            // add button
            loadingSwitcher.setFabAction(R.drawable.ic_add, object : View.OnClickListener {

                override fun onClick(v: View) {
                    launchDirectoryPicker()
                }

            })

            // stop here
            return
        }

        // Each refresh builds a new adapter from the freshly loaded list, then hides the loading
        // view so the list shows.
        lvContainer.adapter = DirectoryAdapter(dirs)
        loadingSwitcher.postLoadingVisibility(false)
    }

    /**
     * Show single context menu.
     */
    private fun showItemMenu(item: PhotoDirectory, view: View) {
        val popupMenu = PopupMenuEx(requireContext(), view)

        // remove
        popupMenu.addItem(1, R.string.remove, R.drawable.ic_delete) {
            // The entry is removed from storage first, and updateList then reloads from
            // PhotoDirectories.get(), so the rows show the stored state rather than a local copy.
            PhotoDirectories.remove(item)
            updateList()
            true
        }
        popupMenu.showPopup()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.debug("onActivityResult($requestCode, $resultCode, $data)")
        // Only code 12051, the one launchDirectoryPicker sends, is handled here, and a result that
        // is not OK is dropped without a message; any other code goes to the superclass.
        when (requestCode) {
            // result of the folder picker
            12051 -> {
                // get parsed result
                val ard = ActionDispatcher.ActivityResultData(resultCode, data)
                if (ard.isOk) {
                    onDirectoriesSelected(ard.data)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Launch folder selector for files.
     */
    private fun launchDirectoryPicker() {
        // prepare request
        val ar: ActivityRequest = ActivityRequest(12051, intArrayOf(0))
        // Asks for folders only, not writable, with hidden entries shown, under the key "SK_MAPS";
        // 12051 must match the code checked in onActivityResult.
        ar.setFolderMode(true)
        ar.setWritable(false)
        ar.setShowHidden(true)
        ar.setKey("SK_MAPS")

        // call data activity
        ActionDispatcher.instance.start(this, ar)
    }

    /**
     * Called in case new directory was selected
     */
    private fun onDirectoriesSelected(selected: Array<StorageEntry>?) {
        // Exactly one entry is accepted: a null, empty or multi-entry selection is logged and
        // ignored, so picking two folders adds neither.
        if (selected == null || selected.size != 1) {
            Logger.error("addDirectory(${Arrays.toString(selected)}), invalid parameter")
            return
        }

        // add directory
        PhotoDirectories.add(PhotoDirectory(File(selected[0].path)))

        // refresh list
        updateList()
    }

    /**
     * Directories adapter.
     */
    inner class DirectoryAdapter(items: List<PhotoDirectory>)
        : BaseListAdapter<PhotoDirectory>(requireActivity(), items) {

        override fun getLayoutId(): Int {
            return R.layout.view_list_adapter_geophoto_dirs
        }

        /**
         * Runs for each visible row, possibly on a recycled view, so every listener below is set
         * again for the current item.
         */
        override fun bindItem(cont: BaseListAdapter<PhotoDirectory>.ViewHolder, i: Int, item: PhotoDirectory) {
            // bind title and subtitle
            val f = item.file
            cont.setTexts(item.file.name, f.absolutePath)

            // bind icon
            cont.icon.setImageResource(R.drawable.ic_folder)

            // bind menu
            val imageButtonMenu = cont.mainView.findViewById<ImageButton>(R.id.image_button_menu)
            imageButtonMenu.setImageResource(R.drawable.ic_more_ver)
            imageButtonMenu.setOnClickListener {
                showItemMenu(item, it)
            }

            // bind picture activity
            cont.reset()
            // The checked state comes from the item, and each toggle changes that item in place
            // and then saves the adapter's whole list, keeping the other entries' flags as they
            // are.
            cont.setChecked(item.isChecked, object : CheckableImageButton.OnCheckedChangeListener {

                override fun onCheckedChanged(buttonView: CheckableImageButton, checked: Boolean) {
                    item.isChecked = checked
                    PhotoDirectories.save(items)
                }

            })

            // bind show subdirectories
            val checkBoxSubDirs = cont.mainView.findViewById<CheckBox>(R.id.check_box_subdirectories)
            // The old listener is cleared before setting isChecked, or a recycled row would fire
            // its previous listener, writing this value into the earlier item and saving it.
            checkBoxSubDirs.setOnCheckedChangeListener(null)
            checkBoxSubDirs.isChecked = item.includeSubdirectories
            checkBoxSubDirs.setOnCheckedChangeListener { _, isChecked ->
                item.includeSubdirectories = isChecked
                PhotoDirectories.save(items)
            }
        }

    }

}
