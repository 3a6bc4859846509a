package app.actions2

import android.view.View
import app.actionlist.ActionChecks
import app.actionlist.MainMenuAction as Feature
import app.menuedit.MainMenuItemChooser

/**
 * The branch of [MenuClickListener.onClick] for mode 0, moved out, lines unchanged; it stays out
 * until the names below exist, and MenuClickListener throws for that mode.
 *
 * mode 0 (MODE_MAIN_MENU_CLICK): built only by the main-menu grid adapter (MainMenuAdapter /
 * MainMenuViewHolder, which MainMenuFragment uses but nothing declares); it also needs
 * MainMenuItemChooser and ActionChecks.runIfAllowed(activity, MainMenuAction, chooser), declared
 * nowhere.
 *
 * Modes 1, 2 and 3 (built by app.point.SelectionItemFragment) stand again in MenuClickListener.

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

        }
    }
}
