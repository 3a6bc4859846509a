package com.dradenia.locus.gui.activities.data

import android.view.View
import android.widget.LinearLayout
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.android.library.core.utils.workerTask.WorkerTaskDialog
import com.dradenia.locus.core.R
import app.actions7.ActionRegistry2 as ActionRegistry
import app.locus.background.PaidStorage as AppSettings
import o.BaseTask
import o.ChooseMode
import o.ChooseTypeListener
import o.DataRefresher
import o.DualScreenArgs
import o.ExpandableItemAdapter
import o.FolderEditor
import o.FolderGroup
import o.FolderHost
import o.FolderItemMover
import o.FolderRepository
import o.FolderSelectionHelper
import o.ListItem
import o.LoadTask
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import app.activity2.BaseActivity
import o.MaterialDialog
import app.actions5.ActionSource as MenuId
import o.PointsFilter
import o.PointsFilterProvider
import o.Storage
import o.StringResolver
import o.toListItem

/**
 * FRAGMENT chooser for folders and points lists
 */
class PointsFolderChooser : DataFolderChooser() {

	/**
	 * Points folders keep their visibility state in the shared Storage instance, and applyFilter
	 * relies on that when it casts it to Storage.
	 */
	override val storeStates: FolderRepository<*>
		get() = Storage.getInstance()

	override fun onBottomContentReady(llContainer: LinearLayout) {
		// check state
		if (act.isActivityFinished()) {
			return
		}

		setBottomClickListener(View.OnClickListener { showFolderMenu() })
	}

	/**
	 * Show menu with options to add new points to folders.
	 */
	private fun showFolderMenu() {
		// prepare items
		val mItems = mutableListOf<ListItem>()
		// Actions the registry does not return are left out, so the menu may hold only the folder
		// header and the new-folder item.
		ActionRegistry.getAction(10013)?.toListItem()?.let { mItems.add(it) }
		ActionRegistry.getAction(10019)?.toListItem()?.let { mItems.add(it) }
		// The import action keeps its own title but gets a description specific to points.
		ActionRegistry.getAction(10043)?.let {
			val item = it.toListItem() ?: return@let
			item.setDescription(R.string.import_data_desc_points)
			mItems.add(item)
		}
		mItems.add(ListItem.header(R.string.folders))
		// Id 1312 marks the new-folder item; the listener sends every other id to
		// ActionRegistry.run, so it must not match a registered action id.
		mItems.add(ListItem(1312).apply {
			setTitle(R.string.folder)
			setIcon(R.drawable.ic_folder_add)
			setDescription(R.string.new_folder_desc_points)
		})

		// display dialog
		val dialog = MaterialDialog.AlertDialogBuilder(act, true)
			.setAction(R.string.add, R.drawable.ic_add)
		MaterialDialog.showList(dialog, mItems, object :
			MaterialDialog.ListItemListener {
			override fun onListItemSelected(item: ListItem): Boolean {
				if (item.id == 1312L) {
					// create new folder in list of points
					FolderEditor.showEditor(act, 1, 12202)
				} else {
					// invoke other action
					ActionRegistry.executeAction(item.id, act as BaseActivity,
						null, MenuId.SCREEN_DATA_MANAGER)

					// reload all dialogs
					FolderHost.refresh()
				}
				return true
			}
		})
	}

	override fun loadGroups(): MutableList<FolderGroup> {
		// prepare all groups
		val repo = Storage.getInstance()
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
			AnnotatedText(StringResolver.getString(R.string.no_data_in_list)),
			AnnotatedText(StringResolver.getStringWithImage(R.string.tab_points_tracks_add_folder_desc, R.drawable.ic_add).toString())
		)
		// set add new folder
		loadingSwitcher.setFabAction(R.drawable.ic_add, View.OnClickListener {
			// create new folder in list of points
			FolderEditor.showEditor(act, 1, 12202)
		})
	}

	override fun bindItemView(v: View, itemSub: DualScreenArgs) {
		// get folder details
		val folder = itemSub.data as ListItem
		val rootId = folder.id

		val menu = PopupMenuEx(act, v)
		populateMenu(menu)
		
		menu.setOnItemClick { item ->
			onMenuItemSelected(
				item.id,
				object : FolderMenuActions {
					override fun runAction() {
						ChooseTypeListener.showChooser(
							act, rootId,
							ChooseMode.Options.DEFAULT)
					}

					override fun getMenuId(): Int {
						return 12043
					}
				},
				1,
				rootId,
				object : FolderSelectionHelper.FolderSelectionListener {
					override fun onSelected() {
						refreshLeft(true)
					}
				}
			)
			true
		}

		menu.showPopup()
	}

	override fun getAdapterMode(): ExpandableItemAdapter.AdapterMode {
		return object : ExpandableItemAdapter.AdapterMode {
			override fun onItemClicked(view: View, itemSub: DualScreenArgs) {
				// get folder details
				val folder = itemSub.data as ListItem
				val folderId = folder.id

				// get type of folder and count of elements inside
				val repo = storeStates
				val state = repo.states.getState(folderId)
				val count = repo.counts.getCount(folderId)

				// select what to do
				if (state == 0) {

					// get filters
					val filters = PointsFilterProvider().filters
					// A stored partial state is offered as "show previous" only when it holds at
					// least one item.
					val visible = loadVisibleState(
						repo,
						folderId
					)

					// The choice dialog appears only when it offers more than "show all";
					// otherwise everything is shown at once.
					if (visible.count > 0 || filters.size > 0) {
						// get user input
						val mItems = mutableListOf<ListItem>()
						if (visible.count > 0) {
							mItems.add(
								ListItem(1).apply {
									setTitle(R.string.show_previous)
								}
							)
						}

						// Add "show all" option.
						mItems += ListItem(2).apply { setTitle(R.string.show_all) }

						// add filters
						if (filters.isNotEmpty()) {
							mItems += ListItem.header(R.string.filters)
							for (element in filters) {
								// Filter items all share id 0 and carry their filter in data, so
								// any id other than 1 or 2 reaches the filter branch.
								mItems += ListItem(0).apply {
									setTitle(element.name)
									setData(element)
								}
							}
						}

						// show dialog
						MaterialDialog.showList(
							MaterialDialog.AlertDialogBuilder(act, true)
								.setTitle(R.string.select),
							mItems, object : MaterialDialog.ListItemListener {
								override fun onListItemSelected(item: ListItem): Boolean {
									val typeId = item.id
									if (typeId == 1L) {
										// we take previously visible state
										applyFolderAction(
											repo,
											folderId,
											itemSub,
											1,
											visible
										)

									} else if (typeId == 2L) {
										// we want to show all items in given folder
										applyFolderAction(
											repo,
											folderId,
											itemSub,
											1,
											null
										)

									} else {
										// storeStates returns Storage.getInstance() here, so this
										// cast matches.
										applyFilter(
											repo as Storage,
											folderId,
											itemSub,
											item.data as PointsFilter
										)
									}
									return true
								}
							})


					} else {
						// directly set all as visible
						applyFolderAction(
							repo,
							folderId,
							itemSub,
							1,
							null,
						)
					}
				} else {
					// clear state
					if (state < count) {
						// store visible state if there are not all elements visible
						storeVisibleState(repo, folderId)
					} else {
						// visible state is not necessary - all is visible
						val pref = getVisibleStateKey(folderId)
						// With everything visible there is no partial selection to restore, so any
						// stored one is overwritten.
						AppSettings.prim.putPref("", pref)
					}

					// set folder as invisible
					applyFolderAction(
						repo,
						folderId,
						itemSub,
						2,
						null
					)
				}
			}
		}
	}

	/**
	 * Apply given filter on list of points.
	 * @param storageGroups groups storage
	 * @param rootGroupId ID of folder that should be filtered
	 * @param itemSub owner view holder that requested folder filter
	 * @param filter filter that should be applied
	 */
	private fun applyFilter(
		storageGroups: Storage,
		rootGroupId: Long,
		itemSub: DualScreenArgs,
		filter: PointsFilter
	) {
		// create task for filtering data
		val taskPoints = object : BaseTask() {
			override fun doInBackground(task: LoadTask) {
				// get list of points to filter
				val wptsIds = storageGroups.getItems(rootGroupId)
				// Unless cancelled, every point is either added or removed, so afterwards folder
				// membership matches the filter exactly.
				val select = storageGroups.getSelection(
					rootGroupId, true)

				// filter every point
				for (w in wptsIds) {
					if (isCancelled) {
						break
					}
					if (filter.accepts(w)) {
						FolderItemMover.addToFolder(storageGroups, w.id, rootGroupId, select)
					} else {
						FolderItemMover.removeFromFolder(storageGroups, w.id, rootGroupId, select)
					}
				}

				// The loop stops early when cancelled. If cancelled, this folder is also redrawn;
				// in both cases the change goes out through DataRefresher.
				if (isCancelled) {
					act.runOnUiThread { refreshFolder(itemSub) }
				}
				// propagate changes
				DataRefresher.refresh(act)
			}

			override fun onCancelled() {
				refreshFolder(itemSub)
			}

			// The progress total is the folder's item count, which matches the determinate
			// progress reported below.
			override fun getMaxProgress(): Int {
				return storageGroups.counts.getCount(rootGroupId)
			}

			override fun isCancelable(): Boolean {
				return true
			}

			override fun isIndeterminate(): Boolean {
				return false
			}
		}

		// display filter dialog
		val wtd = WorkerTaskDialog()
		wtd.setTask(taskPoints)
		act.showDialog(wtd, "DIALOG_TAG_HANDLE_WAYPOINTS")
	}
}
