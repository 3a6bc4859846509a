package app.actions2

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import app.actionlist.ActionChecks
import app.dimens.UiSizes
import app.features.Feature
import app.images.tinted
import app.images.toIconBitmap
import app.mapselection.SelectionPointDialog
import app.menuedit.MainMenuItemChooser
import app.tooltip.showTooltip
import app.trackselection.TrackSelectionItem
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint
import com.google.android.material.button.MaterialButton
import com.google.android.material.overflow.OverflowLinearLayout
import java.util.LinkedHashSet
import locus.api.objects.geoData.Track

/**
 * Click listener shared by several views. [mode] selects the action and the meaning of
 * [tint], [target] and [data].
 */
class MenuClickListener private constructor(
    val mode: Int,
    val tint: Int,
    val target: Any,
    val data: Any,
) : View.OnClickListener {

    /**
     * Shows [target] drawable (tinted by [tint] if not zero) together with [data] text.
     */
    constructor(tint: Int, target: Drawable, data: CharSequence) : this(
        MODE_ICON_TOOLTIP,
        tint,
        target,
        data
    )

    /**
     * General-purpose constructor with explicit mode.
     */
    constructor(target: Any, data: Any, tint: Int, mode: Int) : this(mode, tint, target, data)

    /**
     * Calls [target] with [tint] and on success notifies the [pb] panel.
     */
    constructor(target: (Int) -> Boolean, tint: Int, pb: PanelButtons) : this(
        MODE_PANEL_BUTTON,
        tint,
        target,
        pb
    )

    /**
     * mode decides how target and data are cast. A mode that does not match the constructor
     * arguments throws ClassCastException. Any value outside the listed modes goes to the overflow
     * branch.
     */
    override fun onClick(view: View) {
        // Its meaning depends on mode: the tint colour for the tooltip (0 means untinted), the
        // argument to the panel function, or the horizontal icon inset for overflow items.
        val b = tint
        when (mode) {
            MODE_MAIN_MENU_CLICK -> {
                val adapter = target as MainMenuAdapter
                val holder = data as MainMenuViewHolder
                val activity = adapter.activity
                val button = holder.button
                // This is the last adapter position; with 9 items it is 8.
                val position = adapter.itemCount - 1
                val chooser = MainMenuItemChooser(position, activity, button, b)
                // The chooser runs only when MODIFY_MAIN_MENU is allowed.
                ActionChecks.runIfAllowed(activity, Feature.MODIFY_MAIN_MENU, chooser)
            }

            MODE_SELECT_TRACK_ITEM -> {
                val fragment = target as SelectionPointDialog
                val data = data as TrackSelectionItem
                when (view) {
                    fragment.btnType01 -> {
                        // Only this mode selects the point before attaching the track.
                        fragment.mapSelection.selectPoint(fragment.point)
                        fragment.mapSelection.attachTrack(
                            data.track,
                            listOf(fragment.point),
                            false,
                            ""
                        )
                        fragment.T0(false, false)
                    }

                    fragment.btnType02 -> {
                        fragment.btnType02.isChecked = false
                        fragment.onType02Selected(null, b)
                    }

                    fragment.btnType03 -> {
                        // Here btnType03 is set checked; the track and point modes set it
                        // unchecked.
                        fragment.btnType03.isChecked = true
                        fragment.onType03Selected()
                    }
                }
            }

            MODE_SHOW_TRACK -> {
                val fragment = target as SelectionPointDialog
                val track = data as Track
                when (view) {
                    fragment.btnType01 -> {
                        fragment.mapSelection.attachTrack(
                            track,
                            listOf(fragment.point),
                            false,
                            ""
                        )
                        fragment.T0(false, false)
                    }

                    fragment.btnType02 -> {
                        fragment.btnType02.isChecked = false
                        fragment.onType02Selected(null, b)
                    }

                    fragment.btnType03 -> {
                        fragment.btnType03.isChecked = false
                        fragment.onType03Selected()
                    }
                }
            }

            MODE_SHOW_POINT -> {
                val fragment = target as SelectionPointDialog
                val data = data as SelectionPoint
                when (view) {
                    fragment.btnType01 -> {
                        fragment.mapSelection.apply {
                            detachTrack()
                            data.selected = false
                            // Redraw after detaching and clearing selected, so the map reflects
                            // both changes.
                            mapView.redraw()
                        }
                        fragment.T0(false, false)
                    }

                    fragment.btnType02 -> {
                        // The checked state mirrors data.selected before the callback runs.
                        fragment.btnType02.isChecked = data.selected
                        fragment.onType02Selected(data, b)
                    }

                    fragment.btnType03 -> {
                        fragment.btnType03.isChecked = false
                        fragment.onType03Selected()
                    }
                }
            }

            MODE_ICON_TOOLTIP -> {
                val drawable = target as Drawable
                val desc = data as CharSequence
                val bitmap = if (b == 0) {
                    drawable.toIconBitmap(UiSizes.iconSize)
                } else {
                    drawable.tinted(b)
                        .toIconBitmap(UiSizes.iconSize)
                }
                view.showTooltip(bitmap, desc)
            }

            MODE_PANEL_BUTTON -> {
                @Suppress("UNCHECKED_CAST")
                val function = target as (Int) -> Boolean
                val data = data as PanelButtons
                // The panel is notified only when the function returns true; a null listener is
                // skipped.
                if (function(b)) {
                    data.closeAfter?.invoke()
                }
            }

            else -> {
                val parent = target as OverflowLinearLayout
                val data = data as qf0.f_2
                val menu = data.b as q.k_2
                menu.clear()

                val menuPopupHelper = data.d as q.u_2
                menuPopupHelper.h = true
                menuPopupHelper.j?.q(true)
                @Suppress("UNCHECKED_CAST")
                for (child in parent.c as LinkedHashSet<View>) {
                    val itemLp = child.layoutParams as je0.b_2
                    val menuItem = menu.a(0, 0, 0, hc0.e_2.w(child, itemLp.b))
                    itemLp.a?.also {
                        // The icon is inset by tint on the left and right only.
                        menuItem.setIcon(InsetDrawable(it, b, 0, b, 0))
                    }

                    // Sync the checkable / checked state and enable status state for material buttons
                    if (child is MaterialButton) {
                        // Checkable and checked state are copied only from MaterialButton
                        // children; enabled state is copied from every child.
                        menuItem.setCheckable(child.j())
                        menuItem.setChecked(child.T0)
                    }
                    menuItem.setEnabled(child.isEnabled)
                    menuItem.K0 = je0.a_2(0, child, menuItem)
                }

                // show the popup unless it is already shown
                if (!menuPopupHelper.b()) {
                    // With no anchor this throws IllegalStateException after the menu has already
                    // been filled.
                    if (menuPopupHelper.f != null) {
                        menuPopupHelper.d(0, 0, false, false)
                    } else {
                        throw IllegalStateException("MenuPopupHelper cannot be used without an anchor")
                    }
                }
            }
        }
    }


    companion object {
        private const val MODE_ICON_TOOLTIP = 4
        private const val MODE_MAIN_MENU_CLICK = 0
        private const val MODE_PANEL_BUTTON = 5
        private const val MODE_SELECT_TRACK_ITEM = 1
        private const val MODE_SHOW_POINT = 3
        private const val MODE_SHOW_TRACK = 2
    }
}
