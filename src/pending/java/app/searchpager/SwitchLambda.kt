/*
 * Runs one of many small callbacks chosen by an integer case number. A single class holds a target
 * object and that number, and its one-argument invoke casts the target (and usually the argument)
 * to the types that case expects and then runs the case. The cases cover turning drag deltas into
 * scrolls for two pager-like states, building styled summary text for several preferences, filling
 * list items and list builders, drawing a label along a polyline, recomposer shutdown and
 * watch-set bookkeeping, and saving a chosen icon as recent. The target and case number must
 * belong together, or the first cast throws ClassCastException.
 */
package app.searchpager

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.android.library.androidCore.ui.views.ScrollViewEx
import com.dradenia.android.sensors.SensorInfo
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.MapScreenView
import com.dradenia.locus.settings.values.MapIconPackItemActionListener
import com.dradenia.locus.settings.values.MapIconPackListener
import com.dradenia.locus.settings.values.PrefCheckForDuplicates
import com.dradenia.locus.settings.values.PrefMapControlStyle
import com.dradenia.locus.settings.values.PrefMapIconPack
import com.dradenia.locus.settings.values.PrefMapShading
import com.dradenia.locus.settings.values.PrefOrientationSource
import com.dradenia.locus.settings.values.PrefTrackRecNewName
import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify
import com.google.android.gms.internal.ads.nu_2
import d4.f0_2
import app.searchpager.l_2
import app.searchpager.p_2
import app.searchpager.y_2
import format.UnitsFormatter
import g3.d2_2
import g3.f2_2
import g3.h1_2
import g3.n1_2
import g3.q1_2
import g3.w1_2
import g3.z1_2
import app.icons.SourceIcon
import app.icons.ChooseIconDialog
import kotlinx.coroutines.CancellationException
import labels.IconLabel
import app.listing.ListBuilder
import listitems.ListItem
import maps.ShadingCache
import weltatra.android.locus.R
import recent.loadRecentIcons
import render.LabelInfo
import s1.j0_2
import app.track5.TrackRecordProfile
import text.InlineDrawable
import text.StyledText
import text.StyledTextBuilder
import ui.IconLoader
import app.graphics.ThemeColors
import app.context.FormatUtils
import util.Texts
import views.insertAtCursor
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.min

/**
 * Each instance binds one target to one case number. Values 0 to 28 pick a named case, and any
 * other value falls through to the icon-dialog case at the end of invoke.
 */
class SwitchLambdaUnbuiltCases(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * Cases 0, 1, 2, 6, 9, 12, 13, 20 and 21 return their own value. Every other case, including
     * those whose branch is a bare call, returns Unit at the bottom.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val owner = target as l_2
                return owner.B4(arg as Int, owner.d)
            }

            // Turns a drag delta into a scroll and returns the part it used. The sign is flipped
            // on entry and flipped back on return. Sub-pixel amounts build up in state.h. Any
            // remainder over half a pixel that the layout step did not take is removed from the
            // result. For example, with delta 3.7 and 1.2 left in h, the case returns -2.5 and h
            // is reset to 0.
            1 -> {
                val state = target as y_2
                var delta = -(arg as Float)
                // A negative delta needs d() and a positive delta needs c(). A zero delta always
                // passes. A blocked direction makes the case return 0.
                if (delta < 0f && !state.d() || delta > 0f && !state.c()) {
                    delta = 0f
                } else {
                    // On entry, a leftover over half a pixel is only reported with this message.
                    // The case then goes on and adds the new delta to it.
                    if (!(abs(state.h) <= 0.5f)) {
                        c2.a_2.c("entered drag with non-zero pending scroll")
                    }
                    state.d = true
                    state.h += delta
                    // Nothing is tried until the total passes half a pixel, so tiny drags just
                    // build up.
                    if (abs(state.h) > 0.5f) {
                        val pending = state.h
                        // Math.round rounds half up, so 3.7 gives 4 and -2.5 gives -2.
                        val offset = Math.round(pending)
                        // A candidate layout is built from the current value of state.f. A null
                        // result means the offset cannot be applied there.
                        var next: p_2? = ((state.f as f2_2<*>).value as p_2).g(offset, !state.b)
                        if (next != null) {
                            // When a chained state exists, it must also accept the same offset. If
                            // it refuses, both are dropped and c keeps its old value.
                            val chained = state.c
                            if (chained != null) {
                                val chainedNext = chained.g(offset, true)
                                if (chainedNext != null) {
                                    state.c = chainedNext
                                } else {
                                    next = null
                                }
                            }
                        }
                        if (next != null) {
                            // The accepted layout is applied and w is signalled. Then k gets the
                            // amount actually used, which is pending minus whatever stays in h
                            // after the call.
                            state.g(next, state.b, true)
                            state.w.value = Unit
                            state.k(pending - state.h, next)
                        } else {
                            // When no layout fits, l is notified if present, and k is called with
                            // the current layout from j().
                            state.l?.l()
                            state.k(pending - state.h, state.j())
                        }
                    }
                    // Only a remainder over half a pixel is given back to the caller. A smaller
                    // one stays in h for the next drag.
                    if (!(abs(state.h) <= 0.5f)) {
                        delta -= state.h
                        state.h = 0f
                    }
                }
                return -delta
            }

            2 -> return target as MapScreenView

            // Builds a duplicate-check summary. The point text is added when the basic mode's
            // ordinal is 1 or 2, and the geocache text when the gc mode's ordinal is 1 or 2. Both,
            // one or neither may appear.
            3 -> {
                val owner = target as PrefCheckForDuplicates

                val builder = arg as StyledTextBuilder

                // add elements according to settings
                val basicMode = owner.basicMode.ordinal
                if (basicMode == 1 || basicMode == 2) {
                    StyledTextBuilder.appendRes(
                        builder, R.string.point, arrayOf<StyledText>(), 0L, null, null, 508
                    )
                }

                val gcMode = owner.gcMode.ordinal
                if (gcMode == 1 || gcMode == 2) {
                    StyledTextBuilder.appendRes(
                        builder, R.string.geocache, arrayOf<StyledText>(), 0L, null, null, 252
                    )
                }
            }

            // Fills the list item for the app's own control style. It is marked selected only when
            // the stored style equals locusStyleValue.
            4 -> {
                val owner = target as PrefMapControlStyle

                val item = arg as ListItem

                item.run {
                    // application name
                    title = try {
                        Texts.getString(R.string._app_name)
                    } catch (e: Exception) {
                        val category = LogCategory.APP
                        // A failed name lookup never escapes. It is logged when the category's
                        // level allows it, and the title becomes the literal "App".
                        if (category.minLevel.priority <= 6) {
                            (Logger.logger ?: LoggerDefault)
                                .logE(Logger.createTag(category, null), "appName", e)
                        }
                        "App"
                    }

                    // icon
                    iconRes = R.drawable.ic_launcher_base

                    // description
                    description = Texts.getString(R.string.pref_map_control_style_locus)
                        .replace("\n", "<br />")

                    // selected state
                    isSelected = owner.style == PrefMapControlStyle.locusStyleValue
                }
            }

            // Adds the fragment's items, turns off swiping, enables the list and wires both
            // listeners back to the same fragment.
            5 -> {
                val owner = target as PrefMapIconPack.IconPackFragment

                val builder = arg as ListBuilder

                ListBuilder.addMore(builder, owner.items, 0, null, 6)
                builder.isSwipeDisabled = true
                builder.enabled = true
                builder.listener = MapIconPackListener(owner)
                builder.itemActionListener = MapIconPackItemActionListener(owner)
            }

            // Switches the shading theme to the clicked item's key, which must be a String or the
            // cast throws. It then clears the cached shading so the new theme is used.
            6 -> {
                val owner = target as PrefMapShading.ShadingPrefFragment

                val item = arg as ListItem

                owner.updateTheme(item.key as String)
                if (ShadingCache.cached != null) {
                    ShadingCache.cached = null
                }
                return true
            }

            // Puts the icon inline before the label when IconLoader finds a drawable. Otherwise
            // only the label is added.
            7 -> {
                val owner = target as IconLabel

                val builder = arg as StyledTextBuilder
                val icon = IconLoader.getDrawable(0, owner.icon)
                if (icon != null) {
                    StyledTextBuilder.appendInline(
                        builder,
                        InlineDrawable(icon, f50.b0_2.a, 4),
                        on0.f_2.F(1.4),
                        on0.f_2.F(1.4),
                        null,
                        24
                    )
                }

                builder.append(owner.label, " ")
            }

            // Appends the auto-change text, then the auto-change speed formatted in the current
            // speed units.
            8 -> {
                val owner = target as PrefOrientationSource

                val builder = arg as StyledTextBuilder

                StyledTextBuilder.appendRes(
                    builder, R.string.pref_sensors_orient_auto_change, arrayOf<StyledText>(), 0L, null, null, 508
                )
                StyledTextBuilder.appendText(
                    builder,
                    UnitsFormatter.formatValue(FormatUtils.getSpeedUnits(), owner.autoChangeSpeed).toString(),
                    null, 0L, 0L, null, ", ", 254
                )
            }

            // Inserts the clicked key at the cursor only if it is a String and the edit text
            // exists. Either way it returns true.
            9 -> {
                val owner = target as PrefTrackRecNewName.PrefFragment

                val input = arg as ListItem

                val fileNamePrefix = input.key as? String
                if (fileNamePrefix != null) {
                    owner.itlFormatBase.editText?.insertAtCursor(fileNamePrefix)
                }
                return true
            }

            10 -> {
                val owner = target as fc.d_2
                owner.G0 = true
            }

            // Refreshes the scroll, then reports the current position as both the new and the old
            // position, so the handler sees no movement.
            11 -> {
                val owner = target as ScrollViewEx

                owner.refreshScroll()
                owner.scrollChangedHandler.onScrollChanged(
                    owner, owner.scrollX, owner.scrollY, owner.scrollX, owner.scrollY
                )
            }

            // The collection itself is shown as a placeholder instead of calling its own toString,
            // which would recurse without end.
            12 -> return if (arg === target) "(this Collection)" else arg.toString()

            // Formats a map entry. The key and value are each checked on their own, so a map
            // holding itself in either place prints the placeholder.
            13 -> return run {
                val owner = target as n3.b_2
                val entry = arg as Map.Entry<*, *>
                val key = if (entry.key === owner) "(this Map)" else entry.key
                val value = if (entry.value === owner) "(this Map)" else entry.value
                "$key=$value"
            }

            // Builds "type title • sensor name".
            14 -> {
                val owner = target as SensorInfo

                val builder = arg as StyledTextBuilder

                builder.append(StyledText(owner.sensor.type.title, arrayOf(), 0L, 252), "")
                StyledTextBuilder.appendText(builder, " \u2022 ", null, 0L, 0L, null, null, 510)
                builder.append(StyledText(owner.sensor.name, arrayOf(), 0L, 252), "")
            }

            // Draws a label either at a single point or along the polyline given by xs and ys.
            15 -> {
                val owner = target as nu_2

                val renderInfo = arg as LabelInfo
                val anchors = renderInfo.xs
                val leaders = renderInfo.ys
                // Missing arrays, or fewer than two x points, mean there is no path. The label is
                // then drawn at its own x and y.
                if (anchors == null || leaders == null || anchors.size < 2) {
                    // no path, label is drawn at its own position
                    owner.b(renderInfo.x, renderInfo.y, renderInfo.text, renderInfo.color, renderInfo.outline, renderInfo.size)
                } else {
                    // path labels
                    val text = renderInfo.text
                    val textColor = renderInfo.color
                    val desc = renderInfo.outline
                    val textSize = renderInfo.size
                    val canvas = owner.e as Canvas
                    val density = owner.c
                    val paint = owner.f as Paint
                    // Empty text draws nothing at all.
                    if (text.isNotEmpty() && anchors.size >= 2) {
                        // recalculate text size
                        owner.c()
                        // The size is scaled by density with a floor of 8. For example, size 3 at
                        // density 2 gives 6, which becomes 8.
                        val scaledSize = textSize * density
                        paint.textSize = if (scaledSize < 8f) 8f else scaledSize

                        // calculate path length
                        var totalLength = .0
                        // Sums the segment lengths. For example, points (0,0), (3,4) and (6,8)
                        // give 5 + 5 = 10.
                        for (i in 1 until anchors.size) {
                            totalLength += hypot(
                                (anchors[i] - anchors[i - 1]).toDouble(),
                                (leaders[i] - leaders[i - 1]).toDouble()
                            )
                        }

                        // check text length
                        val cntWidth = paint.measureText(text)
                        // Text that measures zero width is skipped.
                        if (!(cntWidth <= 0f)) {
                            // Text that does not fit the path with 4 units to spare is drawn at
                            // the middle point instead. With 5 points, that is index 2.
                            if (cntWidth.toDouble() > totalLength - 4.0) {
                                val i = anchors.size / 2
                                owner.b(
                                    anchors[i], leaders[i], text, textColor, desc, textSize
                                )
                            } else {
                                // path is drawn backwards if it goes to the left
                                val isStartLeft = anchors.last() - anchors.first() < 0

                                // vertical offset of the text from the path
                                val offsetTextY = (density * 2) + 1

                                // create path
                                val p = Path()
                                // drawTextOnPath follows the path's direction. Building a leftward
                                // line from its last point keeps the text from being drawn upside
                                // down.
                                if (isStartLeft) {
                                    p.moveTo(anchors.last(), leaders.last())
                                    for (i in (anchors.size - 2) downTo 0) {
                                        p.lineTo(anchors[i], leaders[i])
                                    }
                                } else {
                                    p.moveTo(anchors.first(), leaders.first())
                                    for (i in 1 until anchors.size) {
                                        p.lineTo(anchors[i], leaders[i])
                                    }
                                }

                                // draw outline around text but only if its color is set
                                val offsetTextX = ((totalLength - cntWidth) / 2.0).toFloat()
                                // Without an outline color no outline is drawn. With one, the text
                                // is drawn at the 8 neighbouring one-pixel offsets (the 3×3 grid
                                // minus its center) before the fill, so the fill lands on top.
                                if (desc != null) {
                                    paint.color = desc.color
                                    for (rx in -1..1) {
                                        for (ry in -1..1) {
                                            if (rx != 0 || ry != 0) {
                                                canvas.drawTextOnPath(
                                                    text,
                                                    p,
                                                    offsetTextX + rx,
                                                    ry - offsetTextY,
                                                    paint
                                                )
                                            }
                                        }
                                    }
                                }

                                // set text color and draw text
                                paint.color = textColor
                                // The color is set again here because the outline loop left the
                                // outline color in the paint.
                                canvas.drawTextOnPath(
                                    text, p, offsetTextX, -offsetTextY, paint
                                )
                            }
                        }
                    }
                }
            }

            // Builds "distance | time s | accuracy" from the recording profile's minimum step
            // distance, minimum step time and maximum accuracy. The delimiters use the secondary
            // text color.
            16 -> {
                val owner = target as TrackRecordProfile

                val builder = arg as StyledTextBuilder

                UnitsFormatter.appendValue(FormatUtils.getUnits(), builder, owner.minStepDist.toDouble(), false, null, 28)

                // add delimiter
                StyledTextBuilder.appendText(
                    builder, " | ", null, f0_2.c(ThemeColors.secondaryText()), 0L, null, null, 506
                )

                // add time
                StyledTextBuilder.appendText(
                    builder, g0.a0_2.e(owner.minStepTime, " s"), null, 0L, 0L, null, null, 510
                )

                // add delimiter
                StyledTextBuilder.appendText(
                    builder, " | ", null, f0_2.c(ThemeColors.secondaryText()), 0L, null, null, 506
                )

                UnitsFormatter.appendValue(FormatUtils.getUnits(), builder, owner.maxAccuracy.toDouble(), false, null, 28)
            }

            17 -> {
                val owner: un0.v1_2 = target as un0.u_2
                owner.K(Unit)
            }

            18 -> {
                val owner = target as g0.c3_2

                owner.b.K(Unit)
            }

            19 -> {
                val owner = target as g0.z2_2

                val editState = arg as g0.a_2
                (owner.e.e as wn0.i_2).c(g0.a3_2(editState))
            }

            20 -> return (target as g2.v_2).c(arg as Int)

            // Works like case 1 on a different state type, with these differences: rounding goes
            // through wk0.a_2.O, no drag flag is set, and a blocked direction leaves consumed at
            // 0.
            21 -> {
                val state = target as g2.x_2
                var consumed = 0f
                var delta = -(arg as Float)
                // Same rule as case 1: negative deltas need d(), positive deltas need c(), and
                // zero passes.
                if ((!(delta < 0f) || state.d()) && (!(delta > 0f) || state.c())) {
                    if (!(abs(state.g) <= 0.5f)) {
                        c2.a_2.c("entered drag with non-zero pending scroll")
                    }
                    state.g += delta
                    if (abs(state.g) > 0.5f) {
                        val pending = state.g
                        val offset = wk0.a_2.O(pending)
                        var next: g2.p_2? = ((state.e as f2_2<*>).value as g2.p_2).g(offset, !state.b)
                        if (next != null) {
                            val chained = state.c
                            if (chained != null) {
                                val chainedNext = chained.g(offset, true)
                                if (chainedNext != null) {
                                    state.c = chainedNext
                                } else {
                                    next = null
                                }
                            }
                        }
                        if (next != null) {
                            state.f(next, state.b, true)
                            state.r.value = Unit
                            state.h(pending - state.g, next)
                        } else {
                            state.j?.l()
                            state.h(pending - state.g, state.g())
                        }
                    }
                    if (!(abs(state.g) <= 0.5f)) {
                        delta -= state.g
                        state.g = 0f
                    }
                    // consumed is set only on the allowed path, after any large remainder has been
                    // removed.
                    consumed = delta
                }
                return -consumed
            }

            22 -> (target as g3.q_2).y(arg)

            // Handles the end of the effect job under the owner.d lock, so the job check and the
            // state change happen together.
            23 -> {
                val owner = target as q1_2
                val cause = arg as Throwable?
                val cancellation = CancellationException("Recomposer effect job completed", cause)
                synchronized(owner.d) {
                    val job = owner.e
                    // With a job still running, the state moves to ShuttingDown, the job is
                    // cancelled with the cause, s is cleared, and a completion callback is
                    // registered. With no job, the cancellation is kept in f and the state goes
                    // straight to ShutDown.
                    if (job != null) {
                        owner.v.n(null, n1_2.ShuttingDown)
                        job.cancel(cancellation)
                        owner.s = null
                        job.invokeOnCompletion(e3.n1_2(22, owner, cause))
                    } else {
                        owner.f = cancellation
                        owner.v.n(null, n1_2.ShutDown)
                    }
                }
            }

            24 -> {
                val owner = target as w1_2
                val current = owner.h
                if (owner.h != current) {
                    h1_2.b("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions")
                }
                // The first watched object is kept alone in e. A second one turns storage into a
                // set holding both and clears e. Later objects go into the set.
                val watchSet = owner.g
                val soleObject = owner.e
                if (watchSet == null) {
                    if (soleObject == null) {
                        owner.e = arg
                    } else {
                        // second watched object, switch to a set
                        val newSet = j0_2<Any?>()
                        newSet.a(soleObject)
                        newSet.a(arg)
                        owner.g = newSet
                        owner.e = null
                    }
                } else {
                    if (soleObject != null) {
                        // e and g are never both in use. Hitting that state is reported through
                        // h1_2.b.
                        h1_2.b("workingSoleWatchedObject must be null when workingWatchSet is non-null")
                    }
                    watchSet.a(arg)
                }
            }

            25 -> (target as z1_2).k(arg as Float)

            26 -> (target as d2_2).k(arg as Long)

            // Writes the argument into the state without any type check.
            27 -> {
                @Suppress("UNCHECKED_CAST")
                val state = target as f2_2<Any?>
                state.value = arg
            }

            // Builds a sound-and-vibrate summary. Sound mode 3 shows text-to-speech, any other
            // non-zero sound mode shows the sound text, and 0 adds nothing. A non-zero vibrate
            // mode adds the vibrate text.
            28 -> {
                val owner = target as APrefSoundVibrateNotify

                val builder = arg as StyledTextBuilder
                // add text
                if (owner.currentValue().soundMode == 3) {
                    StyledTextBuilder.appendRes(
                        builder, R.string.text_to_speech, arrayOf<StyledText>(), 0L, null, null, 508
                    )
                } else if (owner.currentValue().soundMode != 0) {
                    StyledTextBuilder.appendRes(
                        builder, R.string.notify_enabled_sound, arrayOf<StyledText>(), 0L, null, null, 508
                    )
                }

                if (owner.currentValue().vibrateMode != 0) {
                    StyledTextBuilder.appendRes(
                        builder, R.string.notify_enabled_vibrate, arrayOf<StyledText>(), 0L, null, null, 252
                    )
                }
            }

            else -> {
                // Reports the chosen icon, saves it first in its set's recent list, then closes
                // the dialog.
                val owner = target as ChooseIconDialog

                val item = arg as SourceIcon
                owner.selectListener.onIconSelected(item)

                // store the icon as the most recent one of its set
                val setId = owner.iconSet.id
                val recent = loadRecentIcons(setId)
                // Any earlier entry with the same name is removed, judged by name only and not by
                // pack, and the icon is put in front.
                val updated = ArrayList(recent.filter { it.name != item.name })
                updated.add(0, item)
                // Keeps at most 40 entries. With 40 stored and the icon new, 41 shrink to 40 and
                // the oldest falls off.
                val limited = updated.subList(0, min(updated.size, 40))
                // The preference key is built by de.k_2.j from the set id's hashCode and a fixed
                // prefix. Each entry is stored as "pack|name".
                val pref = PrefString(de.k_2.j(setId.hashCode().toLong(), "PREF_RECENTLY_USED_ICON2_"), "")
                val values = limited.map { "${it.pack}|${it.name}" }
                PrefString.setList(pref, values)
                owner.dialog.dismiss()
            }
        }
        return Unit
    }
}
