package app.map.util

import android.text.SpannableStringBuilder
import app.listing.ListItemParams
import app.map.layers.OnlineMapLayer
import com.dradenia.locus.maps.services.ProviderSimple
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import java.io.File
import weltatra.android.locus.R

/**
 * Builds the rows of the map manager lists. Each row carries its map source as payload, which is
 * what MapSourceAdapter binds (image, type and country hints, item menu) and what the click
 * handlers of the map manager open.
 */
object ConfigFactory {

    /**
     * Row of a local (offline) map. Titled by the map's title, or by its file name when the map
     * has none; the folder of the file is the subtitle.
     */
    @JvmStatic
    fun createMapItem(map: MapSourceInfo): ListItemParams {
        return ListItemParams(0L).apply {
            val file = File(map.filePath)
            title = map.title.ifBlank { file.name }
            subtitle = file.parent ?: ""
            extra = R.drawable.ic_map
            payload = map
        }
    }

    /**
     * Row of a local map as the map choosers list it (the same row as [createMapItem]).
     */
    @JvmStatic
    fun createListItem(map: MapSourceInfo): ListItemParams = createMapItem(map)

    /**
     * Row of an online map: "name - variant", as the map panels show it. The "Blank" map has no
     * title text.
     */
    @JvmStatic
    fun createOnlineItem(layer: OnlineMapLayer): ListItemParams {
        return ListItemParams(layer.mapId.toLong()).apply {
            val sb = SpannableStringBuilder()
            if ("Blank" != layer.name) {
                sb.append(layer.name)
                if (layer.variant.isNotEmpty()) {
                    sb.append(" - ").append(layer.variant)
                }
            }
            title = sb
            extra = R.drawable.ic_map
            payload = layer
        }
    }

    /**
     * Row of a web-service provider (WMS, WMTS or WFS): its name with the service type and host
     * as subtitle.
     */
    @JvmStatic
    fun createProviderItem(provider: ProviderSimple): ListItemParams {
        return ListItemParams(0L).apply {
            title = provider.name.ifBlank { provider.url }
            subtitle = provider.type.name + " - " + provider.hostName()
            extra = R.drawable.ic_map
            payload = provider
        }
    }
}
