/*
 * Builds the local point search screen and passes each submitted search to its presenter.
 * onCreateContent sets up the search box, the tools menu, the full-text checkbox and the folder
 * chooser. The checkbox is restored from a preference, and FullTextCheckListener saves it back on
 * each change. onSearchSubmitted reads the checkbox and the folder chooser, so it relies on
 * onCreateContent having set those lateinit fields first.
 */
package com.dradenia.locus.features.search.localPoints

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R
import com.dradenia.locus.features.search.base.MvpSearchFragment
import app.locus.background.PaidStorage as AppSettings
import o.CheckBoxUtils
import o.DbFolderChooser
import o.PopupMenuBuilder
import presenter.RequiresPresenter
import o.SearchLocalPointsPresenter
import o.StringResolver

/**
 * Fragment that handles searching in local point database.
 */
@RequiresPresenter(SearchLocalPointsPresenter::class)
class SearchLocalPointsFragment : MvpSearchFragment<SearchLocalPointsPresenter>() {

    companion object

    /**
     * Folder chooser.
     */
    private lateinit var folderChooser: DbFolderChooser

    /**
     * Check box for full text query.
     */
    private lateinit var chbFullText: CheckBox

    override fun getContentLayoutId(): Int {
        return R.layout.search_local_points_fragment
    }

    override fun onCreateContent(view: View, savedInstanceState: Bundle?) {
        // super method
        setupSearchBox(savedInstanceState, "KEY_S_SEARCH_LOCAL_POINTS_ATV",
                StringResolver.getS(R.string.search_title) + " (" + StringResolver.getS(R.string.optional) + ")")

        // tools panel
        showToolsMenu(20250)
        toolsHelper.setTitle(StringResolver.getS(R.string.points_around))

        // full text search checkbox
        chbFullText = view.findViewById(R.id.checkbox_fulltext_search)
        chbFullText.setOnCheckedChangeListener(FullTextCheckListener)
        // The default false applies when nothing has been stored yet. Later toggles are saved by
        // FullTextCheckListener under this same key.
        CheckBoxUtils.setChecked(chbFullText, AppSettings.prim.getValue(false, "KEY_B_SEARCH_LOCAL_POINTS_CHB_FULL_TEXT"))

        // folder choose
        folderChooser = view.findViewById(R.id.data_folder_chooser)
        folderChooser.setAllowAddNewFolder(false)
        folderChooser.setAllowAllFolders(true)
        // A blank folderId falls back to -3. Any other value must parse as a Long: "7" selects
        // folder 7, and a non-numeric value throws NumberFormatException.
        folderChooser.setSelectedFolder(1, act.settings.folderId.takeIf { it.isNotBlank() }?.toLong() ?: -3L, null)
        folderChooser.setHeaderVisibility(View.VISIBLE)
    }

    override fun onSearchSubmitted() {
        val query = getSearchBox().editText.text.toString()
        // When there is no tools selection, submitting does nothing. The query itself may be
        // empty, since the hint marks it optional.
        getToolsSelection()?.let { mode ->
            presenter.search(query, chbFullText.isChecked, mode, folderChooser.getSelectedFolderId(false))
        }
    }

    override fun setupPopupMenu(pm: PopupMenuEx) {
        PopupMenuBuilder.addMainItems(pm)
        PopupMenuBuilder.addSecondaryItems(pm)
    }

    override fun isPopupMenuEnabled(): Boolean {
        return true
    }

}
