package app.lorlevik.segments

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.feature.lorlevik.view.SelectSegmentsMapActivity
import app.ui4.ElmeVioEvent
import editor.TrackEditorFinished
import app.overlay.GeometryOverlayItem
import mapitems.MapItemsContainer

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
        if (category.minPriority.value <= 3) {
          (Logger.instance ?: LoggerDefault).debug(
            Logger.buildTag(category, null),
            "onCreate(), mapView: " + activity.mapContent,
            null
          )
        }
        val container = MapItemsContainer()
        for (segment in segments) {
          container.put(segment.item.id, segment)
        }
        // Segments go in under one fixed key, and the repaint makes them visible at once.
        activity.mapContent.mapItems().addItems("MAP_ITEM_BRH_SEGMENTS", container, container.priority)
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
