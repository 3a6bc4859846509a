@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.calendar

import android.graphics.Bitmap

import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import com.google.android.gms.internal.measurement.z6_2

import app.dashboard.DbQueryTask
import ntrip.ui.ActionRunner
import colors.ColorSpec
import composables.ComposableBlock
import app.dispatch14.ActionDispatcher
import formatting.FormatSource
import formatting.ValueFormatter
import j4.b0_2 as CompositeKeys
import app.graphics.ColorUtils
import app.layout.compose.b2_2
import layout.BoxLayout
import layout.Insets
import layout.LayoutModifiers
import androidx.compose.foundation.layout.RowScopeInstance
import app.layout.compose.SizeModifiers
import app.util15.MapUtils
import androidx.compose.material3.ButtonDefaults as Dimensions
import material.SlotHolder
import measure.LayoutCallbacks
import datastore.MessageFormatter
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import modifier.ModifierMaterializer
import app.library.FolderSelectResult
import app.library.TrackResultAction
import routes.RouteMetadata
import androidx.compose.runtime.Composer.Companion as ComposeSentinels
import androidx.compose.runtime.Composer as ComposerState
import runtime.ComposerUtils
import runtime.StateHolder
import semantics.SemanticsModifiers
import app.ui6.AnnotatedText
import texts.RichTextComponents
import runtime.NodeSetters as NodeFactories
import runtime.NodeSetters
import app.ui.filter.StateUpdateAction
import runtime.shouldExecute

// Every variant of the first commit stands in this class, which stays out of the build; the variants
// that sites of the program build are written in ComposeBlockLambdaBuiltCases.kt under the first-commit class name.
/**
 * Several composable blocks merged into one class; [variant] selects the block that [invoke] runs.
 */
class ComposeBlockLambdaUnbuiltCases(
    @JvmField val variant: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
) : (Any?, Any?) -> Any? {

    /**
     * Takes secondary before primary, the reverse of the primary constructor's order.
     */
    constructor(secondary: Any?, primary: Any?, swapped: Boolean, variant: Int) : this(variant, primary, secondary)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        // Looked up once per call, before the variant is known, and shared by the branches that
        // emit a layout node.
        val setModifier = NodeSetters.SetModifier
        val setKeyHash = NodeSetters.SetCompositeKeyHash
        val setLocals = NodeSetters.SetResolvedCompositionLocals
        val setMeasurePolicy = NodeSetters.SetMeasurePolicy
        val layoutNodeFactory = NodeFactories.Constructor
        val modifierRoot = Modifier
        val empty = ComposeSentinels.Empty
        // Variants 0 to 17 are listed; any other value, negative ones included, takes the last
        // branch. Composable variants return Unit, 6 returns a Boolean, and the last branch
        // returns the value of wrapResult.
        return when (this.variant) {
            0 -> {
                val changedFlags = (second as Number).toInt()
                val text = primary as String
                val composer = first as ComposerState
                // Whether the body runs depends on the low two bits of changedFlags: bit 0 goes in
                // as the first argument, and the second is false only when those bits equal 2. For
                // example, 2 gives (0, false), 3 gives (1, true) and 0 gives (0, true). The same
                // test guards every variant except 6 and the last one.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val changed = composer.changed(text)
                    var semanticsBlock = composer.rememberedValue()
                    // The semantics block is rebuilt only when text changed or the slot was never
                    // filled. Otherwise the remembered instance is reused, so withSemantics gets
                    // the same object while the text stays equal.
                    if (changed || semanticsBlock === empty) {
                        semanticsBlock = DbQueryTask(text, 4)
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    val modifier = SemanticsModifiers.withSemantics(modifierRoot, false, semanticsBlock as (Any?) -> Unit)
                    val content = secondary as ComposableBlock
                    val measurePolicy = BoxLayout.measurePolicy(Alignment.TopStart, false)
                    val keyHash = ComposerUtils.compoundKeyHash(composer)
                    val locals = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    // Node emission order: start the reusable node, create it on first insertion
                    // or reuse the existing one, then set measure policy, locals, key hash and
                    // modifier. The setters apply to the node chosen here, so they must come after
                    // it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(layoutNodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composer, locals, setLocals)
                    // The key hash is written on insertion, or when it differs from the value the
                    // composer currently remembers. Reuse with an unchanged hash skips the update.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.q(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerUtils.set(composer, materialized, setModifier)
                    z6_2.s(0, content, composer, true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val changedFlags = (second as Number).toInt()
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    (primary as (Any?, Any?, Any?) -> Any?).invoke(secondary, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val changedFlags = (second as Number).toInt()
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // The text comes from the ValueFormatter's format function applied to the
                    // FormatSource in secondary. The cast throws if the result is not an
                    // AnnotatedText.
                    RichTextComponents.richText(
                        (primary as ValueFormatter).format.invoke(secondary as FormatSource) as AnnotatedText,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        false,
                        null,
                        composer,
                        8,
                        0,
                        524286
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            3 -> {
                val changedFlags = (second as Number).toInt()
                val folder = secondary as FolderItem.Folder
                val activity = primary as MyLibraryActivity
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // `or` rather than `||`, so both changedInstance checks run on every pass.
                    // With `||` the folder check would be skipped whenever the activity changed.
                    val changed = composer.changedInstance(activity) or composer.changedInstance(folder)
                    var action = composer.rememberedValue()
                    if (changed || action === empty) {
                        action = FolderSelectResult(activity, folder)
                        composer.updateRememberedValue(action)
                    }
                    // OkButton gets the remembered action, so a new action instance is passed only
                    // when the activity or the folder changed.
                    activity.OkButton(action as () -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                val changedFlags = (second as Number).toInt()
                val point = secondary as FolderItem.Point
                val activity = primary as MyLibraryActivity
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // Both checks run, as in the folder variant.
                    val changed = composer.changedInstance(activity) or composer.changedInstance(point)
                    var action = composer.rememberedValue()
                    if (changed || action === empty) {
                        action = ActionRunner(1, activity, point)
                        composer.updateRememberedValue(action)
                    }
                    activity.OkButton(action as () -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            5 -> {
                val changedFlags = (second as Number).toInt()
                val track = secondary as FolderItem.Track
                val activity = primary as MyLibraryActivity
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // Both checks run, as in the folder variant.
                    val changed = composer.changedInstance(activity) or composer.changedInstance(track)
                    var action = composer.rememberedValue()
                    if (changed || action === empty) {
                        action = TrackResultAction(activity, track)
                        composer.updateRememberedValue(action)
                    }
                    activity.OkButton(action as () -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            6 -> {
                // Returns a Boolean: true only when both arguments equal the stored pair by
                // equals(). No composer is involved and nothing is skipped.
                first == primary && second == secondary
            }
            7 -> {
                val changedFlags = (second as Number).toInt()
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    (primary as (Any?, Any?, Any?) -> Any?).invoke((secondary as SlotHolder).slot, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                val changedFlags = (second as Number).toInt()
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // Minimum size is applied to the root modifier first, then the padding from
                    // primary.
                    val modifier = LayoutModifiers.padding(
                        SizeModifiers.sizeIn(modifierRoot, Dimensions.MinWidth.value, Dimensions.MinHeight.value),
                        primary as Insets
                    )
                    val arrangement = LayoutModifiers.arrangement
                    val alignment = Alignment.CenterVertically
                    val content = secondary as ComposableBlock
                    val measurePolicy = b2_2.a(arrangement, alignment, composer, 54)
                    val keyHash = ComposerUtils.compoundKeyHash(composer)
                    val locals = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(layoutNodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composer, locals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.q(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerUtils.set(composer, materialized, setModifier)
                    // The content gets RowScopeInstance as its receiver argument, and the node is
                    // then closed with end(true).
                    content.invoke(RowScopeInstance, composer, 6)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            14 -> {
                val changedFlags = (second as Number).toInt()
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val content = secondary as ComposableBlock
                    val measurePolicy = BoxLayout.measurePolicy(Alignment.TopStart, false)
                    val keyHash = ComposerUtils.compoundKeyHash(composer)
                    val locals = composer.currentCompositionLocalMap
                    // No extra modifier here: the root modifier is materialized as is.
                    val materialized = ModifierMaterializer.materialize(composer, modifierRoot)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(layoutNodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composer, locals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.q(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerUtils.set(composer, materialized, setModifier)
                    // The content gets primary as its first argument. primary is not cast here, so
                    // any value, including null, is passed through.
                    content.invoke(primary, composer, 6)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            15 -> {
                val changedFlags = (second as Number).toInt()
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    (primary as (Any?, Any?, Any?) -> Any?).invoke(secondary, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            16 -> {
                val changedFlags = (second as Number).toInt()
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    (primary as (Any?, Any?, Any?) -> Any?).invoke(secondary, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            17 -> {
                val changedFlags = (second as Number).toInt()
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val state = primary as StateHolder
                    var layoutCallback = composer.rememberedValue()
                    // Unlike the other remembered values, this one is keyed only on slot
                    // emptiness. It keeps the StateHolder it was first built with.
                    if (layoutCallback === empty) {
                        layoutCallback = StateUpdateAction(14, state)
                        composer.updateRememberedValue(layoutCallback)
                    }
                    // The layout callback is attached to the root modifier before materializing,
                    // so the node below carries it.
                    val modifier = LayoutCallbacks.withCallback(modifierRoot, layoutCallback as (Any?) -> Unit)
                    val content = secondary as ComposableBlock
                    val measurePolicy = BoxLayout.measurePolicy(Alignment.TopStart, false)
                    val keyHash = ComposerUtils.compoundKeyHash(composer)
                    val locals = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(layoutNodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composer, locals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.q(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerUtils.set(composer, materialized, setModifier)
                    z6_2.s(0, content, composer, true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                (second as Number).toInt()
                val composer = first as ComposerState
                composer.startReplaceGroup(-932764335)
                val color: Long
                // Each path opens and closes its own replace group, the second one empty, so both
                // paths leave the same group structure.
                if (ColorUtils.INSTANCE.fillPixelsAndTest(primary as Bitmap, ActionDispatcher(12))) {
                    composer.startReplaceGroup(1261640453)
                    color = MapUtils.resolveColor((secondary as RouteMetadata).color, composer)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1261641468)
                    composer.endReplaceGroup()
                    // Without a match the color is unspecified rather than the route color.
                    color = ColorSpec.unspecified
                }
                // Returns the wrapped color value instead of Unit.
                MessageFormatter.wrapResult(composer, false, color)
            }
        }
    }

}
