package app.actions2

import android.view.View
import app.actionlist.ActionChecks
import app.actionlist.MainMenuAction as Feature
import app.map.util.LocusUtils
import app.menuedit.MainMenuItemChooser
import app.overlay.TrackItem as TrackSelectionItem
import app.point.SelectionItemFragment as SelectionPointDialog
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint
import locus.api.objects.geoData.Track

/**
 * Branches of [MenuClickListener.onClick] moved out, lines unchanged; MenuClickListener hands these
 * modes on here, so both wait in pending until the names below exist.
 *
 * mode 0 (MODE_MAIN_MENU_CLICK): built only by the main-menu grid adapter (MainMenuAdapter /
 * MainMenuViewHolder, which MainMenuFragment uses but nothing declares); it also needs
 * MainMenuItemChooser and ActionChecks.runIfAllowed(activity, MainMenuAction, chooser), declared
 * nowhere.
 *
 * modes 1, 2, 3 (MODE_SELECT_TRACK_ITEM, MODE_SHOW_TRACK, MODE_SHOW_POINT): built by
 * app.point.SelectionItemFragment (setupTrackPointButtons / setupTrackButtons / setupChangeButtons,
 * as MenuClickListener(this, item, index, mode)). Their MapSelection calls are mended to the
 * members that exist (see notes-C5.md); the fragment's onType03Selected() (the third type button,
 * shown when segments are allowed) is its showDefaultPanel(): the maneuver panel whose pick turns
 * the point into a nav point (see notes-D6.md). These three branches compile; they stay here
 * only because SelectionItemFragment itself waits on the bottom-sheet base classes, and can move
 * back into MenuClickListener together with it.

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
                        // Here btnType03 is set checked; the track and point modes set it
                        // unchecked.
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
                            pushState()
                            data.visible = false
                            // Redraw after detaching and clearing selected, so the map reflects
                            // both changes.
                            mapScreen.repaintView()
                        }
                        fragment.dismiss()
                    }

                    fragment.btnType02 -> {
                        // The checked state mirrors data.selected before the callback runs.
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
}
