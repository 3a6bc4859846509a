/*
 * Supplies the track-specific parts of a dual-screen data view. It returns a folder chooser for
 * the left pane and a detail fragment for a selected item, passing the folder id through the
 * detail fragment's arguments under "folderId". Its storage prefix is "TRACKS_FOLDER".
 */
package com.dradenia.locus.gui.activities.data

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft
import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight
import o.DualScreenArgs
import o.ListItem

/**
 * Fragment for displaying tracks data.
 */
class TracksFragment : DataFragment() {

    override fun createLeftFragment(): DualScreenLeft {
        return TracksFolderChooser()
    }

    override fun createDetailFragment(itemSub: DualScreenArgs): Fragment {
        return createFolderDetail(itemSub)
    }

    protected fun createFolderDetail(itemSub: DualScreenArgs): DualScreenRight {
        val detailFragment = TracksFolderDetail()
        val args = Bundle()
        // The selected item must be a ListItem. Any other type throws a ClassCastException here.
        args.putLong("folderId", (itemSub.item as ListItem).id)
        detailFragment.arguments = args
        return detailFragment
    }

    override fun getStoragePrefix(): String {
        return "TRACKS_FOLDER"
    }
}
