package com.dradenia.locus.gui.activities.data

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft
import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight
import o.DualScreenArgs
import o.ListItem

/**
 * FRAGMENT is dedicated to show points and folders with points.
 */
class PointsFragment : DataFragment() {

	override fun createLeftFragment(): DualScreenLeft {
		return PointsFolderChooser()
	}

	override fun createDetailFragment(itemSub: DualScreenArgs): Fragment {
		return createFolderDetail(itemSub)
	}

	/**
	 * This prefix separates the points screen's stored data from that of other data fragments.
	 */
	override fun getStoragePrefix(): String {
		return "POINTS_FOLDER"
	}

	protected fun createFolderDetail(itemSub: DualScreenArgs): DualScreenRight {
		// create detail for right side
		val fragment = PointsFolderDetail()
        // The cast requires the item's data to be a ListItem; the folder id is handed to the
        // detail under "folderId".
        val mFolder = itemSub.data as ListItem

		// prepare data and set to detail
		val args = Bundle()
		args.putLong("folderId", mFolder.id)
		fragment.setArgs(args)

		return fragment
	}
}
