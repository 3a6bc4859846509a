/*
 * Implements one two-argument function object whose index, fixed at construction, selects one of
 * 30 branches (indices 0 to 28 plus a catch-all) in invoke. Most branches take arg1 as a Compose
 * Composer and arg2 as an Int of changed flags, then either emit a piece of UI (icon, label,
 * badge, slider or themed content) or skip their group. Others return a value from inside a
 * replace group, or act as plain callbacks that set inset padding, read state, copy a list or
 * compare files. Arguments are cast with `as`, so a caller that passes types other than the chosen
 * branch expects gets a ClassCastException. DisplayedPointsHelper.showInLayer passes an instance
 * with index 0 as a layer's content callback.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.pointdraw

import runtime.ComposerUtils
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Constraints
import android.content.res.Configuration

import d4.ColorFormat

import app.form.FormFieldState

import androidx.core.view.WindowInsetsCompat
import app.ui4.InsetsLayoutParams
import app.ui4.SystemBarsColors
import app.ui4.ViewHelper

import java.io.File

import app.locus.ui.ComposeSlotLambda

import locus.api.objects.geoData.Point

import weltatra.android.locus.R

import app.overlay.RepaintReason

import app.pointdraw.TtsSettingsContent as TtsSettings

import theme.ThemeSelector

import app.ui6.AnnotatedText
import app.ui6.AvatarKt.AvatarImage
import app.ui6.FullScreenMode
import app.ui6.AvatarKt.OkBadge
import app.ui6.ResourceImage
import app.ui6.RichTextComponents
import app.ui6.StateHolder
import app.ui6.ComponentsKt.Companion.StyledLabel

import androidx.compose.material3.Typography

/**
 * Two-argument function whose behaviour is selected by [index].
 */
class ComposeContentFunction : (Any?, Any?) -> Any? {
    /**
     * The index is always 16 whatever i is, so invoke always takes the OkBadge branch.
     */
    constructor(i: Int) {
        this.index = 16
    }

    /**
     * Here the index takes i as given; the Byte only lets this overload coexist with the one-Int
     * constructor.
     */
    constructor(i: Int, marker: Byte) {
        this.index = i
    }

    /**
     * Dispatches on index, and every branch returns from inside the when. UI-emitting and callback
     * branches return Unit, while the others return the value they compute (a list, state, text
     * value, colours, a text style or a comparison Int).
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        val i = this.index
        val unit = Unit
        val modifier = Modifier
        // In `if (cond) true else fallback` this false makes the result equal to cond itself, so
        // the same test written without it in other branches behaves the same.
        val fallback = false
        when (i) {
            0 -> {
                // Both arguments are only cast and then dropped, so this branch does nothing
                // beyond throwing if the types are wrong.
                val reason = arg1 as RepaintReason
                val points = arg2 as Array<Point>
                return unit
            }

            1 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                // Example: flags 2 (binary 10) give changed false and low bit 0; flags 3 give
                // changed true and low bit 1; flags 0 give changed true and low bit 0.
                val changed = if ((intValue and 3) != 2) true else fallback
                val i = intValue and 1
                val composerImpl = composer as Composer
                // The body runs only when ComposerUtils.shouldExecute accepts the low flag bit and
                // the changed test; otherwise the group is skipped.
                if (ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    AvatarImage(
                        ResourceImage(R.drawable.ic_symbol_elevation, 6, null),
                        null,
                        null,
                        null,
                        null,
                        composerImpl,
                        0,
                        30,
                    )
                } else {
                    // Skipping has to go through skipToGroupEnd so the composer moves past the
                    // content recorded for this group; without it the composition's slot data
                    // would fall out of step with the next groups.
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }

            2 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                // Same flag test and skip path as branch 1; only the label text differs from
                // branch 3.
                val changed = if ((intValue and 3) != 2) true else fallback
                val i = intValue and 1
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    StyledLabel(
                        AnnotatedText("X", null, 0L, 0L, null, 254),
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
                        composerImpl,
                        8,
                        0,
                        524286,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }

            3 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                val changed = if ((intValue and 3) != 2) true else fallback
                val i = intValue and 1
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    StyledLabel(
                        AnnotatedText("Y", null, 0L, 0L, null, 254),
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
                        composerImpl,
                        8,
                        0,
                        524286,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }

            4 -> {
                // Only arg2 is used; arg1 is ignored. An ArrayList, which a Bundle stores (the
                // list's own toList() is a snapshot list that it can't).
                return ArrayList(arg2 as SnapshotStateList<*>)
            }

            5 -> {
                // Only the horizontal insets are copied; top and bottom padding are left as they
                // were.
                val params = arg1 as InsetsLayoutParams
                val insets = arg2 as WindowInsetsCompat
                val insetTypes = ViewHelper.insetTypes
                // `with(ViewHelper)` brings its inset extension functions into scope, and the
                // spread operator passes the insetTypes array as the vararg of types to measure.
                params.leftPadding = with(ViewHelper) { insets.getLeftInset(*insetTypes) }
                params.rightPadding = with(ViewHelper) { insets.getRightInset(*insetTypes) }
                return unit
            }

            // Counterpart of branch 5 for the bottom edge only, using the same inset types.
            6 -> {
                (arg1 as InsetsLayoutParams).bottomPadding =
                    with(ViewHelper) { (arg2 as WindowInsetsCompat).getBottomInset(*ViewHelper.insetTypes) }
                return unit
            }

            7 -> {
                // arg1 is ignored; the holder's current state is returned as it is.
                return (arg2 as StateHolder).state
            }

            8 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                val changed = if ((intValue and 3) != 2) true else fallback
                val i = intValue and 1
                val composerImpl = composer as Composer
                // Branches 8 and 9 emit nothing when allowed to run, so the flags only decide
                // whether the group is explicitly skipped.
                if (!ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }

            9 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                val changed = if ((intValue and 3) != 2) true else fallback
                val i = intValue and 1
                val composerImpl = composer as Composer
                if (!ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }

            10 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                // Written without fallback, but gives the same result as the other branches' test.
                val changed = (intValue and 3) != 2
                val i = intValue and 1
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    // The badge gets 0 as its own flags, whatever flags the caller passed in.
                    OkBadge(composerImpl, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }

            11 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                val changed = if ((intValue and 3) != 2) true else fallback
                val i = intValue and 1
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    AvatarImage(
                        ResourceImage(R.drawable.ic_arrow_basic_right, 6, null),
                        null,
                        null,
                        null,
                        null,
                        composerImpl,
                        0,
                        30,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }

            12 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                val changed = (intValue and 3) != 2
                val i = intValue and 1
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    OkBadge(composerImpl, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }

            13 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                val changed = if ((intValue and 3) != 2) true else fallback
                val i = intValue and 1
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    // Unlike branches 1, 11, 15, 26 and 27, this icon also gets a layout modifier
                    // built from ComposeSlotLambda(28) and a different last argument, 14 instead
                    // of 30.
                    AvatarImage(
                        ResourceImage(R.drawable.ic_arrow_basic_down, 6, null),
                        null,
                        null,
                        null,
                        modifier.layout(ComposeSlotLambda(28) as MeasureScope.(Measurable, Constraints) -> MeasureResult),
                        composerImpl,
                        0,
                        14,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }

            14 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                val changed = if ((intValue and 3) != 2) true else fallback
                val i = intValue and 1
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    // Same shape as branch 13, only with another drawable.
                    AvatarImage(
                        ResourceImage(R.drawable.ic_exclamation_circle, 6, null),
                        null,
                        null,
                        null,
                        modifier.layout(ComposeSlotLambda(28) as MeasureScope.(Measurable, Constraints) -> MeasureResult),
                        composerImpl,
                        0,
                        14,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }

            15 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                val changed = if ((intValue and 3) != 2) true else fallback
                val i = intValue and 1
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    AvatarImage(
                        ResourceImage(R.drawable.ic_cross_2, 6, null),
                        null,
                        null,
                        null,
                        null,
                        composerImpl,
                        0,
                        30,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }

            16 -> {
                // arg2 is ignored; there is no skip check, so the badge is always emitted, with
                // flags derived from 1 rather than from the caller's value.
                OkBadge(arg1 as Composer, ComposerUtils.updateChangedFlags(1))
                return unit
            }

            17 -> {
                // Returns the text flow's current value at the moment of the call; later changes
                // to the flow are not reflected in the result.
                return (arg2 as FormFieldState<*>).textFlow.value
            }

            18 -> {
                val composer = arg1 as Composer
                composer as Composer
                // Each startReplaceGroup key is distinct per branch, and every startReplaceGroup here is followed by endReplaceGroup
                // before the value is returned.
                composer.startReplaceGroup(-453093959)
                // The same transparent colour, converted once per slot, fills every colour
                // argument; all Boolean slots are false here, whereas branch 24 derives them from
                // night mode.
                val j: Long = ColorFormat.TRANSPARENT
                val colors: SystemBarsColors =
                    SystemBarsColors(ColorFormat.toArgb(j), false, ColorFormat.toArgb(j), ColorFormat.toArgb(j), false, ColorFormat.toArgb(j), false)
                composer.endReplaceGroup()
                return colors
            }

            19 -> {
                val composer = arg1 as Composer
                composer as Composer
                composer.startReplaceGroup(1807858052)
                // consume reads the current value of the ThemeSelector.tertiaryStyle composition
                // local; the cast throws if the provided value is not a Material 3 Typography.
                val f = (composer.consume(ThemeSelector.tertiaryStyle) as Typography).headlineSmall
                composer.endReplaceGroup()
                return f
            }

            20 -> {
                val composer = arg1 as Composer
                composer as Composer
                composer.startReplaceGroup(-610466031)
                // Branches 20 and 21 differ only in their group key, as do branches 19 and 22.
                val e = (composer.consume(ThemeSelector.tertiaryStyle) as Typography).headlineMedium
                composer.endReplaceGroup()
                return e
            }

            21 -> {
                val composer = arg1 as Composer
                composer as Composer
                composer.startReplaceGroup(-621683340)
                val e = (composer.consume(ThemeSelector.tertiaryStyle) as Typography).headlineMedium
                composer.endReplaceGroup()
                return e
            }

            22 -> {
                val composer = arg1 as Composer
                composer as Composer
                composer.startReplaceGroup(1735892410)
                val f = (composer.consume(ThemeSelector.tertiaryStyle) as Typography).headlineSmall
                composer.endReplaceGroup()
                return f
            }

            23 -> {
                // Compares arg2 with arg1, which reverses the usual order so that sorting puts the
                // most recently modified file first. Example: arg1 at 100 and arg2 at 200 give 1,
                // so arg1 sorts after arg2. File.lastModified returns 0 for a missing file, so
                // such files end up last.
                return ((arg2 as File).lastModified().compareTo((arg1 as File).lastModified()))
            }

            24 -> {
                val composer = arg1 as Composer
                composer as Composer
                composer.startReplaceGroup(1754251812)
                val j: Long = ColorFormat.TRANSPARENT
                // Each Boolean slot is true only outside night mode. isSystemDark is called three
                // times, and each call reads LocalConfiguration within this same group.
                val colors: SystemBarsColors =
                    SystemBarsColors(
                        ColorFormat.toArgb(j),
                        !isSystemDark(composer),
                        ColorFormat.toArgb(j),
                        ColorFormat.toArgb(j),
                        !isSystemDark(composer),
                        ColorFormat.toArgb(j),
                        !isSystemDark(composer),
                    )
                composer.endReplaceGroup()
                return colors
            }

            25 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                val changed = (intValue and 3) != 2
                val i = intValue and 1
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    // The label text comes from a string resource, whereas branches 2 and 3 use
                    // literal strings.
                    StyledLabel(
                        AnnotatedText(R.string.audio_recording, emptyArray<AnnotatedText>(), 0L, 252),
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
                        composerImpl,
                        8,
                        0,
                        524286,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }

            26 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                val changed = if ((intValue and 3) != 2) true else fallback
                val i = intValue and 1
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    AvatarImage(
                        ResourceImage(R.drawable.ic_save, 6, null),
                        null,
                        null,
                        null,
                        null,
                        composerImpl,
                        0,
                        30,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }

            27 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                val changed = if ((intValue and 3) != 2) true else fallback
                val i = intValue and 1
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    AvatarImage(
                        ResourceImage(R.drawable.ic_text_record, 6, null),
                        null,
                        null,
                        null,
                        null,
                        composerImpl,
                        0,
                        30,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }

            28 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                val changed = (intValue and 3) != 2
                val i = intValue and 1
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    // Unlike the other UI branches, this one shows a range slider with a title, an
                    // icon and FullScreenMode.Y.
                    RichTextComponents.showRangeSlider(
                        FullScreenMode.Y,
                        AnnotatedText(R.string.settings_tts, emptyArray<AnnotatedText>(), 0L, 252),
                        ResourceImage(R.drawable.ic_choose_profile, 6, null),
                        null,
                        null,
                        0L,
                        0L,
                        null,
                        composerImpl,
                        70,
                        248,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }

            else -> {
                // Catches any index outside 0 to 28, such as a negative number or 29 and above,
                // and shows TtsSettings.errorContent inside ThemeSelector.ThemedContent.
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                val changed = (intValue and 3) != 2
                val i = intValue and 1
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, i, changed)) {
                    ThemeSelector.ThemedContent(false, TtsSettings.errorContent, composerImpl, 48, 1)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }
        }
    }

    /**
     * Selects the branch of invoke. It is set only by the constructors and never changes
     * afterwards.
     */
    val index: Int
}

/**
 * Whether the configuration the composition runs under is in night mode (the system's dark theme);
 * index 24 asks for dark system-bar icons only outside it.
 */
private fun isSystemDark(composer: Composer): Boolean =
    (composer.consume(LocalConfiguration).uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES
