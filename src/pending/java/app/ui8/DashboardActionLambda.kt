/*
 * A single Function1 that runs a different callback for each value of kind, 0 through 11 plus a
 * default branch, casting receiver and argument to the types each case needs. The cases include a
 * dialog helper, layout and density helpers, a tree visitor, a click handler that logs an event,
 * and view binders that fill dashboard items from speed, warning, distance and style data. Each
 * case returns its own kind of value: Unit for the view callbacks, a traversal decision for kind 4
 * and an updated or unchanged entry for kind 3.
 */
package app.ui8

import android.view.View
import com.dradenia.locus.features.dashboard.items.DashboardItemBasic
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView
import weltatra.android.locus.R
import kotlin.math.roundToInt

class DashboardActionLambdaUnbuiltCases(
    val receiver: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(result: Any?): Any? {
        return when (kind) {
            0 -> {
                val dialog = receiver as c5_2
                result as g3.b0_2
                dialog.show()
                // The dialog is shown before ba0.e_2 is built from it, and that object is what
                // this case returns.
                ba0.e_2(dialog, 28)
            }

            1 -> {
                val state = receiver as p3_2
                val density = result as s5.c_2
                // visibleHeight is the rounded offset when it is a number; when the offset is NaN
                // it is 0 if c() is Open and minus density.F(m3_2.a) otherwise.
                val offset = state.b.j.j()
                var visibleHeight = 0
                if (!offset.isNaN()) {
                    visibleHeight = offset.roundToInt()
                } else if (state.c() != q3_2.Open) {
                    visibleHeight = -density.F(m3_2.a)
                }
                // The int goes into the upper 32 bits and the lower 32 bits stay zero; for
                // example, an offset of 119.6 rounds to 120, giving 120L shl 32 = 515396075520.
                s5.j_2(visibleHeight.toLong() shl 32)
            }

            2 -> {
                val density = receiver as s5.c_2
                result as Float
                // The float argument is only cast; the result depends on the receiver alone.
                density.o0(56.0f)
            }

            3 -> {
                val styleState = receiver as g5.v0_2
                var entry = result as g5.f_2
                val record = entry.a as g5.c_2
                // Only a v_2 or u_2 record with a null b is rebuilt around styleState; any other
                // record, or one that already holds b, leaves the entry unchanged.
                if (record is g5.v_2 && record.b == null) {
                    return g5.f_2.a(entry, g5.v_2(record.a, styleState), 0, 14)
                }
                if (record is g5.u_2 && record.b == null) {
                    entry = g5.f_2.a(entry, g5.u_2(record.a, styleState), 0, 14)
                }
                entry
            }

            4 -> {
                val treeState = receiver as z1.u_2
                val parent = result as z3.f_2
                val traversal: v4.v1_2
                // A subtree is skipped when parent.a.I0 is false. Otherwise the child is first
                // visited by a new kind-4 visitor, and v4.c_2.A continues from the child only if
                // that visit answers ContinueTraversal.
                if (!parent.a.I0) {
                    traversal = v4.v1_2.SkipSubtreeAndContinueTraversal
                } else {
                    val child = parent.K0
                    traversal = v4.v1_2.ContinueTraversal
                    if (child != null) {
                        val visitor = DashboardActionLambda(treeState, 4)
                        if (visitor.invoke(child) == traversal) {
                            v4.c_2.A(child, visitor)
                        }
                    }
                    // K0 and J0 are cleared whatever the child visit returned.
                    parent.K0 = null
                    parent.J0 = null
                }
                traversal
            }

            5 -> {
                val panel = receiver as app.bottombar.MapPanelFragment
                val view = result as View
                val analytics = app.context.AppState.instance.analytics
                u00.Analytics.logEvent(analytics, 103, 2)
                // The event is logged on every click. The delayed MapAction(panel, 19) is
                // scheduled 2000 ms later, but only for the map content view and only when the
                // utility singleton's isActive() is false.
                if (view == panel.panelMap.contentView && !app.locus.util2.LocusUtils.getInstance().isActive()) {
                    app.ui4.ViewUtils.runOnMainThreadDelayed(2000L, app.about2.MapAction(panel, 19))
                }
                Unit
            }

            6 -> {
                val panel = receiver as app.bottombar.NavigationPanel
                val tracker = result as app.location.guidance.LocationTracker
                val current = panel.activeTracker
                if (current != null) {
                    // Content is rebuilt only when the delivered tracker is the very instance held
                    // as activeTracker and the owner is shown; a null or different tracker changes
                    // nothing.
                    val matched = if (current === tracker) current else null
                    if (matched != null && panel.owner.isShown()) {
                        panel.showContent(panel.createContent(matched))
                    }
                }
                Unit
            }

            7 -> {
                val value = receiver as app.bottombar.MaxSpeedInfo
                val view = result as DashboardItemBasicView
                // A null speed shows dash placeholders. Otherwise the colour is highlight when
                // exceeded and primary when not, and refresh(false) applies it.
                if (value.speed == null) {
                    view.setValues(0.0, "-", "-", "")
                } else {
                    app.dashboard5.DashboardBinder.bind(view, app.context.Formats.speedFormat(), value.speed, true)
                    (view.item as DashboardItemBasic).color =
                        if (value.exceeded) app.graphics.Colors.highlight() else app.graphics.Colors.primary
                    view.refresh(false)
                }
                Unit
            }

            8 -> {
                val warningInfo = receiver as app.bottombar.WarningInfo
                val view = result as DashboardItemBasicView
                (view.item as DashboardItemBasic).icon = warningInfo.icon
                app.dashboard5.DashboardBinder.bind(view, app.context.Formats.valueFormat(), warningInfo.value, true)
                Unit
            }

            9 -> {
                val value = receiver as app.bottombar.Distance2
                val view = result as DashboardItemBasicView
                // Only DistanceMeters carries a value to show; every other Distance2 falls back to
                // dash placeholders.
                if (value is app.bottombar.DistanceMeters) {
                    app.dashboard5.DashboardBinder.setValueDistance(view, value.meters)
                } else {
                    view.setValues(0.0, "-", "-", "")
                }
                Unit
            }

            10 -> {
                val segment = receiver as app.track4.RecordedSegment
                val view = result as View
                val helper = app.valsatix.AppHelpers(view)
                // The three flags are reset before helper.show, so the segment is shown
                // unhighlighted, unselected and collapsed.
                segment.highlighted = false
                segment.selected = false
                segment.expanded = false
                helper.show(segment, null)
                Unit
            }

            11 -> {
                val onboardingOwner = receiver as app.track.AlertOwner
                val section = result as f2.i_2
                // Pairs are kept only when their AlertItem has type 50, and the same filtered list
                // supplies both the count and the two providers passed to section.f.
                val entries = (onboardingOwner.items as ArrayList<Pair<*, *>>)
                    .filter { item -> (item.second as app.track.AlertItem).type == 50 }
                    .map { item -> item.second as app.track.AlertItem }
                section.f(
                    entries.size,
                    null,
                    app.ui2.ItemTypeProvider(10, entries),
                    q3.d_2(app.settings.AlertItemContent(entries, 3), true, 802480018)
                )
                Unit
            }

            else -> {
                val holder = receiver as app.context.AppContextHolder
                val item = result as DashboardItemBasic
                val options = holder as app.dashboard.edit.StyleState
                // An icon is built only for a non-zero iconRes; with zero, item.icon is left as it
                // was.
                val iconButton = options.iconRes
                    .takeIf { res -> res != 0 }
                    ?.let { res ->
                        val builder = app.graphics.IconBuilder()
                        builder.iconId = -1
                        builder.iconId = res.takeIf { it != 0 } ?: R.drawable.var_empty
                        builder.style = app.graphics.DefaultOptions.standard
                        builder
                    }
                item.color = app.graphics.Colors.primary
                // The colours cross over: textColor1, valueColor and the icon frame use secondary,
                // while color and textColor2 use primary.
                val primaryText = app.graphics.Colors.secondary
                item.textColor1 = primaryText
                val secondaryText = app.graphics.Colors.primary
                item.textColor2 = secondaryText
                item.valueColor = primaryText
                if (iconButton != null) {
                    iconButton.frameColor = secondaryText
                    item.icon = iconButton.build()
                }
                item.label = options.label
                item.description = options.description
                // The item always ends in mode 1 and disabled, whatever the style state holds.
                item.mode = 1
                item.enabled = false
                Unit
            }
        }
    }
}
