package pointsave

import app.geo.intent.PointUpdateListener
import app.geo.intent.PointUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import locus.api.objects.geoData.Point

/**
 * Result of saving an edited point ([app.pointedit.PointEditor.savePoint]). A saved point that the
 * map shows is put there again, so the map shows the edited name, icon and location; points that
 * live on the map only (saved with folder -1) get their edits this way. A failed save is logged.
 *
 * @param point the point being saved
 */
class PointSaveCallback(private val point: Point) : PointUpdateListener {

    override fun onPointUpdated(point: Point, z: Boolean) {
        if (z) {
            if (PointUtils.isPointVisible(this.point)) {
                PointUtils.updatePointInMap(this.point, true)
            }
        } else {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(
                    Logger.buildTag(category, null),
                    "savePoint(${this.point}), point not saved",
                    null
                )
            }
        }
    }
}
