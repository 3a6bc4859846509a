package app.compose

// Cases of ComposeLambda from other versions of the code: no site in the program builds them, and
// they need types or members that exist nowhere in this code; kept out of the build.
// Kinds 3 (the HTTP map server's status, from another version of the server preference) and 25
// (the tracks filter's tab row): their only sites stand in app.ui2.ScreenLambdaUnbuiltCases, out
// of the build; server.*, app.effects.LaunchBlock, tracksfilter.* and app.tabs.* stand nowhere.
// Kind 6 (the route planner's track statistics header, RoutePlannerActivity.TrackStatsHeader): no
// site builds it, and TrackStatsHeader stands only in RoutePlannerActivityUnbuiltCases, out of the
// build.

import runtime.ComposerUtils
import androidx.compose.ui.materialize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.focus.focusRequester
import android.os.Bundle
import app.library.StateSetterLambda as StateToggle
import app.library.StateSetterLambda as StateCallback
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt as Components
import app.ui6.ResourceImage as IconRes
import app.ui6.OptionalItem as MenuItem
import app.components.TextFields
import app.dashboard.NotificationViewModel
import app.datafilter.FilterCallback
import app.datafilter.FilterViewModel
import app.file.StorageFile
import app.files.FileNames
import app.files2.FileUtils
import app.input.InputCallback
import app.lists.GcMyListsFragment
import app.actions2.MainMenuAction
import app.mainmenu.MainMenuCallback
import app.actions2.MainMenuFragment
import app.menumodel.MainMenuViewModel as MainMenuModel
import app.map.MapViewState
import app.names.NameUtils
import app.search.SearchCallback
import app.search.SearchViewModel
import app.settings.BaseSettingsSheet
import app.ui4.DialogSize as SurfaceLayer
import app.ui4.ViewHelper.dialogPadding
import theme.ColorScheme as AppColors
import app.theme.ThemeLocals
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import java.util.zip.ZipEntry
import kotlin.jvm.internal.Ref
import tracksfilter.TracksFilterTab as FilterTab
import app.effects.LaunchBlock
import app.server.ServerNoNetwork
import app.server.ServerRunning
import app.server.ServerState
import app.tabs.TabLabel
import app.dispatch.DispatchAction as ScopeCallback
import com.dradenia.android.app.locusMap.features.httpMapServer.PrefHttpMapServer
import kotlinx.coroutines.CoroutineScope
import weltatra.android.locus.R
import locus.api.objects.geoData.Track
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity

@Suppress("UNCHECKED_CAST")
private fun unresolvedCases(caseIndex: Int, first: Any?, second: Any?, third: Any?, p1: Any?, p2: Any?): Any? {
        return when (caseIndex) {
            1 -> {
                val menuModel = first as MainMenuModel
                val mapState = second as MapViewState
                val expandedState = third as androidx.compose.runtime.MutableState<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                val empty = androidx.compose.runtime.Composer.Empty
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    Components.Divider(0, 1, 0L, composer)
                    val icon = IconRes(R.drawable.ic_map_theme, 6, null)
                    val padding = d2.h2_2.b
                    // `or` is not short-circuiting, so both calls run every time even when the
                    // first already reports a change.
                    val changed = composer.changedInstance(menuModel) or composer.changedInstance(mapState)
                    var secondaryAction = composer.rememberedValue()
                    // A new callback is built only when a tracked input changed or the value read
                    // back equals `empty`. Otherwise the earlier instance is passed on unchanged,
                    // so the button receives the same lambda object.
                    if (changed || secondaryAction == empty) {
                        secondaryAction = MainMenuCallback(menuModel, mapState, 2)
                        composer.updateRememberedValue(secondaryAction)
                    }
                    // The state holder is checked with `g` instead of `i`, unlike the model and
                    // map state above.
                    val stateChanged = composer.changed(expandedState)
                    var onClick = composer.rememberedValue()
                    if (stateChanged || onClick == empty) {
                        onClick = StateCallback(8, expandedState)
                        composer.updateRememberedValue(onClick)
                    }
                    Components.iconButton(
                        icon, null, null, false, secondaryAction as () -> Unit, padding,
                        onClick as () -> Unit, composer, 196608, 14,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val fragment = first as MainMenuFragment
                val messagesState = third as androidx.compose.runtime.State<Any?>
                val chatsState = second as androidx.compose.runtime.State<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    val icon = IconRes(R.drawable.ic_live_chat, 6, null)
                    val badge = NotificationViewModel.buildNotificationState(
                        messagesState.value as List<Nothing>,
                        chatsState.value as List<Nothing>,
                        composer.consume(ThemeLocals.LocalColors) as AppColors,
                        false,
                    )
                    // Only the fragment is tracked; the badge is rebuilt from both lists on every
                    // pass through this branch.
                    val changed = composer.changedInstance(fragment)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick == androidx.compose.runtime.Composer.Empty) {
                        onClick = MainMenuAction(fragment, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    Components.iconButton(icon, badge, null, false, null, null, onClick as () -> Unit, composer, 64, 60)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            3 -> {
                val server = first as PrefHttpMapServer
                val serverState = third as androidx.compose.runtime.State<Any?>
                val startedState = second as androidx.compose.runtime.MutableState<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    val changed = composer.changedInstance(server)
                    var effect = composer.rememberedValue()
                    if (changed || effect == androidx.compose.runtime.Composer.Empty) {
                        effect = LaunchBlock(server, null, 12)
                        composer.updateRememberedValue(effect)
                    }
                    ComposerUtils.launchedEffect(composer, Unit, effect as Function2<Any?, Any?, Any?>)
                    val state = serverState.value as ServerState
                    // `started` is checked before the server state. Until it turns true, the
                    // starting message shows whatever the server state is.
                    if (!(startedState.value as Boolean)) {
                        // Each of the four branches opens with its own `b0` number and closes with
                        // `q(false)`. Keep every pair inside the same branch.
                        composer.startReplaceGroup(1322293187)
                        server.ServerMessage(
                            8,
                            composer,
                            AnnotatedText(R.string.pref_http_map_server_starting, emptyArray<AnnotatedText>(), 0L, 252),
                        )
                        composer.endReplaceGroup()
                    } else if (state is ServerRunning) {
                        composer.startReplaceGroup(1322478505)
                        server.ServerAddress(state.address, composer, 0)
                        composer.endReplaceGroup()
                    } else if (state is ServerNoNetwork) {
                        composer.startReplaceGroup(1322632513)
                        server.ServerMessage(
                            8,
                            composer,
                            AnnotatedText(R.string.pref_http_map_server_no_network, emptyArray<AnnotatedText>(), 0L, 252),
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1322803075)
                        server.ServerMessage(
                            8,
                            composer,
                            AnnotatedText(R.string.pref_http_map_server_starting, emptyArray<AnnotatedText>(), 0L, 252),
                        )
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                val file = first as StorageFile
                val textEntryName = second as Ref.ObjectRef<String>
                val hasUserGuide = third as Ref.BooleanRef
                val entry = p1 as ZipEntry
                val name = entry.name
                // Only entries whose name has the "txt" extension are compared. For example, an
                // entry "trip.txt" matches an imported file named "trip.zip" once both base names
                // are normalized.
                if (arrayOf("txt").firstOrNull { FileNames.hasExtension(".", it, name, true) } != null) {
                    // a text entry belongs to the imported file when both base names match
                    if (NameUtils.normalize(FileUtils.getBaseName(entry.name)) ==
                        NameUtils.normalize(FileUtils.getBaseName(file.name))
                    ) {
                        // Later matches overwrite earlier ones, so when several text entries
                        // match, the last one visited wins.
                        textEntryName.element = entry.name
                    }
                }
                // The whole entry name is compared exactly. An entry stored under a folder path,
                // such as "docs/GNS_User_Guide.txt", does not set the flag.
                if (entry.name == "GNS_User_Guide.txt") {
                    hasUserGuide.element = true
                }
                // Returns `true` for every entry, whether or not it matched.
                true
            }
            7 -> {
                val settings = first as BaseSettingsSheet
                val fragment = second as androidx.fragment.app.Fragment
                val requestKey = third as String
                val bundle = p2 as Bundle
                // When the bundle has no "type_id", `getString` returns null and that null is
                // passed on to `settings.invoke`.
                settings.invoke(bundle.getString("type_id"))
                // Runs after the settings call, so the request key is handled only once the result
                // has been applied.
                fragment.d0().f(requestKey)
                Unit
            }
            13 -> {
                val viewModel = first as SearchViewModel
                val query = second as String
                val focusRequester = third as androidx.compose.ui.focus.FocusRequester
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                val empty = androidx.compose.runtime.Composer.Empty
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    val icon = IconRes(R.drawable.ic_arrow_complex_left, 6, null)
                    val changed = composer.changedInstance(viewModel)
                    var onBack = composer.rememberedValue()
                    if (changed || onBack == empty) {
                        onBack = SearchCallback(viewModel, 0)
                        composer.updateRememberedValue(onBack)
                    }
                    Components.iconButton(icon, null, null, false, null, null, onBack as () -> Unit, composer, 0, 62)
                    // The search field box takes the remaining row width, between the back button
                    // and the trailing gap.
                    val boxModifier = androidx.compose.foundation.layout.LayoutWeightElement(1.0F, true).padding(horizontal = androidx.compose.ui.unit.Dp(20.0F))
                    val policy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Center, false)
                    val hash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val modifier = composer.materialize(boxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(androidx.compose.ui.node.ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, policy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
                    ComposerUtils.set(composer, locals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
                    ComposerUtils.set(composer, hash, androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, modifier, androidx.compose.ui.node.ComposeUiNode.SetModifier)
                    // The back callback and the query callback each keep their own remembered
                    // value and change check.
                    val changedAgain = composer.changedInstance(viewModel)
                    var onQueryChange = composer.rememberedValue()
                    if (changedAgain || onQueryChange == empty) {
                        onQueryChange = InputCallback(viewModel, 14)
                        composer.updateRememberedValue(onQueryChange)
                    }
                    val queryChange = onQueryChange as (String) -> Unit
                    val hint = AnnotatedText(R.string.search, emptyArray<AnnotatedText>(), 0L, 252)
                    val contentColor = androidx.compose.material3.LocalContentColor
                    val textColor = d4.ColorFormat.unbox(composer.consume(contentColor))
                    val disabledTextColor = d4.ColorFormat.unbox(composer.consume(contentColor))
                    // The hint colour is the content colour combined with 0.38. The other text and
                    // cursor slots use the content colour as it is.
                    val hintColor = d4.ColorFormat.withAlpha(0.38F, d4.ColorFormat.unbox(composer.consume(contentColor)))
                    val cursorColor = d4.ColorFormat.unbox(composer.consume(contentColor))
                    val placeholderColor = d4.ColorFormat.unbox(composer.consume(contentColor))
                    val disabledPlaceholderColor = d4.ColorFormat.unbox(composer.consume(contentColor))
                    val transparent = d4.ColorFormat.TRANSPARENT
                    TextFields.InputField(
                        null, query, queryChange, false, false, hint, null, null, null, null, null, null,
                        z2.u3_2.h(
                            textColor, disabledTextColor, hintColor, 0L, 0L, 0L, 0L, 0L, cursorColor, 0L, null,
                            transparent, transparent, transparent, transparent, 0L, 0L, 0L, 0L, 0L, 0L,
                            0L, 0L, 0L, 0L, 0L, 0L, placeholderColor, disabledPlaceholderColor, 0L, 0L, 0L, 0L,
                            0L, 0L, 0L, 0L, 0L, 0L, composer, 3072, 1744799480, 4095,
                        ),
                        false, false, false,
                        androidx.compose.ui.Modifier.dialogPadding(SurfaceLayer.NORMAL).focusRequester(focusRequester),
                        null, null, composer, 262144, 1794048, 794585,
                    )
                    // Closes the box node opened before the input field. The trailing gap is added
                    // after it, as a sibling.
                    composer.endNode()
                    Components.Gap(composer, z2.x4.b)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            18 -> {
                val fragment = first as GcMyListsFragment
                val modifier = second as androidx.compose.ui.Modifier
                val lists = third as List<*>
                fragment.ListsContent(modifier, lists, p1 as androidx.compose.runtime.Composer, ComposerUtils.updateChangedFlags(1))
                Unit
            }
            24 -> {
                val viewModel = first as FilterViewModel
                val filter = second as DataFilter
                val menuState = third as androidx.compose.runtime.MutableState<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    val menuIcon = IconRes(R.drawable.ic_more_ver, 6, null)
                    val overwriteIcon = IconRes(R.drawable.ic_save_edit, 6, null)
                    val overwriteText = AnnotatedText(R.string.overwrite, emptyArray<AnnotatedText>(), 0L, 252)
                    // Captures only the menu state and is never rebuilt after the first pass.
                    var onOverwrite = composer.rememberedValue()
                    val empty = androidx.compose.runtime.Composer.Empty
                    if (onOverwrite == empty) {
                        onOverwrite = StateToggle(13, menuState)
                        composer.updateRememberedValue(onOverwrite)
                    }
                    val overwriteItem = MenuItem(
                        overwriteIcon, null, overwriteText, false, false, onOverwrite as () -> Unit, 26,
                    )
                    val deleteIcon = IconRes(R.drawable.ic_delete, 6, null)
                    val deleteText = AnnotatedText(R.string.delete, emptyArray<AnnotatedText>(), 0L, 252)
                    // The delete action is rebuilt when either the view model or the filter
                    // changes.
                    val changed = composer.changedInstance(viewModel) or composer.changedInstance(filter)
                    var onDelete = composer.rememberedValue()
                    if (changed || onDelete == empty) {
                        onDelete = FilterCallback(viewModel, filter, 2)
                        composer.updateRememberedValue(onDelete)
                    }
                    val deleteItem = MenuItem(deleteIcon, null, deleteText, false, false, onDelete as () -> Unit, 26)
                    Components.MoreMenu(
                        menuIcon, null, null, listOf(overwriteItem, deleteItem), false, null, null, composer,
                        4096, 246,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            25 -> {
                val tabs = first as Array<FilterTab>
                val pagerState = second as androidx.compose.foundation.pager.PagerState
                val scope = third as CoroutineScope
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    for (tab in tabs) {
                        // Selection is found through `indexOf` with equals. If two tabs are equal,
                        // both resolve to the first one's index, and only that position can mark
                        // them selected.
                        val selected = pagerState.currentPage == tabs.indexOf(tab)
                        // `or` evaluates all four checks for every tab. A new click callback is
                        // stored as soon as any of them reports a change.
                        val changed = composer.changedInstance(scope) or composer.changed(pagerState) or composer.changedInstance(tabs) or
                            composer.changedInstance(tab)
                        var onClick = composer.rememberedValue()
                        if (changed || onClick == androidx.compose.runtime.Composer.Empty) {
                            val callback = ScopeCallback(scope, pagerState, tabs, tab, 8)
                            composer.updateRememberedValue(callback)
                            onClick = callback
                        }
                        z2.f9_2.b(
                            selected, onClick as () -> Unit, null, false,
                            app.persistent3.ComposableLambdaFactory.rememberComposableLambda(1013229611, TabLabel(tab, 4), composer), 0L, 0L, composer, 24576,
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            28 -> {
                val modifier = first as androidx.compose.ui.Modifier
                val state = second as x2.s1_2
                val content = third as androidx.compose.runtime.internal.ComposableLambda
                m2.q0_2.h(modifier, state, content, p1 as androidx.compose.runtime.Composer, ComposerUtils.updateChangedFlags(385))
                Unit
            }
            6 -> {
                val activity = first as RoutePlannerActivity
                val track = second as Track
                val sheetState = third as androidx.compose.material3.SheetState
                ((@androidx.compose.runtime.Composable { activity.TrackStatsHeader(track, sheetState) } as Any) as Function2<androidx.compose.runtime.Composer, Int, Any?>).invoke(p1 as androidx.compose.runtime.Composer, ComposerUtils.updateChangedFlags(1))
                Unit
            }
            else -> {
                // Any kind not matched above lands here, including values above 28 and negative
                // ones. The fields are then read as bundle, host and modifier.
                val arguments = first as Bundle?
                val host = second as androidx.fragment.app.FragmentManager
                val modifier = third as androidx.compose.ui.Modifier
                Components.FragmentContainer(arguments, host, modifier, p1 as androidx.compose.runtime.Composer, ComposerUtils.updateChangedFlags(1))
                Unit
            }
        }
}
