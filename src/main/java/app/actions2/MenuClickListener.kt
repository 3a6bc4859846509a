/*
 * Routes clicks from several unrelated views through one View.OnClickListener, whose mode picks
 * the behaviour and decides how tint, target and data are read. The primary constructor is
 * private. The icon-tooltip and panel-button constructors fix their mode, while the general
 * constructor accepts any mode. onClick casts target and data to the types its mode expects, so a
 * listener built with mismatched types throws ClassCastException at click time. Modes 1 to 3 drive
 * the three buttons of a SelectionPointDialog, either dismissing it or changing its panel.
 */
package app.actions2

import android.graphics.drawable.Drawable
import android.view.View
import app.map.util.LocusUtils
import app.overlay.TrackItem as TrackSelectionItem
import app.point.SelectionItemFragment as SelectionPointDialog
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint
import locus.api.objects.geoData.Track
import app.graphics.DefaultOptions.DEFAULT as UiSizes
import app.locus.util.AppHelpers
import androidx.core.graphics.drawable.toBitmap
import com.dradenia.android.library.androidCore.ui.views.PanelButtons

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
    constructor(target: (Int) -> Any?, tint: Int, pb: PanelButtons) : this(
        MODE_PANEL_BUTTON,
        tint,
        target,
        pb
    )

    /**
     * tint is copied to b. Besides tinting the icon, modes 1 to 3 pass it to addViaPointView. A
     * mode value above 5 makes a click do nothing, because the when has no else branch.
     */
    override fun onClick(view: View) {
        val b = tint
        when (mode) {
            MODE_ICON_TOOLTIP -> {
                val drawable = target as Drawable
                val desc = data as CharSequence
                // A zero tint leaves the drawable as it is, while any other value tints it first.
                // Either way the bitmap is iconSize pixels square.
                val bitmap = if (b == 0) {
                    drawable.toBitmap(UiSizes.iconSize, UiSizes.iconSize)
                } else {
                    AppHelpers.tintDrawable(drawable, b)
                        .toBitmap(UiSizes.iconSize, UiSizes.iconSize)
                }
                app.ui4.ViewUtils.showIconTextPopup(view, bitmap, desc)
            }

            MODE_PANEL_BUTTON -> {
                @Suppress("UNCHECKED_CAST")
                val function = target as (Int) -> Any?
                val data = data as PanelButtons
                // The panel is notified only when the function returns true (PanelButtons takes
                // any result; a Unit one closes nothing); a null listener is skipped.
                if (function(b) == true) {
                    data.closeAfter?.invoke()
                }
            }

            MODE_MAIN_MENU_CLICK -> throw IllegalStateException("MenuClickListener: mode 0 (the main menu grid) is built by no site")

            MODE_SELECT_TRACK_ITEM -> {
                val fragment = target as SelectionPointDialog
                val data = data as TrackSelectionItem
                when (view) {
                    // The current point is removed before the selection switches to the item's
                    // track at the point's navigation index. The dialog closes last.
                    fragment.btnType01 -> {
                        fragment.mapSelection.removePoint2(fragment.point)
                        fragment.mapSelection.changeToSelectionPoint2(
                            data.track,
                            LocusUtils.getNavIndex(fragment.point),
                            false,
                            ""
                        )
                        fragment.dismiss()
                    }

                    fragment.btnType02 -> {
                        fragment.btnType02.isChecked = false
                        fragment.addViaPointView(null, b)
                    }

                    fragment.btnType03 -> {
                        fragment.btnType03.isChecked = true
                        fragment.showDefaultPanel()
                    }
                }
            }

            MODE_SHOW_TRACK -> {
                val fragment = target as SelectionPointDialog
                val track = data as Track
                when (view) {
                    fragment.btnType01 -> {
                        // Unlike the track-item mode, no point is removed before switching to the
                        // track.
                        fragment.mapSelection.changeToSelectionPoint2(
                            track,
                            LocusUtils.getNavIndex(fragment.point),
                            false,
                            ""
                        )
                        fragment.dismiss()
                    }

                    fragment.btnType02 -> {
                        fragment.btnType02.isChecked = false
                        fragment.addViaPointView(null, b)
                    }

                    fragment.btnType03 -> {
                        fragment.btnType03.isChecked = false
                        fragment.showDefaultPanel()
                    }
                }
            }

            MODE_SHOW_POINT -> {
                val fragment = target as SelectionPointDialog
                val data = data as SelectionPoint
                when (view) {
                    fragment.btnType01 -> {
                        fragment.mapSelection.apply {
                            // pushState runs before the point is hidden, and repaintView then
                            // redraws the map so the change shows.
                            pushState()
                            data.visible = false
                            mapScreen.repaintView()
                        }
                        fragment.dismiss()
                    }

                    fragment.btnType02 -> {
                        // The button's checked state mirrors the point's visibility, and then
                        // addViaPointView receives the point together with the tint value.
                        fragment.btnType02.isChecked = data.visible
                        fragment.addViaPointView(data, b)
                    }

                    fragment.btnType03 -> {
                        fragment.btnType03.isChecked = false
                        fragment.showDefaultPanel()
                    }
                }
            }
        }
    }


    /**
     * The mode values are private, so callers of the general constructor pass the raw numbers.
     * Modes 1, 2 and 3 all expect a SelectionPointDialog as target.
     */
    companion object {
        private const val MODE_ICON_TOOLTIP = 4
        private const val MODE_MAIN_MENU_CLICK = 0
        private const val MODE_PANEL_BUTTON = 5
        private const val MODE_SELECT_TRACK_ITEM = 1
        private const val MODE_SHOW_POINT = 3
        private const val MODE_SHOW_TRACK = 2
    }
}
