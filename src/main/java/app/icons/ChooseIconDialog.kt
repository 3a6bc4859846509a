/*
 * Builds a dialog for picking an icon: a spinner lists icon sets and a grid below it shows the
 * icons of the chosen set. The spinner list is built in a fixed order: the default item, recently
 * used icons, the built-in points, tracks and Garmin sets, then external zipped packs under a
 * sub-header. A SpinnerSelectionListener fills the grid whenever the selection changes. packs and
 * iconPack must be set before the dialog is created, and selectedIconPref both supplies the
 * recent-icon history and picks the starting entry.
 */
package app.icons

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.Spinner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.listing.GridSpanLookup
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import app.listitems.createTextFromResource
import app.icons.IconPacks
import kotlin.collections.contains
import kotlin.collections.sortWith
import app.maputil.MapUtils
import app.ui4.AnalyticsParams
import app.ui4.DialogDimens
import app.views.hide
import app.views.setVisibleOrHidden
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu
import java.util.Objects
import weltatra.android.locus.R

/**
 * Dialog that allows choosing icon from available icon packs.
 */
class ChooseIconDialog : BaseDialogFragment2() {

    /**
     * Pack types are only tested with contains, so their order here has no effect on the spinner
     * order.
     */
    var packs: Array<IconPackType>? = null
    /**
     * When set, this becomes the first spinner entry, with id 100.
     */
    var defaultItem: CustomIconSet? = null
    /**
     * Its key loads the recently used icons, and its current value is read as the spinner index to
     * select first.
     */
    @JvmField
    var selectedIconPref: PrefInteger? = null
    var iconPack: ResultListener? = null

    /**
     * Builds nothing and returns null unless both packs and iconPack are non-null.
     */
    override fun createDialog2(savedInstanceState: Bundle?): Dialog? {
        if (packs != null && iconPack != null) {
            // inflate view
            val packs = packs!!
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.choose_icon_dialog, null)
            // initialize spinner
            val spinner = view.findViewById<Spinner>(R.id.spinner_choose_icon_pack)
            // info button
            val infoButton = view.findViewById<ImageButton>(R.id.image_button_info)
            // initialize recycler view
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_icons)
            // define number of columns
            val columnSize = (Math.min(DisplayUtils.screenWidth, DialogDimens.maxWidth)
                    - ResourceUtils.getDimenPixels(R.dimen.component_padding) * 2) /
                    ResourceUtils.getDimenPixels(R.dimen.layout_touch_target)
            // layout manager
            val layoutManager = GridLayoutManager(recyclerView.context, columnSize)
            // The span lookup gets the same column count as the grid. For example, with a usable
            // width of 720 px, padding of 16 px and a touch target of 48 px, the count is (720 -
            // 32) / 48 = 14 using integer division.
            layoutManager.spanSizeLookup = GridSpanLookup(recyclerView, columnSize)
            recyclerView.layoutManager = layoutManager

            // fill floating menu
            view.findViewById<FloatingActionMenu>(R.id.fam).apply {
                val ctx = requireContext()
                // The floating menu starts hidden.
                hide(null)

                // Existing items are cleared so that the menu indices match MENU_ADD_FOLDER and
                // MENU_SHOW_ONLINE in the listener below.
                this.removeMenuItems()
                this.addMenuItem(MENU_ADD_FOLDER, R.drawable.ic_add,
                        ResourceUtils.getStringRes(R.string.custom_icons))
                this.addMenuItem(MENU_SHOW_ONLINE, R.drawable.ic_store,
                        ResourceUtils.getStringRes(R.string.locus_shop))

                setOnClickListener { _, menuIndex ->
                    when (menuIndex) {
                        MENU_ADD_FOLDER -> createCustomIconForge(ctx, this)
                        MENU_SHOW_ONLINE -> startShopIcons(ctx)
                    }
                }
            }

            // create and define selection dialog
            val dialog = DialogBuilder(requireContext(), true).run {
                setTitle(R.string.choose_icon, R.drawable.ic_select_all)
                contentView = view
                // Content is given the full dialog height so the icon grid has room.
                fullHeight = true
                create(style)
            }

            // initialize data objects
            val spinnerList: MutableList<ListItemParams> = ArrayList()
            // The fallback selection is 0 unless a built-in points or tracks entry is added below.
            var newSelectionIndex = 0
            // check if we have specified default icon
            defaultItem?.also { nonNullItem ->
                ListItemParams(100L).also {
                    it.title = nonNullItem.title
                    it.payload = nonNullItem
                    spinnerList.add(it)
                }
            }
            // check if we have recently used history
            selectedIconPref?.also { nonNullPref ->
                // process recently used icons
                MapUtils.loadRecentlyUsedIcons(nonNullPref.key).also { iconSet ->
                    if (!iconSet.isEmpty()) {
                        // This entry is added only when some history exists. Its payload wraps
                        // those icons in a CustomIconSet titled with the same string.
                        ListItemParams(101L).let {
                            it.title = ResourceUtils.getStringRes(R.string.recently_used)
                            it.payload = CustomIconSet(
                                    Objects.requireNonNull(ResourceUtils.getStringRes(R.string.recently_used)), iconSet)
                            spinnerList.add(it)
                        }
                    }
                }
            }
            // check if we should include points
            if (packs.contains(IconPackType.CORE_POINTS)) {
                ListItemParams(IconPackType.CORE_POINTS.ordinal.toLong()).let {
                    it.title = ResourceUtils.getStringRes(R.string.icon_pack_points_base)
                    it.payload = BuiltInIconSet.poiIcons
                    spinnerList.add(it)
                }
                // Points becomes the fallback selection. For a default item, recent icons and
                // points, the indices are 0, 1 and 2, so the fallback is 2.
                newSelectionIndex = spinnerList.size - 1
            }
            // check if we should include tracks
            if (packs.contains(IconPackType.CORE_TRACKS)) {
                spinnerList.add(ListItemParams(IconPackType.CORE_TRACKS.ordinal.toLong()).also {
                    it.title = ResourceUtils.getStringRes(R.string.icon_pack_tracks_base)
                    it.payload = BuiltInIconSet.activityIcons
                })

                // Tracks overrides the points index when both are present, so tracks wins the
                // fallback.
                newSelectionIndex = spinnerList.size - 1
            }
            // check if we should include garmin icons
            if (packs.contains(IconPackType.GARMIN)) {
                // Garmin never changes the fallback selection.
                spinnerList.add(ListItemParams(IconPackType.GARMIN.ordinal.toLong()).also {
                    it.title = ResourceUtils.getStringRes(R.string.icon_pack_points_garmin)
                    it.payload = BuiltInIconSet.garminIcons
                })
            }
            // check if we should add other icons
            if (packs.contains(IconPackType.CUSTOM)) {
                ZippedIconSource.metadataCache.also {
                    IconPacks.loadIconSources(0).also { sources ->
                        if (sources.isNotEmpty()) {
                            // A non-selectable sub-header row comes before the external packs.
                            spinnerList.add(createTextFromResource(R.string.icons_external))
                            // Sorting by file name keeps the external packs in a stable order
                            // between openings.
                            sources.sortWith(compareBy<ZippedIconSource> { it.file.name })

                            for (source in sources) {
                                source.file.also { file ->
                                    ZippedIconSet(file).also { set ->
                                        ListItemParams(file.hashCode().toLong()).also {
                                            it.title = set.title
                                            it.extra = set.infoText
                                            it.payload = set
                                            // The source is closed once the title and info text
                                            // have been read from the ZippedIconSet built on the
                                            // same file.
                                            source.close()
                                            spinnerList.add(it)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // create adapter for spinner
            spinner.adapter = ListItemAdapter2(requireContext(), spinnerList)

            // initialize spinner on changes

            val spinnerListener: SpinnerSelectionListener = SpinnerSelectionListener(infoButton,
                    this, spinnerList, recyclerView, 0)

            spinner.onItemSelectedListener = spinnerListener

            // make base values visible
            var i = if (selectedIconPref != null) (selectedIconPref!!.currentValue as Number).toInt() else newSelectionIndex
            // A stored index can be out of range or land on the sub-header row, and then the
            // fallback is used. For example, a stored 5 with only 4 entries becomes
            // newSelectionIndex.
            if (i >= spinnerList.size || spinnerList[i].isSubHeader()) {
                i = newSelectionIndex
            }
            spinner.setSelection(i)
            // The listener is called directly so the grid is filled at once instead of waiting for
            // the spinner's own callback. After this, the spinner is shown only when there is more
            // than one entry.
            spinnerListener.onItemSelected(spinner, null, i, 0)

            // hide spinner if not needed
            spinner.setVisibleOrHidden(spinnerList.size > 1, null)
            return dialog
        }

        // Reached when packs or iconPack is missing.
        return null
    }

    override fun getState(): AnalyticsParams {
        // The screen name and class label for analytics stay fixed strings.
        return AnalyticsParams("Choose icon",
                "ChooseIconFragment", null, null)
    }

    companion object {

        /**
         * These values match the order of the addMenuItem calls and the branches in the menu click
         * handler.
         */
        private const val MENU_ADD_FOLDER = 0
        private const val MENU_SHOW_ONLINE = 1
    }

}
