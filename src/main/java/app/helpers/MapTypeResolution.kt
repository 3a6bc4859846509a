package app.helpers

import android.content.pm.ResolveInfo
import addmaps.MapProviderType
import app.map.codec.OfflineSqliteMap
import app.nortarex.DualAdapterSubItem
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import app.util7.AppUtils

// Moved from AppHelpersUnresolved.kt for the map manager's item kinds (itemtypes.MapItemTypes); a special source is
// one that AppUtils.isSpecialMapSource names, as the map manager's screen reads it.
/**
 * Any List counts as a pack, whatever its elements. For a map source, the special flag decides
 * between vector and personal.
 */
fun DualAdapterSubItem.resolveMapType() : MapProviderType {
    return when(val d = extraData) {
        is OfflineSqliteMap -> MapProviderType.VECTOR
        is List<*> -> MapProviderType.VECTOR_V3_PACK
        is MapSourceInfo -> when (AppUtils.isSpecialMapSource(d)) {
            true -> MapProviderType.VECTOR
            false -> MapProviderType.PERSONAL
        }
        is ResolveInfo -> MapProviderType.PERSONAL_API
        else -> {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(
                    Logger.buildTag(category, null),
                    "getMapType($extraData, unknown type of map",
                    null,
                )
            }
            MapProviderType.UNKNOWN
        }
    }
}
