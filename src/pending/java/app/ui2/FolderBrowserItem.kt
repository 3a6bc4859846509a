/*
 * Renders one entry of a lazy list in one of two modes, chosen by which constructor built the
 * object. In mode 0 each entry is a name: an empty name stands for the folder at rootPath itself,
 * and any other name is matched against the folder list by the prefix rootPath + name + "/". That
 * match yields either a single folder row or a grouped row, both drawn by MediaFolderBrowser
 * inside a column node with the theme background colour, followed by a divider or a spacer. Mode 1
 * wraps the entry through ItemWrappers with a key from IndexedKey and a remembered RowContent. In
 * both modes, when shouldExecute declines, the item skips to its group end.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui2

import arrange.ColumnPolicy
import arrange.LayoutHelpers
import callbacks.IndexedItemContent
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaFolder
import androidx.compose.runtime.Composer as ComposerApi
import androidx.compose.runtime.Composer as GroupComposer
import runtime.ComposerUtils as NodeUpdater
import composition.ObservedState
import drawing.BackgroundModifier
import graphics.Shapes
import insets.SpacingInsets
import keys.IndexedKey
import lazylist.ItemScope
import listitems.ItemWrappers
import locals.LambdaMemo
import weltatra.android.locus.R
import androidx.compose.ui.Alignment
import modifier.ModifierMaterializer
import modifier.ModifierRoot
import palette.ColorLocals
import palette.ColorSet
import rows.RowContent
import rows.RowHandler
import tasks.TaskScope
import text.StringPrefixes
import text.StringsHelper
import runtime.NodeSetters
import runtime.NodeSetters as UiNodeFactory
import app.ui6.ResourceImage as IconRes
import app.ui6.AnnotatedText as TextSpec
import widgets.Widgets
import runtime.shouldExecute

/**
 * Item content for a lazy list. Mode 0 renders one folder row of the media folder browser,
 * mode 1 renders a keyed row through [RowContent].
 */
class FolderBrowserItem : IndexedItemContent {
    /**
     * Selects the branch in render. The two constructors fill the shared fields below with
     * different kinds of value, so each cast in render is valid only for its own mode.
     */
    @JvmField val mode: Int
    @JvmField val items: List<*>
    /**
     * Mode 0 holds the MediaFolderBrowser here, mode 1 the IndexedKey. secondary holds the folder
     * list or the RowHandler, extra the root path or the ObservedState, and trailing the groups
     * list or the TaskScope.
     */
    @JvmField val primary: Any?
    @JvmField val secondary: Any?
    @JvmField val selection: List<*>
    @JvmField val extra: Any?
    @JvmField val trailing: Any?

    constructor(items: List<*>, browser: MediaFolderBrowser, folders: ArrayList<*>, selection: List<*>, rootPath: String, groups: List<*>) {
        // Mode 0 keeps the groups list in trailing. render compares position with that list's size
        // to choose between a divider and a spacer.
        mode = 0
        this.items = items
        primary = browser
        secondary = folders
        this.selection = selection
        extra = rootPath
        trailing = groups
    }

    /**
     * Mode 1 leaves nothing for the mode-0 branch. Every field is reused for the row key, row
     * handler, observed state and task scope.
     */
    constructor(items: List<*>, scope: TaskScope, keyFactory: IndexedKey, rowHandler: RowHandler, state: ObservedState, selection: List<*>) {
        mode = 1
        this.items = items
        trailing = scope
        primary = keyFactory
        secondary = rowHandler
        extra = state
        this.selection = selection
    }

    /**
     * Takes the item scope, the item index, the composer and the caller's change flags. It returns
     * Unit, or null when a folder lookup in mode 0 finds no match or more than one match.
     */
    override fun render(scope: Any?, index: Any?, composer: Any?, flags: Any?): Any? {
        when (mode) {
            0 -> {
                val browser = primary as MediaFolderBrowser
                val itemScope = scope as ItemScope
                val position = (index as Number).toInt()
                val composerApi = composer as ComposerApi
                val changedFlags = (flags as Number).toInt()
                val folders = secondary as ArrayList<*>
                val rootPath = extra as String
                var dirty = if ((changedFlags and 6) == 0) {
                    changedFlags or (if ((composerApi as GroupComposer).changed(itemScope)) 4 else 2)
                } else {
                    changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if ((composerApi as GroupComposer).changed(position)) 32 else 16)
                }
                // Worked example: with caller flags 0 and nothing changed, dirty is 2 or 16 = 18.
                // 18 and 0x93 is 18, which is not 146, so hasChanges is true. It is false only
                // when dirty carries 2, 16 and 128 and lacks bit 1.
                val hasChanges = (dirty and 0x93) != 146
                val groupComposer = composerApi as GroupComposer
                if (groupComposer.shouldExecute(dirty and 1, hasChanges)) {
                    val entry = items[position]
                    groupComposer.startReplaceGroup(-1769070815)
                    groupComposer.startReplaceGroup(962902064)
                    // Reads the background colour from the current ColorSet composition local
                    // inside its own replace group.
                    val background = (groupComposer.consume(ColorLocals.colorSet) as ColorSet).backgroundColor
                    groupComposer.endReplaceGroup()
                    val rectangle = Shapes.rectangle
                    val root = ModifierRoot.root
                    // The item scope decorates a root modifier that is filled with the background
                    // colour in a rectangle shape.
                    val itemModifier = ItemScope.decorate(itemScope, BackgroundModifier.background(root, background, rectangle))
                    val measureRule = ColumnPolicy.create(LayoutHelpers.topArrangement, Alignment.Start, groupComposer, 0)
                    val keyHash = groupComposer.compoundKeyHash.hashCode()
                    val localMap = groupComposer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(groupComposer, itemModifier)
                    groupComposer.startReusableNode()
                    if (groupComposer.inserting) {
                        groupComposer.createNode(UiNodeFactory.Constructor)
                    } else {
                        groupComposer.useNode()
                    }
                    NodeUpdater.set(groupComposer, measureRule, NodeSetters.SetMeasurePolicy)
                    NodeUpdater.set(groupComposer, localMap, NodeSetters.SetResolvedCompositionLocals)
                    NodeUpdater.set(groupComposer, keyHash, NodeSetters.SetCompositeKeyHash)
                    NodeUpdater.applyNodeAssertion(groupComposer)
                    NodeUpdater.set(groupComposer, materialized, NodeSetters.SetModifier)
                    // Entries are expected to be strings. The cast fails for any other type.
                    val name = entry as String
                    groupComposer.startReplaceGroup(1932982029)
                    if (name.length == 0) {
                        // the root entry: the single folder that is the root path itself
                        groupComposer.startReplaceGroup(1932975332)
                        var match: Any? = null
                        var found = false
                        for (candidate in folders) {
                            // Matches a folder whose path, after StringsHelper.stripPrefix with
                            // rootPath and trimming of trailing '/', is empty, i.e. the folder
                            // that is the root itself.
                            if (StringsHelper.trimEndChar(StringsHelper.stripPrefix(rootPath, (candidate as GeotaggedMediaFolder).absolutePath), '/').length != 0) {
                                continue
                            }
                            // A second match is not allowed. It is passed to ThrowHelpers and
                            // render returns null.
                            if (found) {
                                util.ThrowHelpers.illegalArgument("Collection contains more than one matching element.")
                                return null
                            }
                            match = candidate
                            found = true
                        }
                        // No match at all is treated the same way, so the list must contain
                        // exactly one root folder.
                        if (!found) {
                            util.ThrowHelpers.noSuchElement("Collection contains no element matching the predicate.")
                            return null
                        }
                        val folder = match as GeotaggedMediaFolder
                        val icon = IconRes(R.drawable.ic_image_marker, 6, null)
                        // The root row gets the marker icon and no title.
                        val itemFlags = GeotaggedMediaFolder.`$stable` or 0x180
                        browser.folderItem(folder, selection, null, icon, groupComposer, itemFlags)
                        groupComposer.endReplaceGroup()
                    } else {
                        // the only folder under this entry's path, or null when there is none or several
                        var single: Any? = null
                        var seen = false
                        for (candidate in folders) {
                            // Example: rootPath "/sd/" and name "DCIM" give the prefix
                            // "/sd/DCIM/". This prefix matches both "/sd/DCIM/" and
                            // "/sd/DCIM/Camera/".
                            if (!StringPrefixes.startsWith((candidate as GeotaggedMediaFolder).absolutePath, "$rootPath$name/", false)) {
                                continue
                            }
                            // A second prefix match clears single and stops the scan. Two matches
                            // therefore give null, just as no match does.
                            if (seen) {
                                single = null
                                break
                            }
                            single = candidate
                            seen = true
                        }
                        // A single row is used only when exactly one folder matches and its path
                        // equals the prefix exactly. With "/sd/DCIM/Camera/" alone, single is set
                        // but differs from the prefix, so the grouped branch runs.
                        val folder = single as GeotaggedMediaFolder?
                        if (folder?.absolutePath == "$rootPath$name/") {
                            groupComposer.startReplaceGroup(1933445509)
                            var exact: Any? = null
                            var exactFound = false
                            // Rescans for the exact path. This must find exactly one folder, or it
                            // reports the error and returns null like the root case.
                            for (candidate in folders) {
                                if ((candidate as GeotaggedMediaFolder).absolutePath != "$rootPath$name/") {
                                    continue
                                }
                                if (exactFound) {
                                    util.ThrowHelpers.illegalArgument("Collection contains more than one matching element.")
                                    return null
                                }
                                exact = candidate
                                exactFound = true
                            }
                            if (!exactFound) {
                                util.ThrowHelpers.noSuchElement("Collection contains no element matching the predicate.")
                                return null
                            }
                            val exactFolder = exact as GeotaggedMediaFolder
                            // The row title is the entry name, shown with the folder icon.
                            val title = TextSpec(name, null, 0L, 0L, null, 254)
                            val icon = IconRes(R.drawable.ic_folder, 6, null)
                            val itemFlags = GeotaggedMediaFolder.`$stable` or 0x200
                            browser.folderItem(exactFolder, selection, title, icon, groupComposer, itemFlags)
                            groupComposer.endReplaceGroup()
                        } else {
                            groupComposer.startReplaceGroup(1933783502)
                            // Collects every folder under the prefix, possibly only one, and
                            // passes them together with the name to folderGroupItem.
                            val matching = ArrayList<Any?>()
                            for (candidate in folders) {
                                if (StringPrefixes.startsWith((candidate as GeotaggedMediaFolder).absolutePath, "$rootPath$name/", false)) {
                                    matching.add(candidate)
                                }
                            }
                            val title = TextSpec(name, null, 0L, 0L, null, 254)
                            val icon = IconRes(R.drawable.ic_folder, 6, null)
                            browser.folderGroupItem(matching, selection, name, title, icon, groupComposer, 4096)
                            groupComposer.endReplaceGroup()
                        }
                    }
                    groupComposer.endReplaceGroup()
                    // Every position before the last index of trailing gets a divider with
                    // horizontal padding of 72 and 16. The last position gets a spacer sized by
                    // SpacingInsets instead.
                    if (position < (trailing as List<*>).size - 1) {
                        groupComposer.startReplaceGroup(-922359141)
                        Widgets.divider(LayoutHelpers.padding(root, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, groupComposer, 0, 2)
                        groupComposer.endReplaceGroup()
                    } else {
                        groupComposer.startReplaceGroup(-922205102)
                        Widgets.insetsSpacer(SpacingInsets.instance, groupComposer)
                        groupComposer.endReplaceGroup()
                    }
                    groupComposer.endNode()
                    groupComposer.endReplaceGroup()
                } else {
                    // With nothing to redraw, the stored group is skipped and the previous output
                    // is kept.
                    groupComposer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val itemScope = scope as ItemScope
                val position = (index as Number).toInt()
                val composerApi = composer as ComposerApi
                val changedFlags = (flags as Number).toInt()
                var dirty = if ((changedFlags and 6) == 0) {
                    changedFlags or (if ((composerApi as GroupComposer).changed(itemScope)) 4 else 2)
                } else {
                    changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if ((composerApi as GroupComposer).changed(position)) 32 else 16)
                }
                val hasChanges = (dirty and 0x93) != 146
                val groupComposer = composerApi as GroupComposer
                // Uses the same change-flag handling as mode 0, so the row is rebuilt only when
                // shouldExecute agrees.
                if (groupComposer.shouldExecute(dirty and 1, hasChanges)) {
                    val entry = items[position]
                    groupComposer.startReplaceGroup(-1309825144)
                    // The key comes from IndexedKey applied to position and entry. The content
                    // lambda is remembered through LambdaMemo around a RowContent that holds
                    // position, entry, handler, state and selection. The passed flags keep only
                    // the item-scope bits of dirty and add 0x180000.
                    ItemWrappers.wrap(
                        itemScope,
                        trailing as TaskScope,
                        (primary as IndexedKey).invoke(position, entry),
                        null,
                        false,
                        null,
                        LambdaMemo.remember(1478057149, RowContent(position, entry, secondary as RowHandler, extra as ObservedState, selection), groupComposer),
                        groupComposer,
                        (dirty and 0xe) or 0x180000
                    )
                    groupComposer.endReplaceGroup()
                } else {
                    // Skipping leaves the previously composed wrapper unchanged.
                    groupComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
