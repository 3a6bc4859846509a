package app.maputil

import androidx.core.content.pm.PackageInfoCompat
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.error.ErrorInfo
import app.geocode.AddressLookup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import app.list.ListItemParams
import app.listing.ItemIcon
import app.listing.ItemSubtitle
import app.listing.ItemTitle
import app.listing.ListItemRow
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.locus.util2.LocusUtils
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import com.dradenia.locus.basic.features.quickBookmark.BookmarkDefinition
import java.io.File
import java.util.Locale
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

/**
 * Small helpers around the app's version, point addresses, the offline address of a place and the
 * texts of an error.
 */
object MapUtils {

    /** Parameter keys of a point's address fields, as AddressLookup reads and writes them. */
    private val ADDRESS_KEYS = 50..54

    /** The ad-consent state of the app, from the consent SDK (ads code: AdsConsent, ConsentFormLoader). */
    @JvmStatic
    fun getConsentInfo(context: Context): ConsentInformation {
        return UserMessagingPlatform.getConsentInformation(context)
    }

    /** Version code of the installed app (0 when it cannot be read). */
    @JvmStatic
    fun getVersionCode(): Int {
        return try {
            val app = AppContextHolder.app
            val info = app.packageManager.getPackageInfo(app.packageName, 0)
            PackageInfoCompat.getLongVersionCode(info).toInt()
        } catch (e: Exception) {
            0
        }
    }

    /** True when [point] carries at least one non-empty address field. */
    @JvmStatic
    fun hasAddressInfo(point: Point): Boolean {
        return ADDRESS_KEYS.any { !point.b(it).isNullOrEmpty() }
    }

    /**
     * Address of [loc] found in the offline address databases, formatted as layout [kind] of
     * [AddressLookup.formatAddressLines] (2 city, 3 street and city, 4 country ...), parts joined
     * by ", ". Null when no offline address is known there or the layout gives no text.
     */
    @JvmStatic
    fun formatCoordinateText(kind: Int, loc: Location): String? {
        // AddressLookup takes the longitude first, as all its callers pass it.
        val point = AddressLookup.getFirstPoint(loc.E0, loc.Z, 1) ?: return null
        return AddressLookup.formatAddressLines(kind, ", ", point, false).ifEmpty { null }
    }

    /**
     * Headline of [error] for an info screen: its title, else its message, else "Unexpected
     * problem".
     */
    @JvmStatic
    fun getErrorDisplayText(error: ErrorInfo): CharSequence {
        return error.title?.takeIf { it.isNotBlank() }
            ?: error.message?.takeIf { it.isNotBlank() }
            ?: ResourceUtils.getStringRes(R.string.unexpected_problem)
    }

    /**
     * Text below the headline of [getErrorDisplayText]: the message (when the title took the
     * headline) and [details], one per line, followed by the error's code when it has one.
     */
    @JvmStatic
    fun buildErrorDetails(error: ErrorInfo, details: CharSequence?): CharSequence {
        val text = StringBuilder()
        if (!error.title.isNullOrBlank() && !error.message.isNullOrBlank()) {
            text.append(error.message)
        }
        if (!details.isNullOrBlank()) {
            if (text.isNotEmpty()) text.append('\n')
            text.append(details)
        }
        if (error.code != ErrorInfo.CODE_OK && error.code != -1) {
            if (text.isNotEmpty()) text.append(' ')
            text.append('(').append(error.code).append(')')
        }
        return text
    }

    /**
     * Opens the web page of the quick bookmark [bookmark] from [activity]. The URL may hold the
     * current map view: {mapLat} and {mapLon} (map centre, degrees) and {mapZoom} (map zoom level).
     * The page opens in the app the bookmark names ([BookmarkDefinition.targetPackage]), or in any
     * app that shows web pages when it names none or that app is not installed.
     */
    @JvmStatic
    fun launchBookmarkUrl(activity: Activity, bookmark: BookmarkDefinition) {
        var url = bookmark.url
        if (LocusUtils.isMapStateInitialized()) {
            val mapContent = LocusUtils.getMapContent()
            val center = mapContent.cameraState.getLocation()
            url = url
                .replace("{mapLat}", String.format(Locale.ROOT, "%.6f", center.latitude))
                .replace("{mapLon}", String.format(Locale.ROOT, "%.6f", center.longitude))
                // internal levels are tile zoom + 8
                .replace("{mapZoom}", (mapContent.getCameraZoom() - 8).toString())
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (bookmark.targetPackage.isNotBlank()) {
            intent.setPackage(bookmark.targetPackage)
        }
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // the named app is missing: let the system pick one
            try {
                intent.setPackage(null)
                activity.startActivity(intent)
            } catch (e2: ActivityNotFoundException) {
                ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).apply {
                    text = ResourceUtils.getStringRes(R.string.no_apps_available)
                }.show(0L)
            }
        }
    }

    /**
     * Adds the visible list items (other elements and nulls are skipped) to [scope] as list rows:
     * title, the subtitle when it is not empty, and a click that hands the item to [onClick].
     * [mask] picks the extras a row shows: 2 the description as a further line, 4 the icon,
     * 8 the indicator at the end.
     */
    @JvmStatic
    fun addItems(scope: LazyListScope, items: List<*>?, onClick: Function1<ListItemParams, Any?>, mask: Int) {
        val rows = items.orEmpty().filterIsInstance<ListItemParams>().filter { it.visible }
        scope.items(rows.size) { index ->
            val item = rows[index]
            val title = item.title ?: item.subtitle
            val subtitle = if (item.title != null && item.subtitle.value.isNotEmpty()) item.subtitle else null
            val description = if (mask and 2 != 0) item.description else null
            val icon = if (mask and 4 != 0) item.icon else null
            val indicator = if (mask and 8 != 0) item.indicator else null
            ListItemRow(
                title = { ItemTitle(title) },
                subtitle = if (subtitle != null || description != null) {
                    {
                        if (subtitle != null) ItemSubtitle(subtitle)
                        if (description != null) ItemSubtitle(description)
                    }
                } else null,
                icon = if (icon != null) { { ItemIcon(icon) } } else null,
                trailing = if (indicator != null) { { ItemIcon(indicator) } } else null,
                modifier = Modifier.clickable { onClick.invoke(item) },
            )
        }
    }

    /**
     * Gets the online map [mapId] ready ([app.dispatch2.MapUtils.runWithMapCallback]; with
     * [reloadDefinitions] the online map definitions are read again first) and then tells
     * [onResult] on the main thread whether the map can be shown. When it can't, the user has
     * already been told why ([app.dispatch2.MapUtils.handleMapError]).
     */
    @JvmStatic
    fun runWithMapCallback(activity: Activity?, mapId: Int, reloadDefinitions: Boolean, onResult: (Boolean) -> Unit) {
        app.dispatch2.MapUtils.runWithMapCallback(activity, mapId, reloadDefinitions) { error, layer ->
            if (!error.isOk) {
                app.dispatch2.MapUtils.handleMapError(error, layer)
            }
            onResult(error.isOk)
        }
    }

    /**
     * From its callers (the importers' acceptFile: LocalTrackRecorder passes true, as it loads the
     * file's items into memory as a map overlay; FolderTrackRecorder passes false, as it writes them
     * into the database): a file is accepted when it can be read and its size fits the room the
     * import has - the memory this process may still allocate when the items are kept in memory,
     * else the free space of the app's internal storage that holds its databases. No file of this
     * version gives a fixed limit, so none is set. A refused file is skipped with a log entry, as
     * Utils.importFiles does with a file of an unknown format.
     */
    @JvmStatic
    fun checkFileSizeLimit(file: File, inMemory: Boolean): Boolean {
        if (!file.isFile || !file.canRead()) {
            android.util.Log.w("MapUtils", "checkFileSizeLimit(), not a readable file: ${file.absolutePath}")
            return false
        }
        val room = if (inMemory) {
            val runtime = Runtime.getRuntime()
            runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory())
        } else {
            AppContextHolder.app.filesDir.usableSpace
        }
        if (file.length() > room) {
            android.util.Log.w("MapUtils", "checkFileSizeLimit(), file too big: ${file.absolutePath}, " +
                    "size: ${file.length()}, room: $room, inMemory: $inMemory")
            return false
        }
        return true
    }
}
