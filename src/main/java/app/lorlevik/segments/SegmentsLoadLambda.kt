package app.lorlevik.segments

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.feature.lorlevik.view.SelectSegmentsMapActivity
import app.ui4.ElmeVioEvent
import app.events.CloseEvent as TrackEditorFinished
import app.overlay.GeometryOverlayItem

/**
 * Kind 0 receives the loaded segment list; every other kind receives track editor events.
 */
class SegmentsLoadLambda(private val kind: Int, private val activity: SelectSegmentsMapActivity) :
  suspend (Any?) -> Unit {
  override suspend fun invoke(value: Any?) {
    when (kind) {
      0 -> {
        val segments = value as List<GeometryOverlayItem>
        val category = LogCategory.CORE
        if (category.minLevel.priority <= 3) {
          (Logger.instance ?: LoggerDefault).debug(
            Logger.tag(category, null),
            "onCreate(), mapView: " + activity.mapContent,
            null
          )
        }
        // From its callers: this version has no map-item container, and the map's item store keeps
        // one item per name, so each segment goes in under the segments key plus its id (as
        // LocalMapLayer keys its coverage items); the map content is the screen's own.
        for (segment in segments) {
          activity.mapContent.itemManager.addItem("MAP_ITEM_BRH_SEGMENTS_" + segment.item.id, segment, segment.priority)
        }
        // The repaint makes them visible at once.
        activity.mapContent.repaintView()
      }
      else -> {
        val event = value as ElmeVioEvent
        // Only a finished event closes the activity; other events are ignored.
        if (event is TrackEditorFinished) {
          activity.finish()
        }
      }
    }
  }
}
