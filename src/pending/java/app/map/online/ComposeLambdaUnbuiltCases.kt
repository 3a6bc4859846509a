@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.map.online

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import arview.ArTurnHints
import bookmarklists.BookmarkListCallback
import app.bookmark.quick.QuickBookmarkDialog
import com.dradenia.android.app.locusMap.features.httpMapServer.PrefHttpMapServer
import com.dradenia.android.library.androidCore.settings.values.PrefEnum
import com.dradenia.android.library.androidCore.settings.values.PrefFloat
import com.dradenia.android.library.androidCore.settings.values.PrefListString
import com.dradenia.android.library.androidCore.settings.values.PrefLong
import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu
import com.dradenia.android.library.arView.domain.model.ArTurnHint
import com.dradenia.android.library.weather.api.domain.model.Event
import com.dradenia.locus.basic.features.quickBookmark.BookmarkDefinition
import com.dradenia.locus.maps.services.wms.objects.WmsCapaLayerAttribution
import com.dradenia.locus.maps.services.wms.objects.WmsCapaLayerStyle
import com.dradenia.locus.settings.MapSettings
import com.dradenia.locus.settings.PointSettings
import com.dradenia.locus.settings.SettingsItem
import com.dradenia.locus.settings.values.PrefIconSelection
import composables.ComposableBlock
import androidx.compose.runtime.Composer as ComposeContext
import androidx.compose.runtime.Composer as ComposeContextImpl
import runtime.ComposerUtils as ComposeSupport
import composition.ComposerKeys
import composition.IntValueState
import composition.MutableValueState
import contentitems.ContentItem
import core.AppCore
import app.dialog.AppDialog
import app.dialog.BaseDrawerActivity
import app.dialog.DialogBuilder
import fragments.HostActivity
import geodata.GeoDataUtils
import kotlin.jvm.internal.Ref
import layouts.Arrangements
import layouts.ConstraintsScope
import layouts.RowLayouts
import app.layout.compose.SizeModifiers
import lifecycleui.LifecycleLists
import listmodels.ListItemModel
import listviews.ListItemSpec
import listviews.ListViewBuilder
import locus.api.objects.geoData.Point
import mapentries.MapEntry
import maplayers.MapLayerItem
import mapresults.MapResultHandler
import mapscreen.BookmarkAction
import mapscreen.MapScreen
import measure.SlotLayoutPolicy
import measure.SlotMeasureScope
import weltatra.android.locus.R
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier as EmptyModifier
import modifier.ModifierMaterializer
import modifiers.UiModifier
import panelcontent.PanelModel
import panelmodels.PanelState
import panels.FooterState
import panels.PanelColors
import panels.PanelFooter
import panels.PanelHeader
import panels.PanelLayouts
import panels.PanelSlot
import panels.PanelSlots
import app.actionitem.PointSelection as PointEditAction
import points.PointListFragment
import results.ActionResult
import screenlambdas.ScreenActionLambda
import screenstate.ScreenState
import app.dispatch.BooleanStateSetter
import units.ConstraintValue
import app.context.ResourceUtils
import runtime.NodeSetters as NodeFactories
import runtime.NodeSetters
import weather.WeatherScreen
import widgets.CommonWidgets
import app.ui6.ResourceImage as IconResource
import widgets.ImageSources
import widgets.ImageWidgets
import app.ui6.AnnotatedText as TextSpec
import app.xml.XmlReader
import runtime.shouldExecute

/**
 * Function of two arguments whose work is chosen by [type]; [first] and [second] are its captured values.
 *
 * The cases of [ComposeLambda] that no site of the program builds (every case but 17, the quick
 * bookmark dialog's floating menu, which stands in ComposeLambda.kt). Their composables and
 * helpers (PanelHeader, MapScreen, CommonWidgets, LifecycleLists and the like) stand nowhere in
 * this version. Kept here with their lines unchanged; this file stays out of the build.
 */
class ComposeLambdaUnbuiltCases(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?, Any?) -> Any? {

    /**
     * The parameter order differs from the primary constructor (type comes last) and flags is
     * ignored, so callers using this form must still pass type as the fourth argument.
     */
    constructor(first: Any?, second: Any?, flags: Int, type: Int) : this(type, first, second)

    /**
     * Branches that take a composer get it as p1, and those that check skipping read p2 as the
     * changed bit mask. Branch 0 gets the result and entry, branch 17 and 18 the menu index in p2,
     * branch 24 and 25 the XML reader and tag, and branch 26 the measure scope and constraints.
     * Every branch casts without checks, so a wrong pairing of type and arguments throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // This sentinel marks a remembered slot that has never been written, which is how the
        // click handlers below tell a first composition from a later one.
        val empty = ComposerKeys.EMPTY
        return when (type) {
            0 -> {
                // The captured component must be a MapLoadComponent even though it is held as the
                // base type, so the cast fails for other components.
                val component: MapManagerComponent = first as MapLoadComponent
                val entry = second as MapEntry
                val result = p1 as ActionResult
                val loadedEntry = p2 as MapEntry
                // On success the map is loaded from the entry passed in p2, and the activity
                // finishes only when loadMap reports true. On failure the error is reported
                // against the captured entry instead.
                if (result.isSuccess()) {
                    val activity: Activity = component.activity
                    if (AppCore.getMainController().loadMap(loadedEntry.source, true)) {
                        activity.finish()
                    }
                } else {
                    MapResultHandler.handleError(result, entry)
                }
                Unit
            }
            1 -> {
                val header = first as PanelHeader
                val state = second as PanelState
                val composer = p1 as ComposeContext
                header.Content(state, composer, ComposeSupport.updateChangedFlags(1))
                Unit
            }
            2 -> {
                val footer = first as PanelFooter
                val state = second as FooterState
                val composer = p1 as ComposeContext
                footer.Content(state, composer, ComposeSupport.updateChangedFlags(1))
                Unit
            }
            3 -> {
                val slots = first as Array<PanelSlot>
                val values = second as ArrayList<Any?>
                val index = p1 as Int
                // Only slots of kind 5 or 6 overwrite their value, and all other kinds keep what
                // is already at that index. The index must be valid in both the slots array and
                // the values list.
                val kind = slots[index].kind
                if (kind == 6) {
                    values[index] = PanelSlots.typeSixValue
                } else if (kind == 5) {
                    values[index] = PanelSlots.typeFiveValue
                }
                Unit
            }
            4 -> {
                val model = first as PanelModel
                val colors = second as PanelColors
                val composer = p1 as ComposeContext
                PanelLayouts.Panel(model, colors, composer, ComposeSupport.updateChangedFlags(1))
                Unit
            }
            5 -> {
                val items = first as List<*>
                val owner = second as LifecycleOwner
                val composer = p1 as ComposeContext
                LifecycleLists.ItemList(items, owner, composer, ComposeSupport.updateChangedFlags(1))
                Unit
            }
            6 -> {
                val item = first as ListItemModel
                val owner = second as LifecycleOwner
                val composer = p1 as ComposeContext
                LifecycleLists.ItemDetail(item, owner, composer, ComposeSupport.updateChangedFlags(1))
                Unit
            }
            7 -> {
                val screen = first as WeatherScreen
                val events = second as Array<Event>
                val composer = p1 as ComposeContext
                screen.EventList(events, composer, ComposeSupport.updateChangedFlags(1))
                Unit
            }
            8 -> {
                val screen = first as MapScreen
                val keyRef = second as Ref.ObjectRef<*>
                val composer = p1 as ComposeContext
                val changed = p2 as Int
                // The body is skipped only when the low two bits equal 2 and shouldExecute agrees.
                // For example, changed = 2 gives render false and bit 0, while changed = 3 gives
                // render true and bit 1.
                val render = (changed and 3) != 2
                val composerImpl = composer as ComposeContextImpl
                if (composerImpl.shouldExecute(changed and 1, render)) {
                    CommonWidgets.StyledText(
                        (screen.getViewModel().state.value as ScreenState).texts.get(keyRef.element as String),
                        0L, null, 0L, null, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            9 -> {
                val counter = first as IntValueState
                val state = second as MutableValueState
                val composer = p1 as ComposeContext
                val changed = p2 as Int
                val render = (changed and 3) != 2
                val composerImpl = composer as ComposeContextImpl
                if (composerImpl.shouldExecute(changed and 1, render)) {
                    CommonWidgets.Divider(0, 1, 0L, composerImpl)
                    val icon = IconResource(R.drawable.ic_delete, 6, null)
                    // The delete action is enabled only while the counter is above zero.
                    val isEnabled = counter.getIntValue() > 0
                    val modifier = SizeModifiers.standardSize
                    // This handler is stored once and has no key, so later compositions keep the
                    // setter built around the first state instance even if another one is passed.
                    var onClick = composerImpl.rememberedValue()
                    if (onClick === empty) {
                        onClick = BooleanStateSetter(7, state)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    CommonWidgets.IconAction(
                        icon, null, null, isEnabled, null, modifier,
                        onClick as () -> Any?, composerImpl, 1769472, 22
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            10 -> {
                val screen = first as MapScreen
                val layer = second as MapLayerItem
                val composer = p1 as ComposeContext
                val changed = p2 as Int
                val render = (changed and 3) != 2
                val composerImpl = composer as ComposeContextImpl
                if (composerImpl.shouldExecute(changed and 1, render)) {
                    // The row is told the current base map and whether an overlay map is set, both
                    // read from the current map settings on each composition.
                    screen.MapLayerRow(
                        layer,
                        MapSettings.getCurrent().baseMap,
                        MapSettings.getCurrent().overlayMap != null,
                        composerImpl,
                        8
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            11 -> {
                val screen = first as MapScreen
                val item = second as ContentItem
                val composer = p1 as ComposeContext
                screen.ContentSection(item, composer, ComposeSupport.updateChangedFlags(9))
                Unit
            }
            12 -> {
                val item = first as ListItemSpec?
                val hidden = second as MutableValueState
                val composer = p1 as ComposeContext
                val changed = p2 as Int
                val render = (changed and 3) != 2
                val composerImpl = composer as ComposeContextImpl
                if (composerImpl.shouldExecute(changed and 1, render)) {
                    // A null item or a true hidden flag both fall back to the base map label.
                    if (item != null && !(hidden.getValue() as Boolean)) {
                        // The two branches open groups with different keys, so switching between
                        // the item row and the fallback text replaces the content instead of
                        // reusing slots across them. Each group is closed by end(false).
                        composerImpl.startReplaceGroup(-1464747825)
                        // row with the item's icon and label
                        val verticalAlignment = Alignment.CenterVertically
                        val measurePolicy = RowLayouts.measurePolicy(
                            Arrangements.start, verticalAlignment, composerImpl, 48
                        )
                        // The composer's compound key is a Long, folded here to an Int hash for
                        // the node.
                        val keyHash = composerImpl.compoundKeyHash.hashCode()
                        val locals = composerImpl.currentCompositionLocalMap
                        val modifier = EmptyModifier
                        val materialized = ModifierMaterializer.materialize(composerImpl, modifier)
                        // This opens the row node. On first insertion a new node is built;
                        // otherwise the existing one is reused, and the end(true) below closes it
                        // before the group ends.
                        composerImpl.startReusableNode()
                        if (composerImpl.inserting) {
                            composerImpl.createNode(NodeFactories.Constructor)
                        } else {
                            composerImpl.useNode()
                        }
                        // Measure policy, locals and key hash are applied before the modifier, and
                        // the key hash is checked right after it is set.
                        ComposeSupport.set(composerImpl, measurePolicy, NodeSetters.SetMeasurePolicy)
                        ComposeSupport.set(composerImpl, locals, NodeSetters.SetResolvedCompositionLocals)
                        ComposeSupport.set(composerImpl, keyHash, NodeSetters.SetCompositeKeyHash)
                        ComposeSupport.applyNodeAssertion(composerImpl)
                        ComposeSupport.set(composerImpl, materialized, NodeSetters.SetModifier)
                        val icon = item.icon
                        ImageWidgets.Image(
                            ImageSources.from(icon, null, 6), null, null, null,
                            SizeModifiers.size(modifier, 16.0F), composerImpl, 24576, 14
                        )
                        CommonWidgets.HorizontalSpace(8.0F, composerImpl)
                        val label = item.label.toString()
                        CommonWidgets.StyledText(
                            TextSpec(label, null, 0L, 0L, null, 254),
                            0L, null, 0L, null, null, null, 0L, null, 0L,
                            0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286
                        )
                        composerImpl.endNode()
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(-1464295721)
                        val args = arrayOf<TextSpec>()
                        CommonWidgets.StyledText(
                            TextSpec(R.string.base_map, args, 0L, 252),
                            0L, null, 0L, null, null, null, 0L, null, 0L,
                            0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286
                        )
                        composerImpl.endReplaceGroup()
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            13 -> {
                val screen = first as MapScreen
                val name = second as String
                val composer = p1 as ComposeContext
                val changed = p2 as Int
                val render = (changed and 3) != 2
                val composerImpl = composer as ComposeContextImpl
                if (composerImpl.shouldExecute(changed and 1, render)) {
                    CommonWidgets.Divider(0, 1, 0L, composerImpl)
                    val icon = IconResource(R.drawable.ic_map_legend, 6, null)
                    val modifier = SizeModifiers.standardSize
                    // The handler is rebuilt whenever screen or name differs from the last
                    // composition, so a click always acts on the current pair.
                    val argsChanged = composerImpl.changedInstance(screen) or composerImpl.changed(name)
                    var onClick = composerImpl.rememberedValue()
                    if (argsChanged || onClick === empty) {
                        onClick = ScreenActionLambda(11, screen, name)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    CommonWidgets.IconAction(
                        icon, null, null, false, null, modifier,
                        onClick as () -> Any?, composerImpl, 196608, 30
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            14 -> {
                var text = first as TextSpec?
                val state = second as ScreenState
                val composer = p1 as ComposeContext
                val changed = p2 as Int
                val render = (changed and 3) != 2
                val composerImpl = composer as ComposeContextImpl
                if (composerImpl.shouldExecute(changed and 1, render)) {
                    // When no text is given, the screen state's title is shown instead.
                    if (text == null) {
                        val title = state.getTitle().toString()
                        text = TextSpec(title, null, 0L, 0L, null, 254)
                    }
                    CommonWidgets.StyledText(
                        text, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
                        null, composerImpl, 8, 0, 524286
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            15 -> {
                val screen = first as MapScreen
                val action = second as () -> Any?
                val composer = p1 as ComposeContext
                screen.ActionRow(action, composer, ComposeSupport.updateChangedFlags(7))
                Unit
            }
            16 -> {
                val screen = first as MapScreen
                val items = second as Array<SettingsItem>
                val composer = p1 as ComposeContext
                screen.SettingsList(items, composer, ComposeSupport.updateChangedFlags(1))
                Unit
            }
            18 -> {
                val fragment = first as PointListFragment
                val menu = second as FloatingActionMenu
                val index = p2 as Int
                // Index 0 adds a point, 1 opens a file, and 2 saves one. Unlike branch 17, the
                // menu is animated for every index, including unknown ones.
                if (index != 0) {
                    if (index != 1) {
                        if (index == 2) {
                            fragment.saveFileLauncher.launch(Unit, null)
                        }
                    } else {
                        fragment.openFileLauncher.launch(Unit, null)
                    }
                } else {
                    // create a new point at the current location and open it for editing
                    val name = ResourceUtils.getStringRes(R.string.point)
                    // The new point takes the default point name and the current location, then
                    // gets the icon chosen in settings and the fragment's folder before the edit
                    // action opens it.
                    val location = altitude.LocationTracker.getLastLocation(true)
                    val point = Point(name, location)
                    GeoDataUtils.setIcon(point, (PointSettings.pointIcon.getValue() as PrefIconSelection).resolveIcon())
                    GeoDataUtils.setGeoDataByte(point, 52.toByte())
                    point.u(fragment.getFolder())
                    val action = PointEditAction(point)
                    app.locus.util2.LocusUtils.getDataStore().dispatch(
                        fragment.requireHostActivity() as BaseDrawerActivity,
                        action, 12421, "edit"
                    )
                }
                menu.animateItems(false)
                Unit
            }
            19 -> {
                val pref = first as PrefEnum<*>
                val action = second as () -> Any?
                val composer = p1 as ComposeContext
                pref.ContentView(action, composer, ComposeSupport.updateChangedFlags(1))
                Unit
            }
            20 -> {
                val pref = first as PrefFloat
                val activity = second as HostActivity
                val composer = p1 as ComposeContext
                pref.DialogContent(activity, composer, ComposeSupport.updateChangedFlags(1))
                Unit
            }
            21 -> {
                val pref = first as PrefListString
                val activity = second as HostActivity
                val composer = p1 as ComposeContext
                pref.DialogContent(activity, composer, ComposeSupport.updateChangedFlags(1))
                Unit
            }
            22 -> {
                val pref = first as PrefLong
                val activity = second as HostActivity
                val composer = p1 as ComposeContext
                pref.DialogContent(activity, composer, ComposeSupport.updateChangedFlags(1))
                Unit
            }
            23 -> {
                val hint = first as ArTurnHint
                val modifier = second as UiModifier
                val composer = p1 as ComposeContext
                ArTurnHints.TurnHint(hint, modifier, composer, ComposeSupport.updateChangedFlags(7))
                Unit
            }
            24 -> {
                val attribution = first as WmsCapaLayerAttribution
                val reader = second as XmlReader
                val current = p1 as XmlReader
                val tag = p2 as String
                when (tag) {
                    "Title" -> attribution.title = current.nextText()
                    "OnlineResource" -> {
                        // The href attribute is read from the captured reader, while text content
                        // comes from the reader passed in p1. A missing href is stored as an empty
                        // string, and tags other than those listed are ignored.
                        val href = reader.getAttribute("href", true)
                        attribution.setOnlineResource(href ?: "")
                    }
                }
                Unit
            }
            25 -> {
                val style = first as WmsCapaLayerStyle
                val reader = second as XmlReader
                val current = p1 as XmlReader
                val tag = p2 as String
                when (tag) {
                    "Title" -> style.title = current.nextText()
                    "Name" -> style.name = current.nextText()
                    "OnlineResource" -> {
                        // This follows the same rule as the attribution branch: a missing href
                        // becomes an empty string, and other tags are skipped.
                        val href = reader.getAttribute("href", true)
                        style.setOnlineResource(href ?: "")
                    }
                }
                Unit
            }
            26 -> {
                val policy = first as SlotLayoutPolicy
                val content = second as ComposableBlock
                val scope = p1 as SlotMeasureScope
                val constraints = p2 as ConstraintValue
                val packed = constraints.packed
                val constraintsScope = ConstraintsScope(scope, packed)
                // The content is wrapped in a type 27 lambda so it renders with the constraints
                // scope built from these packed constraints. This branch returns the measure
                // result rather than Unit.
                val inner = ComposeLambda(27, content, constraintsScope)
                policy.measure(
                    scope,
                    scope.subcompose(Unit, ComposableBlock(inner, true, -431986394)),
                    constraints.packed
                )
            }
            27 -> {
                val content = first as ComposableBlock
                val constraintsScope = second as ConstraintsScope
                val composer = p1 as ComposeContext
                val changed = p2 as Int
                val render = (changed and 3) != 2
                val composerImpl = composer as ComposeContextImpl
                if (composerImpl.shouldExecute(changed and 1, render)) {
                    // The content is always given 0 as its changed mask, so it never inherits the
                    // skip state of this call.
                    content.render(constraintsScope, composerImpl, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            28 -> {
                val server = first as PrefHttpMapServer
                val address = second as String
                val composer = p1 as ComposeContext
                server.AddressRow(address, composer, ComposeSupport.updateChangedFlags(1))
                Unit
            }
            else -> {
                val server = first as PrefHttpMapServer
                val text = second as TextSpec
                val composer = p1 as ComposeContext
                server.StatusRow(ComposeSupport.updateChangedFlags(9), composer, text)
                Unit
            }
        }
    }

}
