package searchitems

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.location.LocationProvider
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.toBitmap
import com.dradenia.locus.utils.FormatUtils
import geo.model.GeoItem

/**
 * The kinds of search hits that the results list above the map shows, under the names the list
 * uses, and the parts of one result row.
 */

/** A category hit: choosing it searches that category ([model.CategoryHit]). */
typealias CategoryResult = model.CategoryHit

/** A place hit ([model.PlaceHit]). */
typealias PlaceResult = model.PlaceHit

/** A POI hit, the search's point with an id ([geo.model.TrackPoint], made by mapper.toMapPoi). */
typealias PointResult = geo.model.TrackPoint

/** The title of a result row: the hit's name, on one line. */
@Composable
fun SearchItemTitle(item: GeoItem) {
    Text(
        text = item.title.orEmpty(),
        style = MaterialTheme.typography.bodyLarge,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/** The second line of a result row, at most two lines. */
@Composable
fun SearchItemDescription(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * The icon of a result row: the hit's icon, which the search gives as an address (a category's
 * [model.CategoryHit.iconName], a place's or POI's normal icon, the one its map point is drawn
 * with). It is loaded by the app's image loader; until it is loaded, or when it can't be, the
 * row shows no icon.
 */
@Composable
fun SearchItemIcon(item: GeoItem) {
    val address = iconAddress(item)
    val context = LocalContext.current
    val bitmap by produceState<Bitmap?>(null, address) {
        value = if (address.isNullOrBlank()) {
            null
        } else {
            val request = ImageRequest.Builder(context).data(address).build()
            SingletonImageLoader.get(context).execute(request).image?.toBitmap()
        }
    }
    bitmap?.let {
        Image(
            bitmap = it.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier.size(ICON_SIZE.dp)
        )
    }
}

/**
 * The end of a result row: how far the hit is from the last known location of the device. Shown
 * only when both are known.
 */
@Composable
fun SearchItemTrailing(item: GeoItem) {
    val here = LocationProvider.lastLocation() ?: return
    val there = item.toLocation() ?: return
    Text(
        text = formatDistance(here.distanceTo(there).toDouble()),
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        maxLines = 1
    )
}

/** Size of a row's icon, in dp. */
private const val ICON_SIZE = 32

private fun iconAddress(item: GeoItem): String? = when (item) {
    is model.CategoryHit -> item.iconName
    is geo.model.HitPoint -> item.label
    is geo.model.TrackPoint -> item.label
    else -> null
}

/** Metres below one kilometre, kilometres with one decimal above it. */
internal fun formatDistance(metres: Double): String =
    if (metres < 1000.0) {
        FormatUtils.formatNumber(metres, 0) + " m"
    } else {
        FormatUtils.formatNumber(metres / 1000.0, 1) + " km"
    }
