/*
 * Compose content for the route planner menu, in a fragment whose view model is shared with the
 * host activity. Content remembers one MutableIntState and passes it, with onClose, to the body
 * and both toolbar actions given to ScreenLayout.render, which also gets its current intValue.
 * MenuContent collects the selected profile id, route state and menu state, reads a boolean
 * preference and remembers a RoutePlannerContent list inside a padded, vertically scrolling
 * modifier. OptionsContent binds a back action to the same state and maps handler-produced items
 * into SettingsList entries. Each composable stores a restart lambda holding its arguments so
 * Compose can rerun it.
 */
package routeplanner

import runtime.ComposerUtils
import actions.ActionContent
import app.ui4.AnalyticsParams
import androidx.fragment.app.activityViewModels
import back.BackAction
import base.VMRootFragment
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.settings.SettingsEntryItem
import com.dradenia.locus.settings.SettingsItem
import com.dradenia.locus.settings.SettingsList
import com.dradenia.locus.settings.SettingsTextItem
import app.fullscreen.ScreenPresentation as ok1

import app.layout.compose.SizeModifiers

import androidx.compose.runtime.MutableIntState

import items.ItemEntry
import handlers.ActionHandler as ItemsBuilder

import java.util.ArrayList
import java.util.Objects

import panels.PanelAction
import app.ui2.ComposableBlock as PanelContent
import prefs.PrefStates
import recompose.RecomposeContent
import redraw.RedrawContent
import app.settings2.ComposableRouter as RestartContent
import state.StateInitializer
import style.ScreenStyle
import app.context.Texts as Strings
import ui.ScreenLayout
import ui.ToolbarAction
import ui.ToolbarCustomAction
import ui.ToolbarMenuAction

import androidx.compose.foundation.ScrollState

/**
 * Fragment showing the route planner menu.
 */
class RoutePlannerMenuFragment : VMRootFragment<RoutePlannerViewModel>() {

    /**
     * Main ViewModel.
     */
    override val viewModel: RoutePlannerViewModel by activityViewModels()

    /**
     * Lazy so the cast happens on first use, once the fragment is attached; requireActivity throws
     * if it is not, and the cast fails for any other host activity.
     */
    val routePlannerActivity: RoutePlannerActivity by lazy { requireActivity() as RoutePlannerActivity }

    override fun Content(onClose: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) {
        val composerImpl = composer as androidx.compose.runtime.Composer
        composerImpl.startRestartGroup(-988947067)
        var dirty: Int
        // The 0x6 bits of changed describe onClose; when the caller left them 0, the composer is
        // asked and 4 (changed) or 2 (unchanged) is set.
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.changedInstance(onClose)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        // The 0x30 bits describe this fragment: 32 if changed, 16 if not; bit 0x40 switches the
        // test to an instance comparison.
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (if ((changed and 0x40) == 0) composerImpl.changed(this) else composerImpl.changedInstance(this)) 32 else 16
        }
        // The second argument is false only when dirty & 0x13 equals 18 (2 + 16), i.e. onClose and
        // this are both unchanged and bit 0 is clear.
        if (ComposerUtils.shouldExecute(composerImpl, dirty and 1, (dirty and 0x13) != 18)) {
            val inputs = arrayOfNulls<Any>(0)
            var initializer = composerImpl.rememberedValue()
            // StateInitializer is built and stored with m0 only when O returns androidx.compose.runtime.Composer.Empty. Later
            // passes reuse the stored instance.
            if (initializer === androidx.compose.runtime.Composer.Empty) {
                initializer = StateInitializer(27)
                composerImpl.updateRememberedValue(initializer)
            }
            // The empty input array means t3.l_2.e gets no keys to compare; the result, cast to
            // MutableIntState, is the one state shared by the body, the menu action and the custom
            // action.
            val state = t3.l_2.e(inputs, initializer as () -> Any?, composerImpl, 48) as MutableIntState
            // state.intValue is read during composition, so a change to it invalidates Content and
            // this call is made again with the new value.
            ScreenLayout.render(
                q3.ComposableLambdas.rememberComposableLambda(-741309294, PanelContent(4, this, state, onClose), composerImpl), null,
                listOf(
                    *arrayOf<ToolbarAction>(
                        ToolbarMenuAction(
                            null, null, null, foundation.ModifierExtensions.rememberScroll(composerImpl),
                            q3.ComposableLambdas.rememberComposableLambda(-700461622, PanelAction(4, this, state, onClose), composerImpl), 7
                        ),
                        ToolbarCustomAction(null, null, q3.ComposableLambdas.rememberComposableLambda(-639846142, ActionContent(5, this, state), composerImpl), 7)
                    )
                ), state.intValue, null,
                false, null, composerImpl, 197126, 82
            )
        } else {
            // Nothing is marked changed, so the group's earlier output is kept.
            composerImpl.skipToGroupEnd()
        }
        // endRestartGroup returns null when nothing in the group can invalidate it; otherwise the
        // RestartContent stored in d reruns Content with the same onClose and changed.
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.d = RestartContent(this, onClose, changed, 4)
        }
    }

    override fun toolbarStyle(composer: androidx.compose.runtime.Composer): ok1 {
        val composerImpl = composer as androidx.compose.runtime.Composer
        composerImpl.startReplaceGroup(-894729598)
        // Built anew on each call, not remembered; the replace group keeps that call's slot in
        // place.
        val style = ScreenStyle(androidx.compose.ui.Alignment.End)
        composerImpl.endReplaceGroup()
        return style
    }

    fun MenuContent(
        barState: ScrollState,
        padding: d2.v1_2,
        state: MutableIntState,
        onClose: () -> Unit,
        composer: androidx.compose.runtime.Composer,
        changed: Int
    ) {
        val composerImpl = composer as androidx.compose.runtime.Composer
        composerImpl.startRestartGroup(1537374702)
        var dirty: Int
        // Each parameter has a 3-bit slot: barState 0x6, padding 0x30, state 0x180, onClose 0xc00
        // and this 0x6000, with 0x8000 selecting an instance test; the lower value of each pair
        // means unchanged.
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.changed(barState)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composerImpl.changed(padding)) 32 else 16
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or if (composerImpl.changed(state)) 256 else 128
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or if (composerImpl.changedInstance(onClose)) 2048 else 1024
        }
        if ((changed and 0x6000) == 0) {
            dirty = dirty or if (if ((changed and 0x8000) == 0) composerImpl.changed(this) else composerImpl.changedInstance(this)) 16384 else 8192
        }
        // 9362 = 2+16+128+1024+8192 is the all-unchanged pattern; with bit 0 clear as well, the
        // body may be skipped.
        if (ComposerUtils.shouldExecute(composerImpl, dirty and 1, (dirty and 0x2493) != 9362)) {
            val profileIdState = ComposerUtils.collectAsState(viewModel.selectedProfileId, composerImpl, 0, 1)
            val routeState = ComposerUtils.collectAsState(viewModel.routeState, composerImpl, 0, 1)
            // Read through Number, so any numeric type emitted by the flow converts to Long.
            val profileId = (profileIdState.value as Number).toLong()
            val isCustomProfile: Boolean
            // Custom only when the id is above 1000000000 or exactly 999899899; e.g. 5 gives
            // false, -3 gives false, 999899899 gives true, 1000000001 gives true.
            if (profileId < 0L || profileId <= 1000000000L && profileId != 999899899L) {
                isCustomProfile = false
            } else {
                isCustomProfile = true
            }
            val menuState = ComposerUtils.collectAsState(viewModel.menuState, composerImpl, 0, 1)
            // Both the preference object and its collected state are handed to
            // RoutePlannerContent, and both feed the invalidation check below.
            val pref = PrefBoolean("CHLV_RPWP", true)
            val prefState = PrefStates.asState(pref, composerImpl)
            val modifier = d2.d_2.A(foundation.ModifierExtensions.verticalScroll(SizeModifiers.FILL_MAX_SIZE, barState, true), padding)
            val prefChanged = composerImpl.changed(prefState) or composerImpl.changedInstance(pref)
            // The remembered list lambda is rebuilt when this (0xe000 slot equal to 16384) or
            // onClose (0x1c00 slot equal to 2048) or state (0x380 slot equal to 256) is marked
            // changed, or when a collected state, the preference or isCustomProfile differs from
            // the last pass.
            val invalid = ((dirty and 0xe000) == 16384 || (dirty and 0x8000) != 0 && composerImpl.changedInstance(this)) or
                    prefChanged or composerImpl.changed(routeState) or composerImpl.changed(isCustomProfile) or
                    composerImpl.changed(menuState) or ((dirty and 0x1c00) == 2048) or composerImpl.changed(profileIdState) or
                    ((dirty and 0x380) == 256)
            var listContent = composerImpl.rememberedValue()
            if (invalid || listContent === androidx.compose.runtime.Composer.Empty) {
                val content = RoutePlannerContent(
                    this, isCustomProfile, prefState, pref, routeState, menuState, onClose, profileIdState, state
                )
                composerImpl.updateRememberedValue(content)
                listContent = content
            }
            gb.u_2.a(false, modifier, listContent as (Any?) -> Unit, composerImpl, 0, 1)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            // Holds every argument so a restart reruns MenuContent with the same inputs.
            scope.d = RecomposeContent(changed, 4, this, barState, padding, state, onClose)
        }
    }

    fun OptionsContent(padding: d2.v1_2, state: MutableIntState, composer: androidx.compose.runtime.Composer, changed: Int) {
        val composerImpl = composer as androidx.compose.runtime.Composer
        composerImpl.startRestartGroup(-829264824)
        var dirty: Int
        // Slots here: padding 0x6, state 0x30 and this 0x180, with 0x200 selecting an instance
        // test.
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.changed(padding)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composerImpl.changed(state)) 32 else 16
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or if (if ((changed and 0x200) == 0) composerImpl.changed(this) else composerImpl.changedInstance(this)) 256 else 128
        }
        // 146 = 2+16+128 means all three parameters are unchanged.
        if (ComposerUtils.shouldExecute(composerImpl, dirty and 1, (dirty and 0x93) != 146)) {
            // True when the state slot reads 32, which forces a new BackAction bound to the
            // current state instead of the remembered one.
            val stateChanged = (dirty and 0x70) == 32
            var onBack = composerImpl.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            if (stateChanged || onBack === empty) {
                onBack = BackAction(state, 2)
                composerImpl.updateRememberedValue(onBack)
            }
            fk0.r_2.b(false, onBack as () -> Unit, composerImpl, 0, 1)
            val activity = routePlannerActivity
            // Rebuilt when the this slot reads 256, or when the instance bit 0x200 is set and
            // changedInstance(this) is true.
            val builderInvalid = !((dirty and 0x380) != 256 && ((dirty and 0x200) == 0 || !composerImpl.changedInstance(this)))
            var builder = composerImpl.rememberedValue()
            if (builderInvalid || builder === empty) {
                builder = ItemsBuilder(this, 24)
                composerImpl.updateRememberedValue(builder)
            }
            val addItems = builder as (Any?) -> Unit
            val items = ArrayList<SettingsItem>()
            val rawItems = ArrayList<Any?>()
            // The handler fills rawItems on every pass; they are mapped below in the same order.
            addItems(rawItems)
            // convert raw entries to settings items
            for (item in rawItems) {
                // The type checks run in this order, so a value matching several types takes the
                // first matching branch.
                if (item is SettingsItem) {
                    items.add(item)
                    continue
                }
                if (item is Int) {
                    // The Int is resolved through Strings.getString, and requireNonNull throws if
                    // that returns null.
                    items.add(SettingsTextItem(Objects.requireNonNull(Strings.getString(item))))
                    continue
                }
                if (item is CharSequence) {
                    items.add(SettingsTextItem(item))
                    continue
                }
                if (item is ItemEntry) {
                    items.add(SettingsEntryItem(item))
                    continue
                }
                // Any other type goes to util.ThrowHelpers.illegalArgument, with the item in the
                // message.
                util.ThrowHelpers.illegalArgument("Unsupported item: $item")
                return
            }
            val itemsArray = items.toTypedArray()
            // (dirty shl 6) and 0x380 moves the padding slot from bits 0x6 into the 0x380 slot,
            // e.g. 4 becomes 256, and 8 is ORed in.
            SettingsList.Content(activity, itemsArray, padding, null, composerImpl, 8 or ((dirty shl 6) and 0x380), 8)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            // RedrawContent keeps padding, state and changed so a restart reruns OptionsContent
            // with the same inputs.
            scope.d = RedrawContent(this, padding, state, changed, 13)
        }
    }

    /**
     * Provide analytics values.
     */
    override fun getAnalyticsParams(): AnalyticsParams {
        // Gives the screen name and the class name; the last two fields stay null.
        return AnalyticsParams("Route planner menu", "RoutePlannerMenuFragment", null, null)
    }
}
