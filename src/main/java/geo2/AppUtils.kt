package geo2

import app.nortarex.DualAdapterSubItem
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import java.io.File

/**
 * Rows of the map manager's lists of offline maps.
 */
object AppUtils {

    /**
     * Row of the offline map [source]: keyed by its file, enabled while it is the map shown now
     * ([actualPath], the path MapContent.getActual() gives), holding [source] as its extra data.
     * Its icon is the map's preview file, or the resource of its source type when it has none.
     *
     * @param isSubType the row lists one of the variants of a split map under the map's own group:
     * variants share the map's title, so the row is named after its file instead
     */
    @JvmStatic
    fun createMapSourceItem(source: MapSourceInfo, actualPath: String?, isSubType: Boolean): DualAdapterSubItem {
        val name = if (isSubType) File(source.filePath).nameWithoutExtension else source.title
        val item = DualAdapterSubItem(source.filePath, 0, name.ifBlank { source.title }, null)
        if (source.dataPath.isNotBlank()) {
            item.desc = source.dataPath
        }
        when (val key = source.sourceKey) {
            is Int -> item.imageRes = key
            is String -> item.imageUri = key
        }
        item.enabled = actualPath != null && actualPath == source.filePath
        item.extraData = source
        return item
    }
}
