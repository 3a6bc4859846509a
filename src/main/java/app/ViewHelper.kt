package app

import android.view.View
import kl0.makeClickable

/**
 * View preparation of the dashboard cells (DashboardView).
 */
object ViewHelper {

    /**
     * Makes [view] a clickable area with the theme's touch feedback ([makeClickable]).
     */
    @JvmStatic
    fun prepareClickable(view: View) {
        makeClickable(view)
    }
}
