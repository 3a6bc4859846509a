/*
 * Shows the recently used navigation tracks stored as ".lb" files in the navigation-tracks folder,
 * and lets the user save a track, navigate along it, remove it or clear them all. refreshTracks is
 * the one entry point for the list: it shows an empty-state panel when no files exist, and
 * otherwise builds list items through loadCachedTracks and attaches a new recycler, item and
 * action callbacks, and a clear-all button. loadCachedTracks sorts the items newest first and
 * deletes every file beyond the 20 newest, so the folder is trimmed each time the list is built.
 * Saving and navigation run as background tasks inside a WorkerTaskDialog, and any deletion is
 * followed by another refreshTracks call.
 */
package com.dradenia.locus.features.guidance.gui.navigateTo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dradenia.android.library.core.gui.FragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.android.library.core.utils.workerTask.WorkerTaskDialog
import com.dradenia.locus.core.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import java.io.IOException
import weltatra.android.locus.core.utils.A
import common.AppPaths
import o.BaseTask
import common.CachedNavigationTrack
import o.ConfirmDialog
import common.DefinitionStore
import common.FileUsage
import app.context.FormatUtils
import common.HelpDialog
import common.InputFields
import o.ItemAdapter
import o.ListItem
import o.LoadTask
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.Logger
import common.MainActivity
import o.MaterialDialog
import common.NavigationParams
import common.NavigationStarter
import common.PointFilter
import o.RecyclerBuilder
import o.ThemeColors
import o.Toaster
import common.TrackSaver
import o.StringResolver
import o.ViewUtils
import common.ViewUtils3

class NavigateToOldFragment : FragmentEx() {

    private lateinit var act: NavigateTo
    private lateinit var loadingSwitcher: LoadingSwitcher
    private lateinit var innerView: FrameLayout

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // The host activity must be a NavigateTo, or this cast throws; the fragment later uses it
        // for dialogs and for building the recycler.
        act = ctx as NavigateTo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.view_loading_switcher_rv_fab,
            group,
            false
        )
        // Both views have to be assigned before refreshTracks runs, because it reads
        // loadingSwitcher and innerView directly.
        loadingSwitcher = LoadingSwitcher(R.id.frame_layout_container, view)
        innerView = view.findViewById(R.id.frame_layout_container)
        refreshTracks()
        return view
    }

    /**
     * Called on view creation and after every deletion, so each call rebuilds the recycler and
     * button from the current folder contents rather than updating the old list in place.
     */
    private fun refreshTracks() {
        val path = AppPaths.getPath(AppPaths.Dir.NAV_TRACKS)
        val files = if (path != null) {
            DefinitionStore.listFiles(path, ".lb")
        } else {
            arrayOf<File>()
        }
        // A missing folder path is treated the same as an empty folder, so loadCachedTracks is
        // only reached when the path is non-null and its non-null assertion holds.
        if (files.isEmpty()) {
            loadingSwitcher.showInfoState(
                R.drawable.var_panel_info_empty_02,
                AnnotatedText(StringResolver.getS(R.string.nothing_here_yet)),
                AnnotatedText(StringResolver.getS(R.string.no_recently_used_tracks))
            )
            return
        }

        val list = loadCachedTracks()

        RecyclerBuilder(act) {
            setItems(list, refresh = true)
            prepare()
            enableSwipe()
            setRefreshable(true)
            setOnItemClickListener(object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, i: Int) {
                    showSaveDialog(item.data as CachedNavigationTrack)
                }
            })
            setActionCallbacks(object : ItemAdapter.ItemActionCallbacks {
                override fun onActionClick(item: ListItem, view: View) {
                    openTrackMenu(view, item.data as CachedNavigationTrack)
                }
                override fun onLongClick(item: ListItem): Boolean {
                    return false
                }
            })
        }.attachTo(innerView, R.id.recycler_view)

        // setup fab
        innerView.findViewById<FloatingActionButton>(R.id.fab).apply {
            size = FloatingActionButton.SIZE_MINI
            ViewUtils3.setBackgroundTint(this, ThemeColors.accent())
            ViewUtils3.setIconTint(this, ThemeColors.accentDark())
            setImageResource(R.drawable.ic_delete)
            setOnClickListener {
                // Confirming clears the folder and then calls refreshTracks again, which finds no
                // files and switches to the empty-state panel.
                ConfirmDialog(
                    act,
                    ConfirmDialog.ButtonKind.QUESTION
                ).setTitle(
                    StringResolver.getS(R.string.clear_data) + "?"
                ).setPositiveButton(object : MaterialDialog.ActionMenuListener {
                    override fun onAction(dialog: MaterialDialog, view: View, i: Int): Boolean {
                        clearAllTracks()
                        refreshTracks()
                        return true
                    }
                }).show()
            }
            ViewUtils.show(this)
        }

        // set visible loaded content
        loadingSwitcher.postLoadingVisibility(false)
    }

    /**
     * Builds one item per track file, keeping the track object in the item data so the click
     * handlers and the comparator can read it back.
     */
    private fun loadCachedTracks(): MutableList<ListItem> {
        // read list of files
        val list = ArrayList<ListItem>()
        val files = DefinitionStore.listFiles(
            AppPaths.getPath(AppPaths.Dir.NAV_TRACKS)!!,
            ".lb")
        for (i in files.indices) {
            val t = CachedNavigationTrack(files[i], false)
            val subTitle = StringBuilder()
                .append(FormatUtils.formatDate(t.timestamp))
                .append(" | ")
                .append(InputFields.get().format(t.duration, true))
            // The item id is the file's position in the unsorted listing, so after sorting the ids
            // no longer follow the display order.
            list.add(ListItem(i.toLong()) {
                setSubtitle(subTitle)
                setIcon(A.get().iconPack().getIconFor(t.type))
                setTitle(t.name)
                data = t
            })
        }

        // sort list
        list.sortWith(NewestFirstComparator)

        // remove not needed items
        for (i in list.size - 1 downTo 20) {
            // The list is sorted newest first, so only indices from 20 up reach here and the 20
            // newest tracks are kept. With 25 files, the 5 oldest are deleted from disk as well as
            // dropped from the list.
            val t = list[i].data as CachedNavigationTrack?
            DefinitionStore.delete(t!!.file)
            // Removing from the end backwards keeps the remaining lower indices valid while the
            // loop runs.
            list.removeAt(i)
        }

        return list
    }

    private fun clearAllTracks() {
        try {
            val path = AppPaths.getPath(AppPaths.Dir.NAV_TRACKS)
            // Deletes the folder's files; an IOException is only logged, and the caller still
            // refreshes the list afterwards.
            DefinitionStore.deleteFiles(path, false)
        } catch (e: IOException) {
            Logger.error(e, "clearAllTracks()")
        }
    }

    private fun showSaveDialog(t: CachedNavigationTrack) {
        WorkerTaskDialog().apply {
            setTask(TrackSaveTask(t))
            // Uses the same dialog tag as startNavigation.
            act.showDialog(this, "DIALOG_TAG_NAVIGATE_TO_CACHED_TRACK")
        }
    }

    /**
     * Builds navigation parameters from the settings of the first pager tab and the track's
     * points, then starts navigation in the background task.
     */
    private fun startNavigation(t: CachedNavigationTrack?) {
        WorkerTaskDialog().apply {
            setTask(object : BaseTask() {

                private var started = false

                override fun doInBackground(task: LoadTask) {
                    // On a null track, a missing track or zero points, the task returns before
                    // started is set, so onFinished does nothing.
                    if (t == null || t.track == null || t.track.pointCount == 0) {
                        Toaster.show(R.string.invalid_value, Toaster.Duration.LONG)
                        return
                    }

                    // The track is constructed again from its file with the flag set to true, and
                    // the file is marked as used at the current time.
                    val cachedTrack = CachedNavigationTrack(t.file, true)
                    FileUsage.markUsed(t.file, System.currentTimeMillis())

                    // Throws if the fragment is no longer attached to an activity when the task
                    // runs.
                    val viewPager = (this@NavigateToOldFragment.activity as NavigateTo?)!!.mViewPager
                    val adapter = viewPager.adapter as NavigateTo.PagerAdapter
                    val trackTab = adapter.getItem(0L) as NavigateTo.NavigateToNewTrack
                    // Route options and the store-permanently checkbox are copied from the
                    // new-track tab, so this navigation uses whatever that tab currently shows.
                    val params = NavigationParams(0)
                    NavigateTo.applyParams(trackTab.navigationConfig, params)
                    params.setStorePermanent(trackTab.chbStorePerm.isChecked)
                    params.setRouteMode(trackTab.routeMode)

                    // Index 0 relies on the point-count check above having passed.
                    val c = cachedTrack.track.coordinates[0]

                    // add start point
                    val name = if (cachedTrack.track.waypoints.size > 0) {
                        cachedTrack.track.waypoints[0].name
                    } else {
                        ""
                    }
                    params.addStep(
                        10103,
                        name,
                        c,
                        false
                    )

                    // add intermediate points and end
                    var aPointExist = false
                    // Waypoints are scanned in order: each one matching PointFilter.isA adds a
                    // step, and the first one matching isB adds a step and ends the scan. With
                    // waypoints A, A, B, A, three steps are added after the start and the last A
                    // is ignored.
                    for (pa in cachedTrack.track.waypoints) {
                        if (PointFilter.isA(pa)) {
                            params.addStep(
                                10107,
                                pa.name,
                                pa.coordinate,
                                false
                            )
                        } else if (PointFilter.isB(pa)) {
                            params.addStep(
                                10107,
                                pa.name,
                                pa.coordinate,
                                false
                            )
                            aPointExist = true
                            break
                        }
                    }

                    // no end point found, use last track point
                    if (!aPointExist) {
                        // Without a matching isB waypoint, the final step is the last track
                        // coordinate, with the same code as the start step and no name.
                        val c2 = cachedTrack.track.coordinates[cachedTrack.track.pointCount - 1]
                        params.addStep(
                            10103,
                            "",
                            c2,
                            false
                        )
                    }

                    // finally start navigation
                    NavigationStarter.start(A.getMain(), params)

                    // Set only after navigation was started, so the finish handler brings up the
                    // main screen and help only on success.
                    started = true
                }

                override fun onFinished() {
                    if (started) {
                        MainActivity.ensureVisible()
                        HelpDialog.show()
                    }
                }
            })
            act.showDialog(this, "DIALOG_TAG_NAVIGATE_TO_CACHED_TRACK")
        }
    }

    private fun openTrackMenu(view: View, t: CachedNavigationTrack) {
        PopupMenuEx(act, view).apply {
            // set items
            addItem(
                0,
                R.string.navigate,
                R.drawable.ic_directions
            )
            addItem(
                1,
                R.string.edit,
                R.drawable.ic_edit
            )
            addItem(
                2,
                R.string.remove,
                R.drawable.ic_delete
            )

            // set click listener
            setOnItemClick { (id) ->
                when (id.toInt()) {
                    0 -> {
                        // show save menu
                        showSaveDialog(t)
                    }

                    1 -> {
                        // start navigation
                        startNavigation(t)
                    }

                    2 -> {
                        // show warning for remove button
                        ConfirmDialog(
                            requireActivity(),
                            ConfirmDialog.ButtonKind.REMOVE
                        ).setMessage(t.name)
                            .setPositiveButton(object : MaterialDialog.ActionMenuListener {
                                override fun onAction(
                                    dialog: MaterialDialog,
                                    view: View,
                                    i: Int
                                ): Boolean {
                                    // Only the file is deleted here; refreshTracks then rebuilds
                                    // the list from the folder.
                                    DefinitionStore.delete(t.file)
                                    refreshTracks()
                                    return true
                                }
                            }).show()
                    }
                }
                // Returning true reports that the click was handled for every id, including ids
                // that match no branch.
                true
            }

            // finally show menu
            this.showPopup()
        }
    }

    /**
     * Saves a cached track as a regular track in the background, overwriting any existing one and
     * without showing the saver's own dialog.
     */
    class TrackSaveTask internal constructor(
        private val track: CachedNavigationTrack
    ) : BaseTask() {

        override fun doInBackground(task: LoadTask) {
            MainActivity.ensureVisible()
            // The track is loaded again from its file with the flag set to true before saving, and
            // the file's use time is updated, as in startNavigation.
            val cachedTrack = CachedNavigationTrack(track.file, true)
            FileUsage.markUsed(track.file, System.currentTimeMillis())

            val builder = TrackSaver.Builder(cachedTrack.track, cachedTrack.track.type)
            builder.setOverwrite(true)
            builder.setShowDialog(false)
            TrackSaver.save(builder)
        }

        /**
         * Runs after saving and brings the main screen forward and shows help whether or not
         * saving changed anything.
         */
        override fun onFinished() {
            MainActivity.ensureVisible()
            HelpDialog.show()
        }
    }

    /**
     * Orders items by descending track timestamp, so the most recent track is first.
     */
    private object NewestFirstComparator : Comparator<ListItem> {

        override fun compare(o1: ListItem, o2: ListItem): Int {
            val t1 = o1.data as CachedNavigationTrack
            val t2 = o2.data as CachedNavigationTrack
            // With timestamps 100 and 200, comparing the first against the second returns 1, which
            // places the 200 item ahead; equal timestamps return 0 and keep their relative order
            // under a stable sort.
            return if (t1.timestamp < t2.timestamp) {
                1
            } else if (t1.timestamp > t2.timestamp) {
                -1
            } else {
                0
            }
        }
    }
}
