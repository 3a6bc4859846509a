package app.actions2

import android.view.View
import app.actionlist.ActionChecks
import app.features.Feature
import app.mapselection.SelectionPointDialog
import app.menuedit.MainMenuItemChooser
import app.trackselection.TrackSelectionItem
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint
import locus.api.objects.geoData.Track

/**
 * Branches of [MenuClickListener.onClick] moved out, lines unchanged; MenuClickListener hands these
 * modes on here, so both wait in pending until the names below exist.
 *
 * mode 0 (MODE_MAIN_MENU_CLICK): built only by the main-menu grid adapter (MainMenuAdapter /
 * MainMenuViewHolder, which MainMenuFragment uses but nothing declares); it also needs
 * MainMenuItemChooser and ActionChecks.runIfAllowed(activity, Feature, chooser), declared nowhere.
 *
 * modes 1, 2, 3 (MODE_SELECT_TRACK_ITEM, MODE_SHOW_TRACK, MODE_SHOW_POINT): built by
 * app.point.SelectionItemFragment (setupTrackPointButtons / setupTrackButtons / setupChangeButtons,
 * as MenuClickListener(this, item, index, mode)). SelectionPointDialog is that fragment
 * (btnType01..03, mapSelection, point), TrackSelectionItem is app.overlay.TrackItem (.track),
 * T0(false, false) is DialogFragment.dismissInternal = dismiss(), onType02Selected(viaPoint, index)
 * is most likely the fragment's caller-less addViaPointView(viaPoint, index). What stays unknown:
 * MapSelection.selectPoint(point), attachTrack(track, points, Boolean, String), detachTrack() and
 * mapView.redraw() (no such members on app.draw2.MapSelection; changeToSelectionPoint2 /
 * setExtraTrack are the nearest but take other arguments) and the fragment's onType03Selected()
 * (the "segment" type button). Until those exist, these type buttons of SelectionItemFragment do
 * nothing: move the branches back once MapSelection has them.
 */
object MenuClickListenerUnresolved {

    private const val MODE_MAIN_MENU_CLICK = 0
    private const val MODE_SELECT_TRACK_ITEM = 1
    private const val MODE_SHOW_TRACK = 2
    private const val MODE_SHOW_POINT = 3

    fun onClick(view: View, mode: Int, b: Int, target: Any, data: Any) {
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

        }
    }
}
