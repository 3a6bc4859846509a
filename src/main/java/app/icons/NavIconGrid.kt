package app.icons

import android.content.Context
import android.view.View
import app.iconpanel.IconPanelViews

/**
 * The navigation icon grid under the name ChooseIconNavDialog calls it by: the grid of navigation
 * maneuvers that the point sheet's icon panel shows ([IconPanelViews.createView]); a pick hands
 * the maneuver's icon to [listener].
 */
internal fun IconPanelViews.inflateIconDialog(context: Context, listener: ResultListener): View =
    createView(context, listener)
