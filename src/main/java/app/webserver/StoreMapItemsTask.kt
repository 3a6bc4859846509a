package app.webserver

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Base64
import animation.AnimationDuration
import animation.FitLocationsAction
import app.graphics.BitmapHelper
import app.graphics.DefaultOptions
import app.icons.IconLoader
import app.locus.util.AppHelpers
import app.map.action.MapContent
import app.map.action.QueueMode
import app.map.draw.MapPaints
import app.overlay.DisplayMode
import app.overlay.OverlayGroup
import app.store.StoreMapFragment
import app.store.StoreMapOverlay
import app.util5.ConvertUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logW
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail
import geometry.GeometryUtils
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.styles.GeoDataStyle
import org.locationtech.jts.geom.Envelope
import org.locationtech.jts.geom.GeometryFactory
import weltatra.android.locus.R
import locus.api.objects.extra.GeoDataStyles

/**
 * Puts the store [items] on the store map's own [map] content (the first commit's BackgroundTask
 * case 28, loadItemsToMap), in the coroutine that calls it: StoreMapFragment.applyState launches it
 * on Dispatchers.Default and cancels it when a newer item list arrives.
 */
internal suspend fun BackgroundTask(map: MapContent, fragment: StoreMapFragment, items: List<*>) {
    loadStoreItemsToMap(map, fragment, items as List<StoreDataItem>)
}

/** Name of the store items' map item in the map content's item store. */
private const val STORE_ITEMS_NAME = "MIOT_STORE_AREA_PREVIEWS"

/**
 * Icon styles of the store items, per icon URL. A failed load is not cached, so it is tried again
 * on the next load and the point keeps a null style meanwhile.
 */
private val storeIconStyles = HashMap<String, GeoDataStyle>()

/**
 * Builds one point per item that has a geometry (at the geometry's centre, with the item under
 * "item" or "itemDetail" and the geometry under "geometry", as the fragment and its overlay read
 * them), styles it with the item's icon, or for a group (an item whose name is its count) with the
 * grouping symbol labelled with the count, and shows them all at once in a new StoreMapOverlay.
 * The map zooms to the items' bounds only on the first load; later loads only refresh it.
 */
private fun loadStoreItemsToMap(map: MapContent, fragment: StoreMapFragment, items: List<StoreDataItem>) {
    val start = System.currentTimeMillis()
    val group = OverlayGroup()
    val layer = StoreMapOverlay(fragment, map)
    layer.isClickable = false
    layer.clusterMode = DisplayMode.DISABLE
    group.addLayer("pmi", layer)
    val points = ArrayList<Point>()
    var bounds: Envelope? = null
    for (item in items) {
        val geom = item.geom
        val bytes = if (!geom.isNullOrEmpty()) Base64.decode(geom, Base64.DEFAULT) else null
        val geometry = if (bytes != null && bytes.isNotEmpty()) GeometryUtils.INSTANCE.fromWkb(bytes) else null
        if (geometry == null) {
            logW("loadItemsToMap($item), unable to load items", LogCategory.CORE)
            continue
        }
        val centre = geometry.centroid
        val location = Location(centre.y, centre.x)
        val point = Point(item.name, location)
        // The id comes from the item id's text, always positive and at least 1,000,000,000.
        point.a = Math.abs(item.itemId.toString().hashCode().toLong()) + 1000000000L
        if (item is StoreDataItemDetail) {
            point.v(item, "itemDetail")
        } else {
            point.v(item, "item")
        }
        point.v(geometry, "geometry")
        points.add(point)
        point.f = if (ConvertUtils.parseInt(0, item.name) != 0) groupStyle(item.name) else iconStyle(item.iconUrl)
        val envelope = geometry.envelopeInternal
        if (bounds == null) bounds = Envelope(envelope) else bounds.expandToInclude(envelope)
    }
    // Points are added only after every item is built, so a skipped item leaves nothing behind.
    for (point in points) {
        layer.addPoint(point)
    }
    logD("loadItemsToMap(), ${points.size} items in ${System.currentTimeMillis() - start} ms", LogCategory.CORE)
    val itemStore = map.getItems()
    // Read before the item is replaced, so the map zooms only on the first load.
    val shown = itemStore.hasItem(STORE_ITEMS_NAME)
    itemStore.addItem(STORE_ITEMS_NAME, group, group.priority)
    val area = bounds
    if (!shown && area != null) {
        val action = FitLocationsAction(GeometryFactory().toGeometry(area), null, 6)
        action.duration = AnimationDuration.LONG
        map.enqueueAction(action, QueueMode.FORCE_CLEAR_QUEUE)
        return
    }
    map.refresh()
}

/** The grouping symbol at the icon size, as the store map fragment loads it for its groups. */
private val groupSymbol: Bitmap by lazy {
    AppHelpers.scaleBitmapToWidth(
        BitmapHelper.loadResourceBitmap(R.drawable.var_grouping_symbol),
        DefaultOptions.ICON_SIZE.toPixels()
    )
}

/** The grouping symbol with the group's [count] text centred on it (outline first, then fill). */
private fun groupStyle(count: String): GeoDataStyle? {
    val bitmap = groupSymbol.copy(Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(bitmap)
    val x = bitmap.width / 2.0f
    val paint = MapPaints.textPaint
    // The baseline that centres the text vertically.
    val y = (paint.textSize - paint.descent()) / 2.0f + bitmap.height / 2.0f
    canvas.drawText(count, x, y, MapPaints.textBorderPaint)
    canvas.drawText(count, x, y, paint)
    val style = GeoDataStyles.fromBitmap(bitmap, false)
    style?.d(2)
    return style
}

/** The item's icon as a point style, loaded at the map icon size and cached per URL. */
private fun iconStyle(iconUrl: String?): GeoDataStyle? {
    if (iconUrl.isNullOrEmpty()) return null
    synchronized(storeIconStyles) {
        storeIconStyles[iconUrl]?.let { return it }
    }
    val bitmap = IconLoader.load(iconUrl, DefaultOptions.ICON_SIZE, false) ?: return null
    val style = GeoDataStyles.fromBitmap(bitmap, false) ?: return null
    style.d(0)
    synchronized(storeIconStyles) {
        storeIconStyles[iconUrl] = style
    }
    return style
}
