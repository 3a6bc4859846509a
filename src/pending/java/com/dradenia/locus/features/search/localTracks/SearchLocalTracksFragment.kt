/*
 * Sets up the local track search screen and sends each submitted search to its presenter. It
 * follows the point search screen but uses its own keys, layout, title and chooser argument.
 * onCreateContent must run first, because onSearchSubmitted reads the lateinit checkbox and folder
 * chooser that it assigns.
 */
package com.dradenia.locus.features.search.localTracks

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.dradenia.locus.core.R
import com.dradenia.locus.features.search.base.MvpSearchFragment
import app.locus.background.PaidStorage as AppSettings
import o.CheckBoxUtils
import o.DbFolderChooser
import presenter.RequiresPresenter
import o.SearchLocalTracksPresenter
import o.StringResolver

/**
 * Fragment that handles searching in local tracks database.
 */
@RequiresPresenter(SearchLocalTracksPresenter::class)
class SearchLocalTracksFragment : MvpSearchFragment<SearchLocalTracksPresenter>() {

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
        return R.layout.search_local_tracks_fragment
    }

    override fun onCreateContent(view: View, savedInstanceState: Bundle?) {
        // super method
        setupSearchBox(savedInstanceState, "KEY_S_SEARCH_LOCAL_TRACKS_ATV",
                StringResolver.getS(R.string.search_title) + " (" + StringResolver.getS(R.string.optional) + ")")

        // tools panel
        showToolsMenu(20260)
        toolsHelper.setTitle(StringResolver.getS(R.string.search_in_tracks_around))

        // full text search checkbox
        chbFullText = view.findViewById(R.id.checkbox_fulltext_search)
        chbFullText.setOnCheckedChangeListener(FullTextCheckListener)
        // Restores the saved full-text state, which is false if nothing has been stored. The
        // FullTextCheckListener from this package keeps the same key up to date.
        CheckBoxUtils.setChecked(chbFullText, AppSettings.prim.getValue(false, "KEY_B_SEARCH_LOCAL_TRACKS_CHB_FULL_TEXT"))

        // folder choose
        folderChooser = view.findViewById(R.id.data_folder_chooser)
        folderChooser.setAllowAddNewFolder(false)
        folderChooser.setAllowAllFolders(true)
        // A blank folderId selects -3. Any other value goes through toLong, so "12" selects 12,
        // while a non-numeric value throws NumberFormatException instead of falling back.
        folderChooser.setSelectedFolder(2, act.settings.folderId.takeIf { it.isNotBlank() }?.toLong() ?: -3L, null)
        folderChooser.setHeaderVisibility(View.VISIBLE)
    }

    override fun onSearchSubmitted() {
        val query = getSearchBox().editText.text.toString()
        // A null tools selection skips the search entirely. Otherwise the query, the checkbox
        // state, the mode and the selected folder id go to the presenter.
        getToolsSelection()?.let {mode ->
            presenter.search(query, chbFullText.isChecked, mode, folderChooser.getSelectedFolderId(false))
        }
    }
}
