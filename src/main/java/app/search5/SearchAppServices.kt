package app.search5

import android.content.Context
import app.context.AppContextHolder
import app.ui.actions.PointDetailsAction
import app.ui.actions.PointDetailsUi
import config.ConfigFactory
import locus.api.objects.geoData.Point

/**
 * The app services that the search view model reaches (SearchViewModel.openItem): the stored
 * points and the point detail, for a search opened on one stored point ([BravaLio]).
 */
object SearchAppServices {

    /** The stored points (the points database). */
    fun points(): StoredPoints = StoredPoints

    /** The point detail that shows one point. */
    fun pointDisplay(): PointDisplay = PointDisplay

    object StoredPoints {

        /**
         * The stored point [id] with the id of its folder, or null when no point of the points
         * database has this id (a temporary item's id never reaches the database).
         */
        fun findPoint(id: Long): Pair<Long, Point>? {
            if (!ConfigFactory.isInDatabaseId(id)) return null
            val database = ConfigFactory.getPointsDatabase()
            val point = database.getItem(id) as? Point ?: return null
            return database.getItemFolderId(id) to point
        }
    }

    object PointDisplay {

        /**
         * Shows [point] in the point detail, as a tap on the map does: on the map activity it is
         * selected in place, elsewhere it opens in the detail dialog. With no activity at hand
         * the app's current context is used.
         */
        fun show(activity: Context?, point: Point) {
            PointDetailsUi.showPoint(activity ?: AppContextHolder.context, point, PointDetailsAction.NOTHING)
        }
    }
}
