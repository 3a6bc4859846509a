package com.dradenia.locus.basic.features.dashboard

import android.view.View
import android.widget.EditText
import app.dashboard4.DashboardActionListener
import app.dialog.AppDialog
import app.files2.FileUtils
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.ui4.DialogBuilder as ConfirmDialog
import app.ui4.DialogType

// Building sites of DashboardEditorActivity's "save as" dialog, in the form the activity calls them.

/**
 * Click on the dialog's save button (merged listener case 12): the name typed in [et] becomes the
 * dashboard's name and the dashboard is saved under it into the data folder.
 */
fun ActionClickListener(id: Int, et: EditText, callback: DashboardEditorActivity, dialog: AppDialog): View.OnClickListener =
    app.quickadd.ActionClickListener(id, et, callback, dialog)

/**
 * Click on a dashboard already stored in the data folder (case 18): the "save as" dialog closes and,
 * once the user confirms the overwrite, the edited dashboard is saved over the picked one
 * ([DashboardActionListener] case 0, which saves with overwrite on).
 */
fun DispatchHolder(id: Int, callback: DashboardEditorActivity, dialog: AppDialog): ItemClickListener {
    check(id == 18) { "case $id not written" }
    return ItemClickListener { _, item, _ ->
        val name = item.payload as String
        dialog.dismiss()
        ConfirmDialog(callback, DialogType.OVERWRITE, null).apply {
            setMessageItemName(name)
            positiveListener = DashboardActionListener(0, callback, name)
        }.let { ConfirmDialog.postPositiveAction(it) }
    }
}

/** Sets the listener of item clicks. */
fun ListItemAdapter.setClickListener(listener: ItemClickListener) {
    clickListener = listener
}

/**
 * [FileUtils.createUniqueFilePath] in the form DashboardEditorActivity calls it: a unique path for
 * [fileName] + [extension] in [newFolderPath]; with [markAsMissing] an existing file of that name is
 * overwritten instead. [uniqueStrategy] is the caller's default-argument mask (16: none given).
 */
@Suppress("UNUSED_PARAMETER")
fun FileUtils.createUniqueFilePath(
    newFolderPath: String,
    fileName: String,
    extension: String,
    uniqueStrategy: Int,
    markAsMissing: Boolean
): String? = createUniqueFilePath(newFolderPath, fileName, extension, markAsMissing)

/**
 * Applies the dashboard theme again through this (main) activity ([app.helpers.selectDefaultTheme]);
 * nothing when there is no such activity any more.
 */
fun app.dialog.BaseDrawerActivity?.selectDefaultTheme() {
    this?.let { app.helpers.selectDefaultTheme(it) }
}

/**
 * The dashboard containers of the main screen, as the editor names them
 * ([MainActivityMap.dashboardController]).
 */
internal val com.dradenia.locus.basic.features.mainActivity.MainActivityMap.stateHolder:
        com.dradenia.locus.basic.features.mainActivity.MainActivityDashboard
    get() = dashboardController

/**
 * A dashboard is shown on the main screen ([MainActivityDashboard.isVisible]): only then does the
 * editor reload the main screen's dashboard selection and reapply the theme when it closes.
 */
internal val com.dradenia.locus.basic.features.mainActivity.MainActivityDashboard.isEnabled: Boolean
    get() = isVisible()
