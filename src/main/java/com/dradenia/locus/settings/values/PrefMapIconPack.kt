package com.dradenia.locus.settings.values

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.dispatch6.ActivityContext
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dispatch3.PrefDialogFragment
import app.errors.CodedException
import app.files2.FileUtils
import app.util10.AppHelpers as BitmapUtils
import app.graphics.IconBuilder
import app.icons.ZippedIconSource
import app.listing.ListBuilder
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.locus.background.PaidStorage
import app.icons.IconPacks
import app.locus.util2.FeatureFlags
import app.locus.util2.LocusUtils
import app.map.draw.IconCache
import app.storeitems.ContainerBuilder
import app.storeitems.NumberFormatType
import app.storeitems.NumberStepperView
import app.storeitems.ValueChangeListener
import app.settings.AppSettings
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.views.hideViewWithCallback as hideWithCallback
import app.views.showViewWithCallback as showWithCallback
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu
import java.io.File
import weltatra.android.locus.R

/**
 * Setting that defines custom map icon pack.
 *
 * @constructor Creates a new instance of the [PrefMapIconPack].
 * @property type Type of icons, either map or navigation cursors.
 * @property packPath Selected icon pack path, relative to [LocusUtils.rootPath].
 */
class PrefMapIconPack(
        // specific icons type
        private val type: Int,
        keyRes: String,
        titleRes: Int,
        summaryRes: Int) :
        PrefCustom(titleRes, summaryRes, keyRes, Unit, null) {

    /** Relative path of the icon pack to [LocusUtils.rootPath]. */
    private var packPath: String? = null

    /** Cursor custom scale. */
    internal var scale = ResourceUtils.getIntRes(R.integer.DEFAULT_MAP_ICONS_SCALE)

    /**
     * Loads the stored pack path and scale as soon as the preference is created.
     */
    init {
        // attach prefs
        attachPrefs(PaidStorage.prim)
    }

    /**
     * Full path to the selected icon pack.
     */
    val fullPath : String?
        get() {
            // try to find icon pack
            packPath?.let { relativePath ->
                // get with full path
                File(relativePath).let { fullFile ->
                    if (FileUtils.exists(fullFile)) {
                        // A stored value that already points to an existing file is used as is, so
                        // absolute paths keep working.
                        return fullFile.absolutePath
                    }
                }

                // get with relative path
                File(LocusUtils.rootPath, relativePath).let { relativeFile ->
                    if (FileUtils.exists(relativeFile)) {
                        // Otherwise the stored value is resolved against the root directory. If
                        // neither file exists, the result is null and the default icons apply.
                        return relativeFile.absolutePath
                    }
                }
            }

            // unable find
            return null
        }

    override fun defaultSummary(): AnnotatedText {
        fullPath?.let { path ->
            // load name of the icons source
            ZippedIconSource(File(path)).let { src ->
                val name = src.getName()
                // The source is only needed for its name, so it is closed right away.
                src.close()

                return AnnotatedText(name)
            }
        }

        // Shown when no pack is set or the stored file no longer exists.
        return AnnotatedText(R.string.defaul)
    }

    override fun createDialog(activity: ActivityContext): PrefDialogFragment<PrefMapIconPack> {
        return IconPackFragment()
    }

    override fun loadSettings(h: PaidStorage) {
        // Blank and "default" both mean the built-in icons and are normalised to null. This keeps
        // the default item checked in the list.
        h.getPref(packPath ?: "", cursorsKey).let {
            // analyze returned key
            packPath = if (!it.isNullOrBlank() && it != "default") it else null
        }
        h.getPref(scale, scaleKey).let { scale = it }
    }

    override fun saveSettings(h: PaidStorage) {
        // A null path is written as an empty string, which readValues maps back to null.
        h.putPref(packPath ?: "", cursorsKey)
        h.putPref(scale, scaleKey)
    }

    /**
     * Helper cursor key.
     */
    private val cursorsKey: String
        get() {
            // Map and navigation cursors keep separate keys, so each type stores its own pack.
            when(type) {
                MAP_CURSORS -> return "KEY_S_MAP_CURSORS"
                NAVIGATION_CURSORS -> return "KEY_S_NAVIGATION_CURSORS"
            }

            // Any type other than the two constants fails here on the first read or write.
            throw CodedException("Unsupported type: $type", 13)
        }

    /**
     * Helper cursor scale key.
     */
    private val scaleKey: String
        get() {
            when(type) {
                MAP_CURSORS -> return "KEY_I_MAP_CURSORS_SCALE"
                NAVIGATION_CURSORS -> return "KEY_I_NAVIGATION_CURSORS_SCALE"
            }

            throw CodedException("Unsupported type: $type", 13)
        }

    /**
     * Preference dialog fragment.
     */
    class IconPackFragment : PrefDialogFragment<PrefMapIconPack>() {

        /**
         * Item ids: 1 is the built-in default. Packs start at 3 and take firstItemId plus their
         * list index, so the first pack is 3.
         */
        private val defaultId = 1

        private val firstItemId = 3

        val items = ArrayList<ListItemParams>()

        private lateinit var rv: RecyclerView

        override fun getState(): AnalyticsParams {
            return AnalyticsParams(
                "Map icons", "PrefMapIconPack.PrefFragment", null, null)
        }

        override fun buildDialog(extra: Bundle?, custom: PrefCustom): AppDialog {
            val cf = custom as PrefMapIconPack

            // create main layout
            val layout = ContainerBuilder(requireContext()) { }.build(0)
            val container = layout.container

            // initialize list builder
            val builder = ListBuilder(requireContext(),
                onSelected = { onItemSelected(it) })
            val list = layout.recyclerView as RecyclerView
            builder.configure(list)
            rv = list

            // create size picker view
            val ctx = requireContext()
            val title = ResourceUtils.getStringRes(R.string.icon_size)
            val sizeView = View.inflate(ctx, R.layout.view_panel_less_more_picker, null)
            val sizeDynamic = NumberStepperView(sizeView, "")
            sizeDynamic.titleView?.let { tv ->
                if (title != null && !title.isNullOrBlank()) {
                    tv.text = title
                    tv.visibility = View.VISIBLE
                } else {
                    tv.visibility = View.GONE
                }
            }
            // The range is 50–400 % in steps of 10. Every change goes straight into the preference
            // object and is stored on dismiss through updateValue.
            sizeDynamic.setup(50.0, 400.0, 10.0, cf.scale.toDouble(), NumberFormatType.PERCENT)
            sizeDynamic.listener = ValueChangeListener { _, it -> cf.scale = it.toInt() }

            // add header view
            (rv.adapter as ListItemAdapter).apply {
                val headerContainer = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    val padding = ResourceUtils.getDimenPixels(R.dimen.component_padding_half)
                    setPadding(0, padding, 0, padding)
                }
                addHeader(headerContainer)

                // wrap dynamic view
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ResourceUtils.getDimenPixels(R.dimen.component_lists_single_line_with_avatar_height))
                val padding = ResourceUtils.getDimenPixels(R.dimen.component_padding)
                lp.setMargins(padding, 0, padding, 0)
                headerContainer.addView(sizeView, lp)
            }

            // acquire floating action menu
            val fab = container.findViewById<FrameLayout>(R.id.frame_layout_container).also {
                // The menu layout is inflated into the frame, so the lookup that follows finds it
                // there.
                View.inflate(context, R.layout.view_floating_menu_br, it)
            }.findViewById<FloatingActionMenu>(R.id.fam)
            fab.showWithCallback(null)
            fab.setMainImage(R.drawable.ic_add)
            fab.removeMenuItems()

            // ensure we have at least one option
            // for showing floating action menu
            var faVisible = false

            // add custom cursors button if allowed
            if (AppSettings.isPremiumActive()) {
                faVisible = true
                fab.addMenuItem(
                    0, R.drawable.ic_add, ResourceUtils.getStringRes(R.string.custom_cursors))
            }

            // support showing Locus Shop
            if (FeatureFlags.showShop.value) {
                faVisible = true
                fab.addMenuItem(
                    1, R.drawable.ic_store, ResourceUtils.getStringRes(R.string.locus_shop))
            }

            // With no menu entries added, the button is hidden instead of opening an empty menu.
            if (faVisible) {
                fab.setOnClickListener { _, itemId ->
                    val activity = requireActivity() as? ActivityContext
                    if (activity != null) {
                        when(itemId) {
                            0 -> {
                                activity.runShop()
                            }
                            1 -> {
                                ShopHelper.showGooglePlays(requireContext())
                            }
                        }
                    }
                }
            } else {
                // let's hide this FAB
                fab.hideWithCallback(null)
            }

            // return result
            return DialogBuilder(requireContext(), fromBottom = true).apply {
                setTitle(cf.titleRes, R.drawable.ic_settings_map)
                setCustomView(container)
                // Values are persisted only when the dialog closes, not on each selection.
                onDismissListener = DialogInterface.OnDismissListener { updateValue(requireFactory()) }
            }.create()
        }

        /**
         * Update item checked states.
         */
        private fun updateCheckedStates() {
            // Packs are matched by resolved file, so a stored full path still checks the item with
            // the same file. The selected file is resolved once for all items.
            val selectedFile = requireFactory().fullPath?.let { File(it).absoluteFile.normalize() }
            for (item in items) {
                // determine if it's checked
                item.checked = if (item.payload == null) {
                    requireFactory().packPath == null
                } else {
                    selectedFile == File(LocusUtils.rootPath, item.payload.toString()).absoluteFile.normalize()
                }
            }
        }

        /**
         * When any item in the list is selected.
         */
        fun onItemSelected(selected: ListItemParams) {
            val cf = requireFactory()
            if (selected.itemId == defaultId.toLong()) {
                // mark default icons as selected
                cf.packPath = null
            } else if (selected.itemId >= firstItemId) {
                // store pure path to zip file to setting
                cf.packPath = selected.payload.toString()
            }

            // refresh checked states
            updateCheckedStates()

            // clear loaded icon
            IconCache.recycleIcons()
        }

        /** Whether [reloadItems] has filled the list since the dialog was built. */
        private var itemsLoaded = false

        /** The list is filled when the dialog first shows. */
        override fun onShown() {
            if (!itemsLoaded) {
                reloadItems()
            }
        }

        fun reloadItems() {
            // update status
            itemsLoaded = true
            // Cleared first so repeated reloads do not duplicate rows.
            items.clear()

            // acquire metadata cache
            val metadataCache = ZippedIconSource.metadataCache

            // get list of available icon packs
            val ips = IconPacks.listIconsByType(requireFactory().type)

            // add default item
            items.add(ListItemParams(defaultId).apply {
                title = ResourceUtils.getStringRes(R.string.defaul)
                extra = loadIcon(null, "")
            })

            // add other installed cursors
            try {
                for (i in ips.indices) {
                    val ip = ips[i]
                    val m = ip.getMetadata()
                    val item = m.item
                    val src = ip.file

                    items.add(ListItemParams(firstItemId + i).apply {
                        title = ip.getName()
                        extra = loadIcon(src.absolutePath, item?.icon ?: "")
                        subtitle = item?.getDescription() ?: ""
                        // Stored relative to the root, which fullPath resolves again. relativeTo
                        // throws if the file has no relative path to the root.
                        payload = src.relativeTo(File(LocusUtils.rootPath)).path // relative to root
                    })
                }
            } finally {
                // close all instances
                for (c in ips) {
                    // All sources are closed once names, icons and descriptions have been read.
                    c.close()
                }
            }

            // auto select stored values
            updateCheckedStates()

            // refresh list
            rv.adapter?.notifyDataSetChanged()
        }

        /**
         * Load example image from the icon pack.
         *
         * @param path Icon archive source file.
         * @param indexerFile metadata indexer file
         * @return corresponding icon from the appropriate icon pack.
         */
        private fun loadIcon(
                path: String?,
                indexerFile: String): Bitmap? {
            // The pack's indexer file is tried first, then the fixed names in order. The first
            // image found in the archive wins.
            val imageMapping = arrayOf(
                indexerFile,
                "ic_location_cross.png",
                "ic_location_gps.png",
                "ic_location_network.png",
                "ic_location_move.png",
                "ic_navig_car.png",
                "ic_navig_cycle.png",
                "ic_navig_foot.png")

            // A null path means the built-in default, drawn from resources by icon type.
            var bitmap: Bitmap? = if (path != null) {
                var b: Bitmap? = null
                for (imageName in imageMapping) {
                    b = IconCache.loadBitmapFromArchive(File(path), imageName)
                    if (b != null) {
                        break
                    }
                }
                b
            } else {
                // cursor built-in - load from resources
                val emptyRes = R.drawable.var_empty
                when (requireFactory().type) {
                    MAP_CURSORS -> IconBuilder().apply {
                        resId = -1
                        val res: Int? = R.drawable.ic_location_cross
                        resId = res ?: emptyRes
                    }.build()
                    NAVIGATION_CURSORS -> IconBuilder().apply {
                        resId = -1
                        val res: Int? = R.drawable.ic_location_navig
                        resId = res ?: emptyRes
                    }.build()
                    else -> null
                }
            }

            // scale to desired size
            return bitmap?.let {
                // Scaled to 32 dp wide, for example 64 px at density 2.0.
                DisplayUtils
                        .getDpPixels(32.0f)
                        .toInt().let { size ->
                            BitmapUtils.scaleBitmapToWidth(it, size)
                        }
            }
        }
    }

    companion object {
        // type of icons
        val MAP_CURSORS = 1
        /**
         * These values choose the preference keys and the built-in preview icon.
         */
        val NAVIGATION_CURSORS = 2
    }
}
