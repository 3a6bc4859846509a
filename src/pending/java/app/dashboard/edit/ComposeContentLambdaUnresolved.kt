package app.dashboard.edit

// Cases of ComposeContentLambda from other versions of the code: no site in the program builds them, and
// they need types or members that exist nowhere in this code; kept out of the build.

import com.dradenia.locus.features.backup.BackupFile
import com.dradenia.locus.features.backup.BackupManagerActivity
import components.TrackCardStyle
import androidx.compose.runtime.internal.ComposableLambda as ComposableBlock
import app.persistent3.ComposableLambdaFactory as ComposableBlocks
import runtime.ComposerUtils as ComposeHelpers
import androidx.compose.runtime.Composer as ComposerEngine
import androidx.compose.runtime.Composer as ComposerHandle
import androidx.compose.runtime.MutableState as MutableValueState
import androidx.compose.runtime.Composer.Companion as RememberSentinels
import featurebadges.FeatureBadge
import features.FeatureKey
import features.FeatureSet
import app.dispatch.BooleanStateSetter as CloseFlagAction
import app.layout.compose.ErrorReporter as Failures
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.geocaching.GeocachingData
import locus.api.objects.styles.LineStyle
import mapitems.ItemHost
import material.FrameSpacing
import material.FrameStyle
import material.FrameTexts
import material.ScaffoldFrames
import options.OptionItem
import options.OptionScreen
import panels.PanelScreen
import panels.PanelState
import pointdetail.GeocacheSection
import pointdetail.PointDetailModel
import pointdetail.PointHeader
import rows.ListRows
import screenactions.ScreenActions
import screenlayouts.ScreenLayouts
import screenlists.ListSpec
import screens.ScreenState
import stateswitch.OpenFlagAction
import stylefeatures.StyleFeatures
import trackcards.TrackCards
import trackpreview.StylePreview
import trackstyle.StyleKind
import trackui.TrackComposables
import trackui.TrackDetailModel
import trackui.TrackScreen
import androidx.compose.ui.Modifier as ViewModifier

@Suppress("UNCHECKED_CAST")
private fun unresolvedCases(caseIndex: Int, firstArg: Any?, secondArg: Any?, thirdArg: Any?, fourthArg: Any?, arg1: Any?, arg2: Any?): Any? {
        var trailingBlock: ComposableBlock? = null
        var result: Any? = null
        val empty = RememberSentinels.Empty
        when (caseIndex) {
            0 -> {
                val state = firstArg as ScreenState
                val actions = secondArg as ScreenActions
                val listSpec = thirdArg as ListSpec
                val modifier = fourthArg as ViewModifier
                val composer = arg1 as ComposerHandle
                // The flag passed on is fixed at this call site, and arg2 is not forwarded. The
                // same holds for the other kinds that only delegate.
                ScreenLayouts.screen(state, actions, listSpec, modifier, composer, ComposeHelpers.updateChangedFlags(513))
                return Unit
            }
            3 -> {
                val track = firstArg as Track
                val cardStyle = secondArg as TrackCardStyle
                val content = thirdArg as ComposableBlock
                val onAction = fourthArg as (Any?) -> Unit
                val composer = arg1 as ComposerHandle
                TrackCards.trackCard(track, cardStyle, content, onAction, composer, ComposeHelpers.updateChangedFlags(385))
                return Unit
            }
            11 -> {
                val screen = firstArg as OptionScreen
                val item = secondArg as OptionItem
                val text = thirdArg as String
                val onSelect = fourthArg as (Any?) -> Unit
                val composer = arg1 as ComposerHandle
                screen.optionContent(item, text, onSelect, composer, ComposeHelpers.updateChangedFlags(1))
                return Unit
            }
            13 -> {
                val onClose = firstArg as () -> Unit
                val model = secondArg as PointDetailModel
                val host = thirdArg as ItemHost
                val point = fourthArg as Point
                val composer = arg1 as ComposerHandle
                val flags = arg2 as Int
                val paramsChanged = (flags and 3) != 2
                val skipFlag = flags and 1
                val engine = composer as ComposerEngine
                if (ComposeHelpers.shouldExecute(engine, skipFlag, paramsChanged)) {
                    PointHeader.render(24640, host, engine, point, model, onClose)
                } else {
                    engine.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                val section = firstArg as GeocacheSection
                val host = secondArg as ItemHost
                val point = thirdArg as Point
                val data = fourthArg as GeocachingData
                val composer = arg1 as ComposerHandle
                section.content(host, point, data, composer, ComposeHelpers.updateChangedFlags(3073))
                return Unit
            }
            15 -> {
                val activity = firstArg as BackupManagerActivity
                val file = secondArg as BackupFile
                val list = thirdArg as List<*>
                val state = fourthArg as MutableValueState<Any?>
                val composer = arg1 as ComposerHandle
                activity.backupFileContent(file, list, state, composer, ComposeHelpers.updateChangedFlags(393))
                return Unit
            }
            16 -> {
                val style = firstArg as FrameStyle
                val spacing = secondArg as FrameSpacing
                val texts = thirdArg as FrameTexts
                val content = fourthArg as ComposableBlock
                val composer = arg1 as ComposerHandle
                ScaffoldFrames.frame(style, spacing, texts, content, composer, ComposeHelpers.updateChangedFlags(1))
                return Unit
            }
            17 -> {
                val screen = firstArg as PanelScreen
                val state = secondArg as PanelState
                val onFirst = thirdArg as () -> Unit
                val onSecond = fourthArg as () -> Unit
                val composer = arg1 as ComposerHandle
                screen.content(state, onFirst, onSecond, composer, ComposeHelpers.updateChangedFlags(1))
                return Unit
            }
            18 -> {
                val screen = firstArg as TrackScreen
                val onBack = secondArg as () -> Unit
                val track = thirdArg as Track
                val content = fourthArg as ComposableBlock
                val composer = arg1 as ComposerHandle
                screen.content(onBack, track, content, composer, ComposeHelpers.updateChangedFlags(3457))
                return Unit
            }
            else -> {
                val model = firstArg as TrackDetailModel
                val styleKind = secondArg as StyleKind
                val style = thirdArg as LineStyle
                val track = fourthArg as Track
                val composer = arg1 as ComposerHandle
                val flags = arg2 as Int
                val paramsChanged = (flags and 3) != 2
                val skipFlag = flags and 1
                val engine = composer as ComposerEngine
                if (ComposeHelpers.shouldExecute(engine, skipFlag, paramsChanged)) {
                    // On first composition a flag is created with false, and the slot then keeps
                    // it across recompositions.
                    var dialogFlag = engine.rememberedValue()
                    if (dialogFlag === empty) {
                        dialogFlag = androidx.compose.runtime.mutableStateOf(false)
                        engine.updateRememberedValue(dialogFlag)
                    }
                    val dialogVisible = dialogFlag as MutableValueState<Any?>
                    // Every read of features in this body goes through this collected state, so a
                    // new feature set triggers recomposition.
                    val featureState = ComposeHelpers.collectAsState(model.featureState, engine, 0, 1)
                    val features = featureState.value as FeatureSet?
                    val feature = StyleFeatures.featureFor(styleKind)
                    // 1 unless the feature of this style kind is known and not enabled
                    val available: Int
                    // A style kind with no feature leaves available at 1. Otherwise it is 0 only
                    // when features are loaded and access exists and is disabled. Null features or
                    // null access give 1.
                    if (feature == null) {
                        available = 1
                    } else {
                        val access = features?.access(feature)
                        val locked = if (features != null && access != null && !access.isEnabled()) 1 else 0
                        available = locked xor 1
                    }
                    var requiredFeature: FeatureKey?
                    when (styleKind.ordinal) {
                        0 -> requiredFeature = null
                        1, 2 -> requiredFeature = FeatureKey.LINE_COLORING
                        3 -> requiredFeature = FeatureKey.LINE_WIDTH
                        4 -> requiredFeature = FeatureKey.LINE_PATTERN
                        5 -> requiredFeature = FeatureKey.LINE_ARROWS
                        6 -> requiredFeature = FeatureKey.LINE_OUTLINE
                        7 -> requiredFeature = FeatureKey.LINE_LABELS
                        else -> {
                            // An ordinal outside 0..7 ends the body here, and invoke returns null.
                            Failures.noWhenBranchMatched()
                            return result
                        }
                    }
                    // keep the required feature only while it is not enabled
                    if (requiredFeature != null) {
                        val current = featureState.value as FeatureSet?
                        if (current != null) {
                            val access = current.access(requiredFeature)
                            // The value is kept when access is missing or disabled and cleared
                            // when access is enabled. Null features also clear it.
                            if (((if (access != null && access.isEnabled()) 1 else 0) xor 1) != 1) {
                                requiredFeature = null
                            }
                        } else {
                            requiredFeature = null
                        }
                    } else {
                        requiredFeature = null
                    }
                    val preview = ComposableBlocks.rememberComposableLambda(-597995159, StylePreview(style, track, 13), engine)
                    val badge: ComposableBlock?
                    if (requiredFeature == null) {
                        engine.startReplaceGroup(-142764358)
                        engine.endReplaceGroup()
                        badge = null
                    } else {
                        engine.startReplaceGroup(-142764357)
                        badge = ComposableBlocks.rememberComposableLambda(2032840104, FeatureBadge(requiredFeature, 27), engine)
                        engine.endReplaceGroup()
                    }
                    // The trailing block exists only when available is nonzero, and it flips
                    // dialogVisible.
                    if (available != 0) {
                        engine.startReplaceGroup(-142248517)
                        trailingBlock = ComposableBlocks.rememberComposableLambda(1385581319, OpenFlagAction(20, dialogVisible), engine)
                        result = trailingBlock
                        engine.endReplaceGroup()
                    } else {
                        engine.startReplaceGroup(-141968557)
                        engine.endReplaceGroup()
                    }
                    // The row ends with 4 of padding next to the trailing block and 16 without
                    // one.
                    val endPadding = if (available != 0) 4.0f else 16.0f
                    ListRows.row(
                        TrackComposables.START_CONTENT, preview, badge, TrackComposables.END_CONTENT, trailingBlock,
                        false, endPadding, 0.0f, null, null, false, false, null, engine, 3126, 0, 8096
                    )
                    // The dialog stays composed while the flag is true, and closeAction clears the
                    // flag.
                    if (dialogVisible.value as Boolean) {
                        engine.startReplaceGroup(-141735870)
                        val current = featureState.value as FeatureSet?
                        var closeAction = engine.rememberedValue()
                        if (closeAction === empty) {
                            closeAction = CloseFlagAction(10, dialogVisible)
                            engine.updateRememberedValue(closeAction)
                        }
                        StyleFeatures.lockedDialog(styleKind, current, closeAction as () -> Unit, engine, 448)
                        engine.endReplaceGroup()
                    } else {
                        engine.startReplaceGroup(-141530216)
                        engine.endReplaceGroup()
                    }
                } else {
                    engine.skipToGroupEnd()
                }
                // Every composed path of this kind returns Unit. The only exception is the
                // unmatched ordinal above, which returns null.
                result = Unit
                return result
            }
        }
        return Unit
}
