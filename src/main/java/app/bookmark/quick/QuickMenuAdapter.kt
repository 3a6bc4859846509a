/*
 * Gives a drag panel its rows, row views, per-row actions and persistence, with behaviour set by
 * which of six owner types built it. Each constructor fixes the owner and the base panel's
 * arguments. loadItems builds the rows, createItemView makes a view per row, bindItem handles one
 * row's view, and saveItems writes a row list back. Each of these switches on the owner's runtime
 * type. A row's time value carries an owner-specific key, such as a dashboard slot, a quick
 * setting id or an exporter sort order, so that key must mean the same in every method for a given
 * owner.
 */
package app.bookmark.quick

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.actions.ViewClickHandler
import app.activity2.BaseActivity
import app.activity2.BaseDragPanel
import app.activity2.ListItem
import app.bookmark.storage.loadBookmarkDefinitions
import app.bookmark.storage.saveBookmarkDefinitions
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.bookmark.quick.TrackStatsMenuItem
import app.dashboard3.StartScreen2
import app.dashboard5.DashboardFragment
import app.dialog.BaseDrawerActivity
import o.DialogShower.show as showDialogFragment
import app.dispatch4.TrackRecordFragment
import app.directions.readLastRecomputeIndex
import app.filebrowser.FileBrowserIntents
import app.filebrowser2.FragmentClickListener
import app.graphics.DefaultOptions
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.map.util.AppDelegate
import app.menu.MenuItemClickHandler
import app.navigation2.NavigationMenuFragment
import app.navigation2.TrackGuideActions
import app.popup.PopupMenuHelper
import app.prefs.PrefDashboard
import app.legend.ChartLegend
import app.quicksettings.ActionLambda
import app.quicksettings.QuickSettingsFragment
import app.routeplanner.ui.RouteMode
import app.settings.AppSettings
import app.sound.ActionClickListener
import app.store.items.ItemRegistry
import helpers.AppHelpers
import app.trackstats.TrackStatsDialogFragment
import app.bookmark.quick.DashboardSlotFilter
import app.location.guidance.TrackNavigator
import app.convert.LooseValueParser
import app.dataexport.DataExportTypeDialog

import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.android.library.androidCore.settings.values.PrefList
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logE
import com.dradenia.locus.features.dashboard.items.ADashboardItemView

import weltatra.android.locus.R

/** Generic adapter for drag type panel - called by various menus */
class QuickMenuAdapter : BaseDragPanel {

    /**
     * Fixed by whichever constructor ran. Every override branches on its type, so a new owner type
     * needs a branch in each of them.
     */
    val owner: Fragment

    constructor(fragment: TrackRecordFragment, context: Context, itemWidth: Int
    ) : super(context, itemWidth, 2, true) {
        owner = fragment
    }
    constructor(dialog: QuickBookmarkDialog, activity: BaseActivity
    ) : super(activity, DisplayUtils.getDpPixels2(72f).toInt(), 2, true) {
        owner = dialog
    }
    constructor(fragment: TrackStatsDialogFragment, context: Context, itemWidth: Int
    ) : super(context, itemWidth, 2, false) {
        owner = fragment
    }
    constructor(fragment: QuickSettingsFragment
    ) : super(fragment.host, ResourceUtils.getDimenPixels(R.dimen.grid_line_height_96)) {
        owner = fragment
    }
    constructor(dialog: DataExportTypeDialog
    ) : super(dialog.requireContext(), ResourceUtils.getDimenPixels(R.dimen.grid_line_height_96), 3, false) {
        owner = dialog
    }
    /**
     * The third argument is 3 when the screen is taller than wide and 4 otherwise. It is read once
     * at construction, so a later rotation does not change it.
     */
    constructor(fragment: NavigationMenuFragment
    ) : super(fragment.requireActivity(),
            ResourceUtils.getDimenPixels(R.dimen.grid_line_height_96),
            if (DisplayUtils.screenWidth < DisplayUtils.screenHeight) 3 else 4,
            false
    ) {
        owner = fragment
    }

    /**
     * Returns null when no view can be built for the row, either an unknown quick setting id or an
     * unknown export type. An owner type with no branch here throws IllegalStateException.
     */
    override fun createItemView(item: ListItem, parent: LinearLayout): View? {
        return when (owner) {
            is QuickBookmarkDialog -> {
                val owner = owner as QuickBookmarkDialog
                val definition = (item as QuickBookmarkItem).definition

                val button = View.inflate(owner.act, R.layout.quick_add_point_button, null)
                // The definition is kept on the view as its tag and is also passed to the click
                // handler.
                button.tag = definition

                val text = button.findViewById<View>(R.id.text_view_name) as TextView
                // An empty or null title hides the label, leaving only the icon.
                if (TextUtils.isEmpty(definition.title)) {
                    text.visibility = View.GONE
                } else {
                    text.text = definition.title
                }

                val icon = button.findViewById<View>(R.id.image_view_icon) as ImageView
                icon.setImageBitmap(definition.loadIcon())

                button.setOnClickListener(ViewClickHandler(5, owner, definition))
                button
            }
            is TrackRecordFragment -> {
                val owner = owner as TrackRecordFragment
                // The row's time is the slot position from loadItems and indexes the saved
                // dashboard order to find the slot's item type. Slot 0 gets the 42 icon size and
                // every other slot gets 24.
                val itemType: Int = item.time.toInt()
                val placeholder = TrackRecordFragment.loadDashboardOrder()[itemType]
                val view: View = ChartLegend.createIcon(if (itemType == 0) 42f else 24f,
                        placeholder, owner.requireContext())
                // Registers the view with the fragment's dashboard under the item type taken from
                // the saved order.
                owner.dashboard.registerView(placeholder, view)
                view
            }
            is NavigationMenuFragment -> {
                val guideAction = item.time.toInt()
                val button = createGridButton(parent, item.text, TrackGuideActions.actionIcon(guideAction))
                button.setOnClickListener(FragmentClickListener(guideAction, 1, owner as NavigationMenuFragment))
                button
            }
            is TrackStatsDialogFragment -> {
                val owner = owner as TrackStatsDialogFragment
                val itemType: Int = item.time.toInt()
                // Here time is the stats item type itself rather than a slot index, and the view
                // is made non-clickable before registration.
                val view: View = ChartLegend.createIcon(18f, itemType, owner.host)
                view.isClickable = false
                owner.statsItems.registerView(itemType, view)
                view
            }
            is QuickSettingsFragment -> {
                val fragment = owner as QuickSettingsFragment
                val id: Int = item.time.toInt()
                // Yields null when no fragment item has this id.
                fragment.items.find { it.id == id }?.createButton(parent)
            }
            is DataExportTypeDialog -> {
                // A missing export type is logged and yields no view instead of throwing.
                val definition = AppHelpers.findExportType(item.time.toInt())
                if (definition == null) {
                    logE(category = LogCategory.CORE) { "createButton($item), invalid export definition" }
                    null
                } else {
                    val button = createGridButton(parent, definition.formatName,
                            definition.getIcon(DefaultOptions.DEFAULT))
                    button.setOnClickListener(ActionClickListener(17,
                            owner as DataExportTypeDialog, definition))
                    button
                }
            }
            else -> throw IllegalStateException("incorrect owner")
        }
    }

    /**
     * Only TrackRecordFragment reacts, forcing a dashboard update once content has loaded.
     */
    override fun onContentLoaded() {
        when (owner) {
            is TrackRecordFragment -> {
                val fragment = owner as TrackRecordFragment
                fragment.updateDashboard(true)
            }
        }
    }

    /**
     * Owner types without a branch here, TrackStatsDialogFragment and DataExportTypeDialog, do
     * nothing.
     */
    override fun bindItem(view: View, item: ListItem) {
        when (owner) {
            is QuickBookmarkDialog -> {
                PopupMenuHelper(
                        (owner as QuickBookmarkDialog).act,
                        view,
                        0,
                        0
                ).let {
                    // Menu id 1 is edit and 2 is remove. The handler is given the dialog, the
                    // bookmark row and this adapter.
                    it.addItem(1L, R.string.edit, R.drawable.ic_edit, null)
                    it.addItem(2L, R.string.remove, R.drawable.ic_delete, null)
                    it.host = MenuItemClickHandler(10, owner as QuickBookmarkDialog, item as QuickBookmarkItem, this)
                    it.show(false)
                }
            }
            is TrackRecordFragment -> {
                val fragment = owner as TrackRecordFragment
                // Views that are not dashboard item views are ignored. previousType is the
                // position of the view's type in the saved order, or -1 if it is absent, and goes
                // to the slot filter with the fragment.
                if (view is ADashboardItemView<*>) {
                    val itemType = view.itemType
                    val previousType = TrackRecordFragment.loadDashboardOrder().indexOf(itemType)
                    DashboardFragment().let { frag ->
                        frag.mode = StartScreen2.TRACK_RECORD
                        frag.visibilityFilter = DashboardSlotFilter(fragment, previousType)
                        frag.selectedId = itemType
                        showDialogFragment(fragment.getActivity(), frag, "DIALOG_TAG_CHOOSE_ITEM")
                    }
                }
            }
            is NavigationMenuFragment -> {
                // Only the row loaded with key 0, the recalculate entry, has an action, and only
                // while the cached guide is a TrackNavigator. The fragment is dismissed right
                // after the route type dialog is shown.
                if (item.time.toInt() == 0) {
                    val tracker = LocusUtils.getCache().currentGuide
                    if (tracker is TrackNavigator) {
                        LocusUtils.getDataStore()
                        val fragment = owner as NavigationMenuFragment
                        val activity = fragment.activity as BaseDrawerActivity
                        val computationMode = readLastRecomputeIndex(tracker)
                        AppDelegate.showComputeRouteTypeDialog(activity, RouteMode.NAVIGATION_RECALCULATE,
                                -1, computationMode, false, false)
                        fragment.dismiss()
                    }
                }
            }
            is QuickSettingsFragment -> {
                val fragment = owner as QuickSettingsFragment
                // Both host and the matching item are taken with !!, so a row whose id is not in
                // fragment.items throws NullPointerException here, while createItemView just
                // returns null for it.
                val popup = PopupMenuHelper(fragment.host!!, view, 0, 0)
                val enabled = fragment.items.find { it.id == item.time.toInt() }!!
                val pref = enabled.pref

                // Menu ids are 0 for info, 2 for settings and 1 for remove. Settings is added only
                // when the preference is a PrefCustom.
                popup.addItem(0L, R.string.info, R.drawable.ic_info_outline, null)
                if (pref is PrefCustom) {
                    popup.addItem(2L, R.string.settings, R.drawable.ic_settings, null)
                }
                popup.addItem(1L, R.string.remove, R.drawable.ic_delete, null)
                popup.host = ActionLambda(pref, this, item, fragment, 0)
                popup.show(false)
            }
        }
    }

    /**
     * Builds a fresh list on every call. Owners without a branch fail with IllegalStateException
     * from error().
     */
    override fun loadItems(): List<ListItem> {
        return when (owner) {
            is QuickBookmarkDialog -> loadBookmarkDefinitions()
            is DataExportTypeDialog -> mutableListOf<ListItem>().also { list ->
                var lastKind = 0
                for (d in AppHelpers.createExporters()) {
                    // Exporters the host activity cannot use are skipped before any header logic,
                    // so a kind with no usable exporter gets no header.
                    if (!(owner as DataExportTypeDialog).activity!!.canExport(d, false)) {
                        continue
                    }
                    // header row whenever the kind of exporter changes
                    if (lastKind == 0 || lastKind != d.getKind()) {
                        // Only kinds 1 and 2 produce a header. For example, kinds 1, 1, 2 give
                        // header, row, row, header, row, while any other kind gets its rows with
                        // no header.
                        when (d.getKind()) {
                            1 -> {
                                val sb = StringBuilder()
                                // The heading text joins one label per id in sourcesFull with ",
                                // ", so two ids give "label0, label1".
                                for (id in FileBrowserIntents.sourcesFull) {
                                    var value: String? = null
                                    when (id) {
                                        0 -> value = ResourceUtils.getStringRes(R.string.storage_local)
                                        1 -> value = "Dropbox"
                                        2 -> value = "Google Drive"
                                        3 -> value = "OneDrive"
                                    }

                                    if (sb.isNotEmpty()) {
                                        sb.append(", ")
                                    }
                                    sb.append(value)
                                }
                                // All header rows share this fixed key, the same key the track
                                // stats list uses for its section headings.
                                list.add(ListItem(-9223372036854775807L, sb.toString()))
                            }
                            2 -> {
                                val tag = ResourceUtils.getStringRes(R.string.online_services)
                                list.add(ListItem(-9223372036854775807L, tag))
                            }
                        }
                    }
                    // Exporter rows are keyed by sort order, which createItemView passes to
                    // findExportType to get the definition back.
                    list.add(ListItem(d.sortOrder.toLong(), d.formatName.toString()))
                    lastKind = d.getKind()
                }
            }
            is TrackRecordFragment -> mutableListOf<ListItem>().also { list ->
                val selectedCount = (PrefDashboard.COLUMN.value as PrefList).getInt()
                for (i in 0 until selectedCount) {
                    ListItem(i.toLong(), "").apply {
                        if (i == 0 || i == selectedCount - 1) {
                            selected = true
                            id = DisplayUtils.getDpPixels2(100f).toInt()
                        }
                    }.apply {
                        list.add(this)
                    }
                }
            }
            is QuickSettingsFragment -> {
                val fragment = owner as QuickSettingsFragment

                val pastStringSet = PaidStorage.prim.getStringList("KEY_S_QUICK_SWITCH_LIST_ITEMS")
                val switchList = ArrayList(pastStringSet)
                // Defaults apply only when nothing was ever saved under the key, so a saved empty
                // list stays empty.
                if (switchList.size == 0 && !PaidStorage.prim.contains("KEY_S_QUICK_SWITCH_LIST_ITEMS")) {
                    switchList.add(fragment.offlineModeItem.id.toString())
                    switchList.add(fragment.doubleSizedItem.id.toString())
                    switchList.add(fragment.dynamicAltitudeItem.id.toString())
                    switchList.add(fragment.poiGroupingItem.id.toString())
                }

                mutableListOf<ListItem>().also { list ->
                    for (idString in switchList) {
                        // Ids that fail to parse become 0. Any id with no matching fragment item
                        // is dropped, so stale saved ids never become rows.
                        val id = LooseValueParser.parseLongOrZero(idString).toInt()
                        if (fragment.items.any { it.id == id }) {
                            list.add(ListItem(id.toLong(), ""))
                        }
                    }
                }
            }
            is NavigationMenuFragment -> mutableListOf<ListItem>().also { list ->
                list.add(ListItem(4L, ResourceUtils.getStringRes(R.string.route_detail)))
                // Row keys are action ids, not positions. createItemView uses them for the icon
                // and click listener, and bindItem acts only on key 0.
                list.add(ListItem(1L, ResourceUtils.getStringRes(R.string.itinerary)))
                list.add(ListItem(7L, ResourceUtils.getStringRes(R.string.settings)))
                list.add(ListItem(5L, ResourceUtils.getStringRes(R.string.nearest_point)))
                list.add(ListItem(6L, AppSettings.instance.getString(R.string.add_nogo)))
                list.add(ListItem(0L, ResourceUtils.getStringRes(R.string.recalculate)))
                list.add(ListItem(3L, ResourceUtils.getStringRes(R.string.end_navigation)))
            }
            is TrackStatsDialogFragment -> mutableListOf<ListItem>().apply {
                // Only the first general row starts selected. Headings use the fixed header key
                // with a label, and stat rows use each menu item's value, which createItemView
                // treats as the item type.
                ListItem(TrackStatsMenuItem.GENERAL_FIRST.itemValue, "").apply {
                    selected = true
                    add(this)
                }
                add(ListItem(TrackStatsMenuItem.GENERAL_SECOND.itemValue, ""))
                add(ListItem(TrackStatsMenuItem.GENERAL_THIRD.itemValue, ""))
                add(ListItem(-9223372036854775807L, ResourceUtils.getStringRes(R.string.speed)))
                add(ListItem(TrackStatsMenuItem.SPEED_FIRST.itemValue, ""))
                add(ListItem(TrackStatsMenuItem.SPEED_SECOND.itemValue, ""))
                add(ListItem(-9223372036854775807L, ResourceUtils.getStringRes(R.string.elevation)))
                add(ListItem(TrackStatsMenuItem.ELEVATION_FIRST.itemValue, ""))
                add(ListItem(TrackStatsMenuItem.ELEVATION_SECOND.itemValue, ""))
                add(ListItem(TrackStatsMenuItem.ELEVATION_THIRD.itemValue, ""))
                add(ListItem(TrackStatsMenuItem.ELEVATION_FOURTH.itemValue, ""))
                add(ListItem(-9223372036854775807L, ResourceUtils.getStringRes(R.string.heart_rate)))
                add(ListItem(TrackStatsMenuItem.HEART_RATE_FIRST.itemValue, ""))
                add(ListItem(TrackStatsMenuItem.HEART_RATE_SECOND.itemValue, ""))
                add(ListItem(-9223372036854775807L, ResourceUtils.getStringRes(R.string.cadence)))
                add(ListItem(TrackStatsMenuItem.CADENCE_FIRST.itemValue, ""))
                add(ListItem(TrackStatsMenuItem.CADENCE_SECOND.itemValue, ""))
                add(ListItem(-9223372036854775807L, ResourceUtils.getStringRes(R.string.interesting_stats)))
                add(ListItem(TrackStatsMenuItem.INTERESTING_FIRST.itemValue, ""))
                add(ListItem(TrackStatsMenuItem.INTERESTING_SECOND.itemValue, ""))
                add(ListItem(TrackStatsMenuItem.INTERESTING_THIRD.itemValue, ""))
                add(ListItem(TrackStatsMenuItem.INTERESTING_FOURTH.itemValue, ""))
                add(ListItem(TrackStatsMenuItem.INTERESTING_FIFTH.itemValue, ""))
                add(ListItem(TrackStatsMenuItem.INTERESTING_SIXTH.itemValue, ""))
                // The optional interesting stat is added only while the promo item is not active.
                if (!ItemRegistry.getPromoItem().isActive()) {
                    add(ListItem(TrackStatsMenuItem.INTERESTING_OPTIONAL.itemValue, ""))
                }
            }
            else -> error("incorrect owner, ${owner::class.simpleName}")
        }
    }

    /**
     * Owners without a branch here, navigation, track stats and data export, persist nothing.
     */
    override fun saveItems(items: MutableList<ListItem>) {
        when (owner) {
            is QuickBookmarkDialog -> saveBookmarkDefinitions(items)
            is TrackRecordFragment -> {
                val fragment = owner as TrackRecordFragment
                // Two separate loads give an unchanged source and a copy to overwrite. Each row's
                // time is its original slot, so changed[i] takes previous at that slot. For
                // example, previous [A, B, C] with rows reordered to times 2, 0, 1 gives [C, A,
                // B]. Positions beyond items.size keep their old value.
                val previous = TrackRecordFragment.loadDashboardOrder()
                val changed = TrackRecordFragment.loadDashboardOrder()
                for (i in items.indices) {
                    changed[i] = previous[items[i].time.toInt()]
                }
                TrackRecordFragment.saveDashboardOrder(changed)
                // Reloading rebuilds rows with keys matching the newly saved order before the
                // dashboard is refreshed.
                reload()
                fragment.updateDashboard(forceUpdate = true)
            }
            is QuickSettingsFragment -> {
                // Stores each row's id as a string in current row order, the form loadItems parses
                // back.
                val setStringSet = items.map { it.time.toString() }
                PaidStorage.prim.putStringList("KEY_S_QUICK_SWITCH_LIST_ITEMS", ArrayList(setStringSet))
            }
        }
    }

    private fun onItemClicked(v: View, item: ListItem) {
    }

    private fun onItemsLoaded(items: MutableList<ListItem>) {
    }
}
