package com.dradenia.locus.utils.graphics.icons

import android.content.Context
import o.ActivityNavigator
import o.AppContext
import o.FloatingActionMenu
import o.ActivityHolder
import o.RequestCodes

/**
 * Utility for interpreting menu about selected action inside extended icon dialog
 */
class ChooseIconDialogAction(
    private val context: Context,
    private val menu: FloatingActionMenu) : (FloatingActionMenu, Int) -> Unit {

    /**
     * Called when an item was selected.
     * @param which zero-based index of which item was selected
     */
    override fun invoke(source: FloatingActionMenu, which: Int) {
        // evaluate action depending on position
        when (which) {
            // Index 0 starts the screen with request code 103, then closes the floating menu with
            // the true flag.
            0 -> {
                AppContext.getInstance().navigation.startForResult(context, 103)

                menu.close(true)
            }

            // Index 1 starts the screen from the current activity and leaves the menu as it is.
            // Any other index does nothing.
            1 -> {
                ActivityNavigator.startForResult(
                        ActivityHolder.getCurrentActivity(),
                        RequestCodes.get(6))
            }
        }
    }
}
