/*
 * Handles the setting that chooses a cursor icon pack and its scale, with separate keys for map
 * cursors (mode 1) and navigation cursors (mode 2). A stored pack name is either an absolute path
 * or a path relative to `AppDirs.iconPacksDir`, and `getPackPath` resolves it to an existing file
 * or null. The dialog fragment lists a default entry plus every pack from `IconPackLoader`, with a
 * header row that edits the scale and a floating menu. Selecting an entry or changing the scale
 * writes into the preference at once and reloads `CursorManager`. `updateSelection` marks the
 * entry whose resolved file matches the stored pack.
 */
package com.dradenia.locus.settings.dialogs

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.dradenia.android.library.core.gui.views.FloatingActionMenu
import com.dradenia.android.library.core.settings.values.PrefCustom

import animations.ViewAnimationUtils
import app.AppConfig
import app.AppDirs
import app.AppServices
import cursors.CursorManager
import app.dialog.DialogBuilder
import dialog.DialogHolder
import drawables.DrawableBuilder
import errors.AppException
import app.files2.FileUtils
import graphics.DrawableTintUtils
import icons.IconPack
import layouts.LessMorePicker
import layouts.ListLayoutBuilder
import layouts.ValueFormat
import listTools.BaseAdapterSimple
import o.ListItem
import listTools.OptionsAdapter
import packs.IconPackLoader
import prefdialogs.PrefCustomDialogFragment
import app.locus.background.PaidStorage as PreferenceSection
import androidx.fragment.app.FragmentActivity
import app.ui4.AnalyticsParams as ScreenInfo
import weltatra.android.locus.core.utils.DisplayUtils as DensityUtils
import app.context.ResourceUtils

import java.io.File

import weltatra.android.locus.R

/**
 * Preference for selection of icon pack used for map or navigation cursors.
 */
class PrefMapIconPack(
    val mode: Int,
    stringResource: Int,
    keyResource: String,
    summaryResource: Int) : PrefCustom(stringResource, summaryResource, keyResource, emptyList(), null) {

    /**
     * Selected icon pack (path of the pack).
     */
    var packName: String? = null

    /**
     * Scale of map icons
     */
    var iconScale: Int = ResourceUtils.getIntRes(R.integer.DEFAULT_MAP_ICONS_SCALE)

    init {
        // The keys used in load and save depend on `mode`. A mode other than 1 or 2 makes
        // `getNameKey` and `getScaleKey` throw `AppException`.
        bindSettings(PreferenceSection.prim)
    }

    override fun loadSettings(settingsEx: PreferenceSection) {
        // An empty string is used as the fallback because a null pack cannot be passed as a
        // default value.
        packName = settingsEx.loadValue(packName ?: "", getNameKey()) as String
        // Blank names and the literal "default" both become null, so null is the only in-memory
        // form of "no custom pack".
        if (packName.isNullOrBlank() || packName == "default") {
            packName = null
        }
        iconScale = (settingsEx.loadValue(iconScale, getScaleKey()) as Number).toInt()
    }

    override fun saveSettings(settingsEx: PreferenceSection) {
        // A null pack is saved as "", which `loadSettings` turns back into null on the next load.
        settingsEx.saveValue(packName ?: "", getNameKey())
        settingsEx.saveValue(iconScale, getScaleKey())
    }

    /**
     * The value is copied into a local so the smart cast to a non-null `String` holds.
     */
    fun getPackPath(): String? {
        val packName = packName
        return if (packName == null) {
            // The name is tried first as a path as it stands, then relative to the icon packs
            // directory. For example, "set1.zip" that does not exist on its own resolves to
            // iconPacksDir/set1.zip. If neither file exists, the result is null.
            null
        } else {
            (File(packName).takeIf { FileUtils.exists5(it) }
                ?: File(AppDirs.iconPacksDir, packName).takeIf { FileUtils.exists5(it) })?.absolutePath
        }
    }

    fun getNameKey(): String {
        // Each mode has its own key, so map and navigation cursor packs are stored independently.
        return when (mode) {
            2 -> "KEY_S_NAVIGATION_CURSORS"
            1 -> "KEY_S_MAP_CURSORS"
            else -> throw AppException("Unsupported type: $mode", 7)
        }

    }

    fun getScaleKey(): String {
        // Scale keys follow the same mode mapping as `getNameKey`, with the same exception for
        // other modes.
        return when (mode) {
            2 -> "KEY_I_NAVIGATION_CURSORS_SCALE"
            1 -> "KEY_I_MAP_CURSORS_SCALE"
            else -> throw AppException("Unsupported type: $mode", 7)
        }
    }

    override fun getSummary(): CharSequence {
        // If the resolved file is null, the default label is shown. This also covers a stored pack
        // whose file no longer exists.
        val packFile = getPackPath()
        return if (packFile == null) {
            ResourceUtils.getStringRes(R.string.defaul)
        } else {
            // The pack is opened only to read its display name. `also` closes it after the name is
            // read, and the name is still returned.
            val pack = IconPack(File(packFile))
            pack.loadName().also {
                pack.close()
            }
        }
    }

    override fun createDialog(act: FragmentActivity) = IconPackFragment()

    /**
     * Fragment for detail preferences dialog.
     */
    class IconPackFragment : PrefCustomDialogFragment<PrefMapIconPack>() {

        /**
         * Id of the default item (used to disable custom pack).
         */
        val defaultItemId = 1
        // Custom pack entries get ids `firstCustomId + index`, so the first pack is 3 and the
        // second is 4. `onItemSelected` tells them apart from the default entry with `>=
        // firstCustomId`.
        val firstCustomId = 3

        /**
         * Items of all available packs.
         */
        val items = ArrayList<ListItem>()

        /**
         * List view with packs.
         */
        lateinit var rv: RecyclerView

        /**
         * Update options in this options dialog.
         */
        override fun E0() {
            // The superclass logic runs before the list is rebuilt.
            super.E0()

            // prepare cache
            val packiconHelper = IconPack.cache
            // Only packs matching the preference's mode are loaded.
            val allPacks = IconPackLoader.loadPacks(getPref().mode)

            // prepare default item
            items.clear()
            // The default entry gets no tag, and `updateSelection` relies on that to recognize it.
            items += ListItem(defaultItemId).also {
                it.title = ResourceUtils.getStringRes(R.string.defaul)
                it.icon = loadIconBitmap(null, "")
            }

            // iterate over all possible packs
            try {
                // The `finally` block closes every loaded pack, even when reading the info, name
                // or icon of one of them throws.
                for ((i, icons) in allPacks.withIndex()) {
                    val iconsType = icons.loadInfo()
                    val packFile = icons.file
                    val packDesc = iconsType.descriptor
                    items += ListItem(firstCustomId + i).also {
                        it.title = icons.loadName()
                        it.icon = loadIconBitmap(packFile.absolutePath, packDesc?.iconName ?: "")
                        it.description = packDesc?.describe() ?: ""
                        // The tag stores the pack path relative to the packs directory, for
                        // example "sub/a.zip" for iconPacksDir/sub/a.zip. This tag is what
                        // `onItemSelected` saves as `packName`.
                        it.tag = packFile.toRelativeString(File(AppDirs.iconPacksDir))
                    }
                }
            } finally {
                for (icons in allPacks) {
                    icons.close()
                }
            }

            // update marks
            updateSelection()
            // `rv` is `lateinit`, so this point must be reached only after `createDialog` has
            // assigned it. Otherwise the access throws.
            rv.adapter?.notifyDataSetChanged()
        }

        override fun getState(): ScreenInfo {
            // The extra parameter records which mode the dialog was opened for, for example "Mode:
            // 2".
            return ScreenInfo("Map icons", "PrefMapIconPack.PrefFragment", "Mode: ${getPref().mode}")
        }

        override fun createDialog(bundle: Bundle?, custom: PrefCustom): DialogHolder {
            (custom as PrefMapIconPack)

            // get dialog
            val (_, root, list) = ListLayoutBuilder(requireActivity()) {}.create(0)
            val content = root as ViewGroup

            // initialize adapter
            val optionsAdapter = OptionsAdapter(requireActivity()) {
                // Each tap on an entry goes to `onItemSelected`, which writes the preference
                // immediately.
                onItemSelected(it)
            }
            val listView = list as RecyclerView
            optionsAdapter.attach(listView)
            // The list is stored in `rv` so that the list refresh and header setup below can reach
            // its adapter.
            rv = listView

            // insert scale view
            val title = ResourceUtils.getStringRes(R.string.icon_size)
            val pickerView = View.inflate(requireActivity(), R.layout.view_panel_less_more_picker, null)
            val scalePicker = LessMorePicker(4, pickerView, "")
            // The label is shown only when the title text is not blank. Otherwise it is removed
            // from the layout.
            scalePicker.label?.let {
                if (!title.isNullOrBlank()) {
                    it.text = title
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }
            // The picker covers 50 to 400 % in steps of 10 and starts from the stored scale.
            scalePicker.setup(50.0, 400.0, 10.0,
                    custom.iconScale, ValueFormat.PERCENT)
            // A scale change is stored and the cursors are reloaded right away, before the dialog
            // closes.
            scalePicker.onValueChanged = { it, _ ->
                custom.iconScale = it.toInt()
                CursorManager.reload()
            }

            // add scale view as a list header
            val adapter = rv.adapter as BaseAdapterSimple
            // The scale picker sits inside a padded vertical container that is added as an adapter
            // header, so it scrolls above the pack entries.
            val header = LinearLayout(adapter.context)
            header.orientation = LinearLayout.VERTICAL
            val padding = ResourceUtils.getDimenPixels(R.dimen.component_padding_half)
            header.setPadding(0, padding, 0, padding)
            adapter.addHeader(header)
            // The picker row is given the height of a single-line list item with avatar and
            // matching horizontal padding.
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ResourceUtils.getDimenPixels(R.dimen.component_lists_single_line_with_avatar_height))
            params.setMargins(ResourceUtils.getDimenPixels(R.dimen.component_padding), 0,
                    ResourceUtils.getDimenPixels(R.dimen.component_padding), 0)
            header.addView(pickerView, params)

            // add FAM menu
            val menuFrame = content
                    .findViewById<FrameLayout>(R.id.frame_layout_container)
            View.inflate(f0(), R.layout.view_floating_menu_br, menuFrame)
            val menu = menuFrame.findViewById<FloatingActionMenu>(R.id.fam)
            ViewAnimationUtils.show(menu, null)
            menu.setMainImage(R.drawable.ic_add)
            // Existing menu items are cleared before items are added, so rebuilding the dialog
            // does not duplicate entries.
            menu.removeItems()
            var isMenuAvailable = false
            // Each menu item is added only when its own condition holds, and `isMenuAvailable`
            // records whether any item was added.
            if (AppServices.get().license().hasFeature(103)) {
                isMenuAvailable = true
                menu.addMenuItem(0,
                        R.drawable.ic_add, ResourceUtils.getStringRes(R.string.custom_cursors))
            }
            if (AppConfig.shopEnabled.value) {
                isMenuAvailable = true
                menu.addMenuItem(1,
                        R.drawable.ic_store, ResourceUtils.getStringRes(R.string.locus_shop))
            }
            // With at least one item the main button toggles the menu. With none, the menu is
            // hidden.
            if (isMenuAvailable) {
                menu.setOnClickListener {
                    menu.toggle()
                }
            } else {
                ViewAnimationUtils.hide(menu, null)
            }

            // create dialog
            val fragment = this
            // `fragment` keeps a reference to the dialog fragment, because `this` inside `apply`
            // refers to the builder.
            return DialogBuilder(requireActivity(), true).apply {
                setTitle(custom.titleRes, R.drawable.ic_settings_map)
                setContent(content)
                // The change flag is set on every dismissal, whether or not anything was edited.
                onDismiss = {
                    fragment.valueChanged = true
                }
            }.create()
        }

        /**
         * Called when user selects option.
         *
         * @param item selected item
         */
        private fun onItemSelected(item: ListItem) {
            // Ids are compared as `Long`, so the `Int` constant is converted first.
            if (item.id == defaultItemId.toLong()) {
                getPref().packName = null
            } else if (item.id >= firstCustomId) {
                // The stored value is the relative tag, which `getPackPath` later resolves against
                // the packs directory.
                getPref().packName = item.tag.toString()
            }
            // Marks are refreshed before the cursors reload, so the list reflects the new choice.
            updateSelection()
            CursorManager.reload()
        }

        /**
         * Update value selection after change.
         */
        fun updateSelection() {
            // This matches by resolved file, so a packName stored as a full path (e.g.
            // "/x/icons/set1.zip") still marks the item tagged "set1.zip". The selected file is
            // resolved once for all items.
            val selFile = getPref().getPackPath()?.let { File(it).absoluteFile.normalize() }
            // The default entry is marked only when no pack is stored. A stored pack whose file is
            // missing resolves to null, so no entry is marked.
            for (pack in items) {
                if (pack.tag == null) {
                    // Other entries are marked when their normalized absolute file equals the
                    // normalized resolved selection.
                    pack.selected = getPref().packName == null
                } else {
                    pack.selected = selFile ==
                            File(AppDirs.iconPacksDir, pack.tag.toString()).absoluteFile.normalize()
                }
            }
        }

        /**
         * Load preview icon of a pack, or the default cursor icon if no pack path is defined.
         */
        fun loadIconBitmap(iconsPath: String?, iconFilePart: String): Bitmap? {
            // The candidate names are tried in order, starting with the pack's own icon name, and
            // the first bitmap that loads is used.
            var iconRaw: Bitmap? = null
            val tryFiles = arrayOf(iconFilePart, "ic_location_cross.png",
                    "ic_location_gps.png", "ic_location_network.png",
                    "ic_location_move.png", "ic_navig_car.png",
                    "ic_navig_cycle.png", "ic_navig_foot.png")

            // Without a pack path, a built-in drawable is used for mode 1 or mode 2. Any other
            // mode gives no icon.
            if (iconsPath != null) {
                for (tryFile in tryFiles) {
                    iconRaw = CursorManager.loadBitmap(File(iconsPath), tryFile)
                    if (iconRaw != null) {
                        break
                    }
                }
            } else if (getPref().mode == 1) {
                iconRaw = DrawableBuilder()
                        .apply { iconRes = R.drawable.ic_location_cross }
                        .build()
            } else if (getPref().mode == 2) {
                iconRaw = DrawableBuilder()
                        .apply { iconRes = R.drawable.ic_location_navig }
                        .build()
            }

            return if (iconRaw != null) {
                // The icon is scaled to 32 dp in pixels, for example 64 px at a density factor of
                // 2.
                DrawableTintUtils.scale(DensityUtils.dpToPx(32f).toInt(), iconRaw)
            } else {
                null
            }
        }
    }
}
