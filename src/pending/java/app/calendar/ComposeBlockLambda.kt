/*
 * Runs one of several Compose-style UI bodies chosen by an integer variant, with the two stored
 * values (primary, secondary) supplying that body's inputs and the two call arguments supplying
 * the composer and the changed-flags integer. Variants 0 to 17 each get explicit handling, and
 * every other value falls into the final color-resolving branch. Most variants follow the same
 * order: decode the flags, ask the composer whether to run, then either emit content or skip to
 * the group end. The stored values are cast to the type each variant expects, so a mismatched
 * variant and payload fails with a ClassCastException when invoked.
 */
package app.calendar

import android.graphics.Bitmap

import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import com.google.android.gms.internal.measurement.z6_2

import accessibility.TextSemantics
import ntrip.ui.ActionRunner
import colors.ColorSpec
import composables.ComposableBlock
import app.dispatch14.ActionDispatcher
import formatting.FormatSource
import formatting.ValueFormatter
import graphics.CompositeKeys
import graphics.VectorImage
import app.graphics.ColorUtils
import app.layout.compose.AlignmentCache
import layout.BoxLayout
import layout.Insets
import layout.LayoutModifiers
import layout.RowScopeInstance
import app.layout.compose.SizeModifiers
import app.util15.MapUtils
import app.ui8.DateRange
import material.DateRangeSelection
import app.ui8.DateSource
import material.DateSourceSelection
import material.Dimensions
import material.IconComponents
import material.LabelSemantics
import material.Palette
import material.SlotHolder
import material.TabComponents
import material.TextComponents
import material.TextStyleSet
import measure.LayoutCallbacks
import datastore.MessageFormatter
import modifier.AlignmentConstants
import modifier.ModifierCompanion
import modifier.ModifierMaterializer
import app.library.FolderSelectResult
import app.library.TrackResultAction
import routes.RouteMetadata
import runtime.ComposeSentinels
import runtime.ComposerState
import runtime.ComposerUtils
import runtime.StateHolder
import semantics.SemanticsModifiers
import app.ui6.AnnotatedText
import texts.RichTextComponents
import uinode.NodeFactories
import uinode.NodeSetters
import app.ui.filter.StateUpdateAction

/**
 * Several composable blocks merged into one class; [variant] selects the block that [invoke] runs.
 */
class ComposeBlockLambdaUnbuiltCases(
    @JvmField val variant: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
) : (Any?, Any?) -> Any? {

    /**
     * Secondary constructor whose parameters come in a different order: secondary before primary,
     * and variant last. It forwards them to the primary constructor. The boolean parameter does
     * not reach any field.
     */
    constructor(secondary: Any?, primary: Any?, swapped: Boolean, variant: Int) : this(variant, primary, secondary)

    /**
     * Casts first to the composer and second to the changed flags, except in variant 6, where both
     * are compared as plain values. Composable variants return Unit. Variant 6 returns a Boolean.
     * The fallback branch returns whatever MessageFormatter.wrapResult gives back.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        // These setter and factory references, the root modifier and the empty sentinel are read
        // once per call, before the switch. Only the node-emitting and remember-using variants
        // need them.
        val setModifier = NodeSetters.setModifier
        val setKeyHash = NodeSetters.setKeyHash
        val setLocals = NodeSetters.setLocals
        val setMeasurePolicy = NodeSetters.setMeasurePolicy
        val layoutNodeFactory = NodeFactories.layoutNode
        val modifierRoot = ModifierCompanion.instance
        // The empty sentinel marks a remembered slot that has never been written. Comparing
        // against it by identity is how each branch detects first composition.
        val empty = ComposeSentinels.empty
        return when (this.variant) {
            0 -> {
                // Each variant passes the composer the low bit of the flags and whether the low
                // two bits differ from 2. For example, flags 2 gives (0, false), flags 0 gives (0,
                // true), and flags 3 gives (1, true).
                val changedFlags = (second as Number).toInt()
                val text = primary as String
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // The semantics block is rebuilt only when the text changed or the slot is
                    // still empty. Otherwise the remembered instance is reused across
                    // recompositions.
                    val changed = composer.changed(text)
                    var semanticsBlock = composer.rememberedValue()
                    if (changed || semanticsBlock === empty) {
                        semanticsBlock = TextSemantics(text, 4)
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    // The semantics lambda is applied on top of the root modifier. The false
                    // argument is passed through to withSemantics.
                    val modifier = SemanticsModifiers.withSemantics(modifierRoot, false, semanticsBlock as (Any?) -> Unit)
                    val content = secondary as ComposableBlock
                    // This is a top-start box measure policy. It is fetched before the node is
                    // started, because the setters below apply it to the current node.
                    val measurePolicy = BoxLayout.measurePolicy(AlignmentConstants.topStart, false)
                    val keyHash = ComposerUtils.currentKeyHash(composer)
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    // Node emission order: start a reusable node, create it when inserting or
                    // reuse the existing one otherwise, then set measure policy, locals, key hash
                    // and modifier. The same sequence appears in variants 8, 14 and 17.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(layoutNodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.setNodeValue(composer, measurePolicy, setMeasurePolicy)
                    ComposerUtils.setNodeValue(composer, locals, setLocals)
                    // The key hash is written on insertion, and otherwise only when the remembered
                    // value differs from the current key hash. This avoids redundant updates on
                    // recomposition.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerUtils.setNodeValue(composer, materialized, setModifier)
                    // Hands the content block to z6_2.s together with the composer and the literal
                    // arguments 0 and true.
                    z6_2.s(0, content, composer, true)
                } else {
                    // When the composer reports nothing to do, the whole group is skipped, and
                    // none of the remembered values or nodes are touched.
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Invokes the stored primary function with the secondary value, the composer and the
            // literal 6. Variants 15 and 16 repeat this exact body.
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
                    // Formats the secondary FormatSource with the ValueFormatter's format function
                    // and renders the AnnotatedText result. All other parameters are zero, null or
                    // false, and the trailing integers are passed unchanged.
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
            // Folder case. The remembered FolderSelectResult is rebuilt when either the activity
            // instance or the folder instance changed, and otherwise reused. It then becomes the
            // OkButton's action.
            3 -> {
                val changedFlags = (second as Number).toInt()
                val folder = secondary as FolderItem.Folder
                val activity = primary as MyLibraryActivity
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // A non-short-circuiting or is used, so changedInstance is called for both the
                    // activity and the folder on every run.
                    val changed = composer.changedInstance(activity) or composer.changedInstance(folder)
                    var action = composer.rememberedValue()
                    if (changed || action === empty) {
                        action = FolderSelectResult(activity, folder)
                        composer.updateRememberedValue(action)
                    }
                    activity.OkButton(action as () -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Point case. It has the same shape as the folder case, but the remembered action is
            // an ActionRunner built with the literal 1, the activity and the point.
            4 -> {
                val changedFlags = (second as Number).toInt()
                val point = secondary as FolderItem.Point
                val activity = primary as MyLibraryActivity
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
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
            // Track case. It has the same shape as the folder case, with a TrackResultAction
            // remembered per activity and track pair.
            5 -> {
                val changedFlags = (second as Number).toInt()
                val track = secondary as FolderItem.Track
                val activity = primary as MyLibraryActivity
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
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
            // Returns true only when both call arguments equal the stored primary and secondary
            // values under ==. No composer is involved here.
            6 -> {
                first == primary && second == secondary
            }
            // Invokes the stored function with the slot taken from the secondary SlotHolder, the
            // composer and 0. This differs from variants 1, 15 and 16, which pass the secondary
            // value itself with 6.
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
                    // The modifier is built inside out: the root is first size-constrained to the
                    // minimum width and height from Dimensions, then padded by the primary Insets.
                    val modifier = LayoutModifiers.padding(
                        SizeModifiers.sizeIn(modifierRoot, Dimensions.minWidth, Dimensions.minHeight),
                        primary as Insets
                    )
                    val arrangement = LayoutModifiers.arrangement
                    val alignment = AlignmentConstants.centerVertically
                    val content = secondary as ComposableBlock
                    // The row measure policy is resolved through AlignmentCache using the shared
                    // arrangement, vertical centering and the literal 54.
                    val measurePolicy = AlignmentCache.rowMeasurePolicy(arrangement, alignment, composer, 54)
                    val keyHash = ComposerUtils.currentKeyHash(composer)
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(layoutNodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.setNodeValue(composer, measurePolicy, setMeasurePolicy)
                    ComposerUtils.setNodeValue(composer, locals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerUtils.setNodeValue(composer, materialized, setModifier)
                    // Content runs in RowScopeInstance. composer.end(true) then closes the node
                    // that startReusableNode opened above.
                    content.invoke(RowScopeInstance.instance, composer, 6)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Date-source tab selector. The selected index is read on every run, while the
            // DateSourceSelection callback is remembered and rebuilt only when the DateSource
            // changes.
            9 -> {
                val changedFlags = (second as Number).toInt()
                val dateSource = primary as DateSource
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // The padding comes from TabComponents.contentPadding, applied to the root
                    // modifier. Variant 12 uses the same padding.
                    val modifier = LayoutModifiers.padding(modifierRoot, TabComponents.contentPadding)
                    val selectedIndex = dateSource.selectedIndex()
                    val changed = composer.changed(dateSource)
                    var onSelect = composer.rememberedValue()
                    if (changed || onSelect === empty) {
                        onSelect = DateSourceSelection(dateSource, 0)
                        composer.updateRememberedValue(onSelect)
                    }
                    // The secondary value must be a Palette, and it is forwarded to the selector
                    // alongside the index and callback.
                    TabComponents.selector(modifier, selectedIndex, onSelect as (Any?) -> Unit, secondary as Palette, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            10 -> {
                val changedFlags = (second as Number).toInt()
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // Draws the secondary VectorImage, passing the primary String as the second
                    // argument. The remaining arguments are null, 0L and integer literals.
                    IconComponents.icon(secondary as VectorImage, primary as String, null, 0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            11 -> {
                // Here the text is cast before the flags are decoded. Every later step matches
                // variant 0's remember pattern, but uses LabelSemantics built with the literal 1.
                val text = primary as String
                val changedFlags = (second as Number).toInt()
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val changed = composer.changed(text)
                    var semanticsBlock = composer.rememberedValue()
                    if (changed || semanticsBlock === empty) {
                        semanticsBlock = LabelSemantics(text, 1)
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    // The text color is the contentColor of the secondary Palette. The semantics
                    // modifier wraps the root modifier, and the other style parameters are left at
                    // zero, false or null.
                    TextComponents.text(
                        text,
                        SemanticsModifiers.withSemantics(modifierRoot, false, semanticsBlock as (Any?) -> Unit),
                        (secondary as Palette).contentColor,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262136
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Date-range tab selector. It mirrors variant 9, with a DateRange in place of a
            // DateSource and DateRangeSelection as the remembered callback.
            12 -> {
                val changedFlags = (second as Number).toInt()
                val dateRange = primary as DateRange
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val modifier = LayoutModifiers.padding(modifierRoot, TabComponents.contentPadding)
                    val selectedIndex = dateRange.selectedIndex()
                    val changed = composer.changed(dateRange)
                    var onSelect = composer.rememberedValue()
                    if (changed || onSelect === empty) {
                        onSelect = DateRangeSelection(dateRange, 0)
                        composer.updateRememberedValue(onSelect)
                    }
                    TabComponents.selector(modifier, selectedIndex, onSelect as (Any?) -> Unit, secondary as Palette, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            13 -> {
                val changedFlags = (second as Number).toInt()
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // Provides the primary TextStyleSet's style to the secondary content block for
                    // the duration of that call.
                    TextComponents.provideStyle((primary as TextStyleSet).style, secondary as ComposableBlock, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            14 -> {
                val changedFlags = (second as Number).toInt()
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // This is a box with no extra modifier: the root modifier is materialized
                    // directly.
                    val content = secondary as ComposableBlock
                    val measurePolicy = BoxLayout.measurePolicy(AlignmentConstants.topStart, false)
                    val keyHash = ComposerUtils.currentKeyHash(composer)
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(composer, modifierRoot)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(layoutNodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.setNodeValue(composer, measurePolicy, setMeasurePolicy)
                    ComposerUtils.setNodeValue(composer, locals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerUtils.setNodeValue(composer, materialized, setModifier)
                    // The content receives the stored primary value as its first argument, and
                    // composer.end(true) closes the node afterwards.
                    content.invoke(primary, composer, 6)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Same body as variants 1 and 16: the stored function is invoked with the secondary
            // value, the composer and 6.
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
                    // The layout callback is created only when the slot is empty, so the first
                    // StateHolder is captured. After that the callback is reused even if primary
                    // later refers to another instance.
                    val state = primary as StateHolder
                    var layoutCallback = composer.rememberedValue()
                    if (layoutCallback === empty) {
                        // The callback is a StateUpdateAction built with the literal 14 and the
                        // state holder. It is attached to the root modifier through
                        // LayoutCallbacks.withCallback.
                        layoutCallback = StateUpdateAction(14, state)
                        composer.updateRememberedValue(layoutCallback)
                    }
                    val modifier = LayoutCallbacks.withCallback(modifierRoot, layoutCallback as (Any?) -> Unit)
                    val content = secondary as ComposableBlock
                    val measurePolicy = BoxLayout.measurePolicy(AlignmentConstants.topStart, false)
                    val keyHash = ComposerUtils.currentKeyHash(composer)
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(layoutNodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.setNodeValue(composer, measurePolicy, setMeasurePolicy)
                    ComposerUtils.setNodeValue(composer, locals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerUtils.setNodeValue(composer, materialized, setModifier)
                    // As in variant 0, the box's content block is handed to z6_2.s with the
                    // composer, 0 and true.
                    z6_2.s(0, content, composer, true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                (second as Number).toInt()
                // The fallback branch has no shouldExecute check: it always opens a replace group
                // and computes a color.
                val composer = first as ComposerState
                composer.startReplaceGroup(-932764335)
                val color: Long
                // Tests the primary Bitmap through ColorUtils against a fresh ActionDispatcher
                // built with 12. A match selects the route's color; otherwise the color is
                // unspecified.
                if (ColorUtils.instance.matches(primary as Bitmap, ActionDispatcher(12))) {
                    // Each path opens its own replace group with a distinct key and closes it with
                    // end(false). This keeps the group structure balanced whichever path runs,
                    // even though the no-match path emits nothing inside its group.
                    composer.startReplaceGroup(1261640453)
                    // Resolves the secondary RouteMetadata's color through MapUtils, using the
                    // composer.
                    color = MapUtils.resolveColor((secondary as RouteMetadata).color, composer)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(1261641468)
                    composer.end(false)
                    color = ColorSpec.unspecified
                }
                // Hands the composer, false and the chosen color to MessageFormatter.wrapResult,
                // and that call's result becomes the return value.
                MessageFormatter.wrapResult(composer, false, color)
            }
        }
    }

}
