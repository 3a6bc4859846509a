package com.dradenia.locus.gui.activities.data

import android.view.View
import android.widget.LinearLayout
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R
import o.AppContext
import app.locus.background.PaidStorage as AppSettings
import o.ChooseMode
import o.ChooseTypeListener
import o.DualScreenArgs
import o.ExpandableItemAdapter
import o.FolderEditor
import o.FolderGroup
import o.FolderRepository
import o.FolderSelectionHelper
import o.ListItem
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import app.activity2.BaseActivity
import o.StringResolver
import o.TracksFolderHost

/**
 * Chooser for track folders. It passes folder type 2 to the editor and menu actions where the
 * points chooser passes 1.
 */
class TracksFolderChooser : DataFolderChooser() {

	override val storeStates: FolderRepository<*>
		get() = TracksFolderHost.getInstance()

	override fun onBottomContentReady(llContainer: LinearLayout) {
		// check state
		if (act.isActivityFinished()) {
			return
		}

		// Unlike the points chooser, the bottom button opens the map instead of an add menu.
		setBottomClickListener(View.OnClickListener {
			AppContext.getMapActions().openMap(act)
		})
	}

	override fun loadGroups(): MutableList<FolderGroup> {
		// prepare all groups
		val repo = TracksFolderHost.getInstance()
		val mItems = mutableListOf<FolderGroup>()

		// if there are no data, break
		if (repo.getFolders().isEmpty()) {
			return mItems
		}

		// build tree
		buildFolderList(mItems, repo)
		return mItems
	}

	override fun setupViewHolder(loadingSwitcher: LoadingSwitcher) {
		loadingSwitcher.showInfoState(
			R.drawable.var_panel_info_empty_01,
			AnnotatedText(StringResolver.getString(R.string.nothing_here_yet)),
			AnnotatedText(StringResolver.getStringWithImage(R.string.tab_points_tracks_add_folder_desc, R.drawable.ic_add).toString())
		)
		// set add new folder
		loadingSwitcher.setFabAction(R.drawable.ic_add, View.OnClickListener {
			// create new folder in list of tracks
			FolderEditor.showEditor(
				act,
				2,
				12202
			)
		})
	}

	override fun bindItemView(v: View, itemSub: DualScreenArgs) {
		// get folder details
		val mFolder = itemSub.data as ListItem
		val folderId = mFolder.id

		val mMenu = PopupMenuEx(act, v)
		populateMenu(mMenu)

		mMenu.setOnItemClick { item ->
			onMenuItemSelected(
				item.id,
				object : FolderMenuActions {
					override fun runAction() {
						ChooseTypeListener.showChooserDefault(
							act as BaseActivity,
							folderId,
							ChooseMode.Options.DEFAULT
						)
					}

					override fun getMenuId(): Int {
						return 12044
					}
				},
				2,
				folderId,
				object : FolderSelectionHelper.FolderSelectionListener {
					override fun onSelected() {
						// After a selection only this item's views are refreshed, not the whole
						// left list.
						dualFragment.refreshItemViews(itemSub)
					}
				}
			)
			true
		}

		mMenu.showPopup()
	}

	override fun getAdapterMode(): ExpandableItemAdapter.AdapterMode {
		return object : ExpandableItemAdapter.AdapterMode {
			override fun onItemClicked(view: View, itemSub: DualScreenArgs) {
				// A click toggles visibility directly; track folders have no filter choice.
				onItemMenuRequested(view, itemSub)
			}
		}
	}

	/**
	 * Called when item menu should be prepared for given item.
	 * @param vHolderMenu view holder that owns menu
	 * @param itemSub clicked item
	 */
	private fun onItemMenuRequested(
		vHolderMenu: View,
		itemSub: DualScreenArgs
	) {
		// get folder details
		val mFolder = itemSub.data as ListItem
		val mFolderId = mFolder.id

		// get type of folder and count of elements inside
		val groups = storeStates
		val state = groups.states.getState(mFolderId)
		val count = groups.counts.getCount(mFolderId)

		// select what to do
		if (state == 0) {
			// visibility information
			val visFolder = loadVisibleState(
				groups,
				mFolderId
			)
			// The popup appears only when a saved partial state exists; otherwise all items are
			// shown at once.
			if (visFolder.count > 0) {
				// display popup
				val menuVis = PopupMenuEx(act, vHolderMenu)
				menuVis.addItem(1, StringResolver.getString(R.string.show_previous))
				menuVis.addItem(2, StringResolver.getString(R.string.show_all))
				// Ids 1 and 2 are the two popup items; any other id does nothing.
				menuVis.setOnItemClick { item ->
					// get user selection
					when (item.id.toInt()) {
						1 -> // we take previously visible state
							applyFolderAction(
								groups,
								mFolderId,
								itemSub,
								1, visFolder
							)
						2 -> // we want to show all items in given folder
							applyFolderAction(
								groups,
								mFolderId,
								itemSub,
								1, null
							)
					}
					true
				}
				menuVis.showPopup()

			} else {
				// directly set all as visible
				applyFolderAction(
					groups,
					mFolderId,
					itemSub,
					1, null
				)
			}

		} else {
			// clear state
			if (state < count) {
				// store visible state if there are not all elements visible
				storeVisibleState(groups, mFolderId)
			} else {
				// visible state is not necessary - all is visible
				val pref = getVisibleStateKey(mFolderId)
				// All items are visible, so any saved partial state is overwritten before the
				// folder is hidden.
				AppSettings.prim.putPref("", pref)
			}

			// set folder as invisible
			applyFolderAction(
				groups,
				mFolderId,
				itemSub,
				2, null
			)
		}
	}
}
