package app.library.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import app.geo.GeoRect
import app.loader.BaseMapRenderer
import app.loader.PrepareDataJob
import app.loader.ScopedLoader
import app.map.action.MapContent
import app.map3.MapLayer
import app.ui6.ComponentsKt
import app.ui6.EnabledAction
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.crossfade
import coil3.size.Size
import coil3.toBitmap
import kotlinx.coroutines.launch

/**
 * The bodies of the kinds of [ContentFactory] that the program builds.
 */
object ContentFactoryCases {

    /**
     * Kind 2: loads the label data of an offline vector map for the area that [mapContent] shows,
     * into [source], the label loader that BaseMapRenderer.withLabelRenderer2 hands in with the
     * map [layer].
     */
    @JvmStatic
    fun loadLabels(mapContent: MapContent, source: ScopedLoader, layer: MapLayer) {
        val corners = mapContent.positionProvider.getCorners()
        // The layer zoom is lowered by 8 before loading, so a layer zoom of 15 loads areas
        // at level 7.
        val zoomLevel = layer.zoomLevel - 8
        val first = corners[0]
        val firstLon = first.longitude
        val second = corners[1]
        val secondLon = second.longitude
        val secondLat = second.latitude
        // a span crossing the 180th meridian keeps the wider of its two parts
        val bounds = if (firstLon <= secondLon) {
            GeoRect(firstLon, first.latitude, secondLon, secondLat)
        } else if (180.0 - firstLon >= secondLon + 180.0) {
            // Reached when the span crosses the meridian and its eastern part is at least
            // as wide. For example, firstLon 170 and secondLon -175 give 10 against 5, so
            // the bounds run from 170 to 180.
            GeoRect(firstLon, first.latitude, 180.0, secondLat)
        } else {
            // Here the western part is wider. For example, firstLon 175 and secondLon -160
            // give 5 against 20, so the bounds run from -180 to -160.
            GeoRect(-180.0, first.latitude, secondLon, secondLat)
        }
        // Narrowing to a byte expects the level to fit within -128..127.
        val zoom = zoomLevel.toByte()
        val projection = BaseMapRenderer.buildViewport(mapContent)
        // The previous load is cancelled before the new job is stored, so source.job
        // only ever refers to the job started last.
        source.job?.cancel(null)
        source.job = source.scope.launch {
            PrepareDataJob(source, bounds, zoom, projection).prepareAndSetData()
        }
    }

    /**
     * Kind 27: the painter of the remote image at [url] (RemoteUriImage's content), remembered in
     * [composer].
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun remoteImagePainter(url: String, zoom: ComponentsKt, composer: Composer): Painter {
        val block: @Composable () -> Painter = { rememberRemoteImagePainter(url, zoom) }
        return ((block as Any) as Function2<Composer, Int, Painter>).invoke(composer, 0)
    }
}

/**
 * The painter of the image at [url], loaded by the app's image loader with a 200 ms crossfade:
 * transparent until the image is there (and when it fails). Only zoomable content
 * ([EnabledAction]) loads the image at its original size; other content keeps the request's
 * default size.
 */
@Composable
internal fun rememberRemoteImagePainter(url: String, zoom: ComponentsKt): Painter {
    val context = LocalContext.current
    val zoomable = zoom is EnabledAction
    val painter by produceState<Painter>(ColorPainter(Color.Transparent), url, zoomable) {
        val builder = ImageRequest.Builder(context)
            .data(url)
            .crossfade(200)
        if (zoomable) {
            builder.size(Size.ORIGINAL)
        }
        val result = SingletonImageLoader.get(context).execute(builder.build())
        if (result is SuccessResult) {
            value = BitmapPainter(result.image.toBitmap().asImageBitmap())
        }
    }
    return painter
}
