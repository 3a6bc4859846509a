/*
 * Drives the page that moves the app's root directory, acting on its owner fragment according to
 * caseId. Case 1 receives a loading state; on success it rebuilds the radio list of root
 * directories, shows or hides the optional custom-directory rows and their subheader, and then
 * hides the loading indicator. Case 0 triggers the activity's back handling, and any other caseId
 * hands the result to the owner's handleResult. On success, a flag in the page's arguments can
 * switch the flow to restarting a stored move.
 */
package app.filemanager2

import app.actions.ViewClickHandler
import app.locus.background.PaidStorage
import android.widget.ImageButton
import android.widget.LinearLayout
import com.dradenia.locus.settings.Prefs
import app.layout.compose.ErrorReporter.reportError
import app.ui4.ViewUtils.addSubHeader
import app.views.unbindViews2
import app.context.ResourceUtils.getStringRes
import app.activity2.RadioChoiceGroup
import app.locus.rootdir.DirTarget
import app.locus.rootdir.RootDir
import app.filemanager.RootMoveActions
import weltatra.android.locus.R
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.ui6.AnnotatedText
import app.locus.intents.IntentApiHelper.Companion.hideViewWithCallback
import app.views.ViewUtils.setVisibleOrHidden
import app.locus.intents.IntentApiHelper.Companion.showViewWithCallback
import app.locus.rootdir.RootDirHelper
import android.widget.RadioButton
import app.storeitems.LoadingSwitcher
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import java.io.File

/**
 * Callback for [PageMoveRootFragment]; the action it runs is selected by [caseId].
 */
class RootDirsCallback(
    val owner: PageMoveRootFragment,
    val caseId: Int
) : Function1<Any?, Any?> {

    /**
     * Returns false for case 0, and Unit or null from the other paths.
     */
    override fun invoke(p: Any?): Any? {
        if (caseId == 1) {
            return handleRootDirs(p as FileItem)
        } else if (caseId == 0) {
            p as Int
            // Triggers the activity's back handling and returns false.
            owner.requireActivity().onBackPressed()
            return false
        }
        return onResult(p)
    }

    private fun onResult(result: Any?): Any? {
        // The result must be a FileItem; it is passed on together with the owner's loading
        // switcher and false.
        owner.handleResult(owner.loadingSwitcher, result as FileItem, false)
        return Unit
    }

    private fun handleRootDirs(fItem: FileItem): Any? {
        // The external-maps checkbox is looked up on first use and then reused by every branch
        // below.
        val checkedTv = lazy { owner.checkBoxExternalMaps }
        when (fItem) {
            is IdleState -> {
            }
            is ResourceSuccess -> {
                // A saved move is restarted from the stored source and target instead of building
                // the list. This path returns early, so postLoadingVisibility(false) below is not
                // reached.
                // The flag comes in the page's arguments (FileManagerActivity.openPage(1L) puts it there).
                if (owner.arguments?.getBoolean("restoreMoveRoot", false) == true) {
                    // The flag is removed before the restart, so a later success builds the list
                    // instead of starting the same move again.
                    owner.requireArguments().remove("restoreMoveRoot")
                    // The source and target paths and the two move options come from the values
                    // stored in RootMoveActions. Those values must be a String and Booleans, or
                    // the casts throw.
                    val source = RootDir(File(RootMoveActions.rootMoveSource.getValue() as String))
                    val target = RootDir(File(RootMoveActions.rootMoveTarget.getValue() as String))
                    owner.startActionMove(
                        source,
                        target,
                        RootMoveActions.moveCustomMapsVector.getValue() as Boolean,
                        RootMoveActions.moveCustomSrtm.getValue() as Boolean
                    )
                    val text = getStringRes(R.string.file_manager_restoring_move_root_task)
                    val toast = ToastBuilder(MessageType.INFO, ToastDuration.MEDIUM)
                    toast.text = text
                    toast.show(0L)
                    return Unit
                }
                val rootDirs = fItem.item as List<RootDir>
                val rootDir = owner.content.findViewById(R.id.linear_layout_roots) as LinearLayout
                rootDir.unbindViews2(false)
                //st root dirs
                val activeRootDir = rootDirs.firstOrNull { it.active }
                // Without an active root dir, no list is built and only a warning is shown. The
                // optional rows below are still set up either way.
                if (activeRootDir != null) {
                    // object for filtering
                    val filteredRootDirs = rootDirs.filter { it.active || !it.isInSdCard || app.files2.FileUtils.isWritableDirectory(it.dir) }
                    val rootDirInternal = filteredRootDirs.filter { it.isInInternal }
                    val rootDirSd = filteredRootDirs.filter { it.isInSdCard }
                    // create groups
                    val vgRootDirs = RadioChoiceGroup()
                    if (rootDirInternal.isNotEmpty()) {
                        addSubHeader(rootDir, R.string.filesystem_root_internal_memory, 8)
                        rootDirInternal.forEach { PageMoveRootFragment.createSelectionItem2(owner, rootDir, activeRootDir, vgRootDirs, it) }
                    }
                    if (rootDirSd.isNotEmpty()) {
                        addSubHeader(rootDir, R.string.filesystem_root_sd_card, 12)
                        rootDirSd.forEach { PageMoveRootFragment.createSelectionItem2(owner, rootDir, activeRootDir, vgRootDirs, it) }
                    }
                    // add change listener
                    vgRootDirs.listener = ViewClickHandler(27, owner, activeRootDir)
                    // fire click on active item
                    (vgRootDirs.buttons as List<RadioButton>).firstOrNull { (it.tag as DirTarget).rootDir.active }?.let {
                        // The listener is assigned before this click, so selecting the active
                        // dir's button here also fires that listener once at startup.
                        vgRootDirs.onClick(it)
                    }
                } else {
                    (owner.content.loadingSwitcher as LoadingSwitcher?)
                        ?.showWarning(AnnotatedText("T:Unable to detect app root directory"))
                }

                // Set to true by any of the three optional rows below that is shown; it decides
                // whether their shared subheader is visible.
                var hasCustomDirs = false
                // from its callers: the custom rows matter only while external storage is limited (Android 11+
                // scoped storage; MapManagerScreen gates the same two map prefs on it): dirs outside the
                // root are moved along then.
                if (RootDirHelper.isExternalStorageLimited()) {
                    // The custom-dir row appears only when its directory pref is non-empty, and it
                    // starts checked. Its listener gets the full rootDirs list and index 0, while
                    // the external-storage row uses index 1.
                    if (!Prefs.getDirectoryY().isEmptyValue) {
                        showViewWithCallback(owner.checkBoxCustomDir, null)
                        owner.checkBoxCustomDir.isChecked = true
                        owner.checkBoxCustomDir.setOnCheckedChangeListener(ItemCheckListener(owner, rootDirs, 0))
                        hasCustomDirs = true
                    } else {
                        hideViewWithCallback(owner.checkBoxCustomDir, null)
                    }
                } else {
                    hideViewWithCallback(owner.checkBoxCustomDir, null)
                }
                if (RootDirHelper.isExternalStorageLimited()) {
                    if (!Prefs.getDirectoryS().isEmptyValue) {
                        showViewWithCallback(owner.checkBoxExternalStorage, null)
                        owner.checkBoxExternalStorage.isChecked = true
                        owner.checkBoxExternalStorage.setOnCheckedChangeListener(ItemCheckListener(owner, rootDirs, 1))
                        hasCustomDirs = true
                    } else {
                        hideViewWithCallback(owner.checkBoxExternalStorage, null)
                    }
                } else {
                    hideViewWithCallback(owner.checkBoxExternalStorage, null)
                }

                val imgBtExt = owner.content.findViewById(R.id.image_button_external_maps_paths) as ImageButton
                if (RootDirHelper.isExternalStorageLimited()) {
                    // check if paths are empty
                    if (!PaidStorage.prim.getPref("", "KEY_S_MISC_DIRS_MAPS").isBlank() || !PaidStorage.prim.getPref("", "KEY_S_MISC_FILES_MAPS").isBlank()) {
                        showViewWithCallback(checkedTv.value, null)
                        checkedTv.value.isEnabled = false
                        showViewWithCallback(imgBtExt, null)
                        imgBtExt.setOnClickListener(ActionClickListener(owner, 0))
                        hasCustomDirs = true
                    } else {
                        hideViewWithCallback(checkedTv.value, null)
                        hideViewWithCallback(imgBtExt, null)
                    }
                } else {
                    hideViewWithCallback(checkedTv.value, null)
                    hideViewWithCallback(imgBtExt, null)
                }
                // remove header when it is not needed
                val subheaderCustomDirs = owner.content.findViewById<android.view.View>(R.id.subheader_custom_dirs)
                // The subheader is hidden when none of the three optional rows is shown.
                setVisibleOrHidden(subheaderCustomDirs, hasCustomDirs, null)
                // The info views are refreshed before the loading indicator is hidden.
                owner.updateInfoViews()
                owner.loadingSwitcher.postLoadingVisibility(false)
            }
            is ResourceError -> owner.loadingSwitcher.showResult(fItem.info)
            is ResourceLoading -> owner.loadingSwitcher.showLoadingDefault(false)
            else -> {
                // Any state other than the four handled ones is reported and returns null instead
                // of Unit.
                reportError()
                return null
            }
        }
        // The idle, error and loading states and a completed list build all end here with Unit.
        return Unit
    }
}
