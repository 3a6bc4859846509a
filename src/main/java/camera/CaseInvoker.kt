/*
 * Maps an integer kind, fixed when the object is built, to one of many small actions, all behind a
 * single one-argument function type. Each call casts its argument to the type that kind expects
 * and either returns a value or returns Unit after a side effect. The actions include configuring
 * an OkHttp client builder, testing a request's "auth" header, registering a map item, building
 * dropdown entries, checking port text, naming GATT services and building or reading activity
 * intents. Kinds with no branch throw IllegalStateException.
 */
package camera

import android.content.Intent
import androidx.activity.result.ActivityResult
import app.browse.SearchModifier
import app.context.AppContextHolder
import app.di.AppComponentImpl
import app.di.DrariNoEntryPoint
import app.di.viewPointsProvider
import app.geo.intent.PointUtils
import network.MediaTimeoutInterceptor
import app.http.auth.AuthInterceptor
import app.listing.ListItemParams
import app.map.action.MapContent
import app.map.items.Equipment
import app.overlay.GeometryOverlayItem
import app.overlay.MapItem
import app.search.SearchFragment
import app.settings.set
import app.store.items.ItemRegistry
import app.text2.BooleanStrings
import app.ui4.ViewUtils
import app.ui6.AnnotatedText
import app.ui6.DropdownItemParams
import dagger.hilt.EntryPoints
import app.viewpoints.ViewPointsCallback
import app.viewpoints.ViewPointsProvider
import ble.gatt.GattUtils
import com.dradenia.android.library.dbData.domain.model.FolderContent
import com.dradenia.android.library.drariNoV1.view.DbPoiActivity
import com.dradenia.android.library.ntrip.service.model.MsgFormat
import com.dradenia.android.library.ntrip.service.model.Protocol
import ntrip.DataChannels
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.UUID

/**
 * Because kind is a val, one instance runs the same branch on every call.
 */
class CaseInvoker(val kind: Int) : Function1<Any?, Any?> {
    /**
     * The casts are unchecked until run time, so an argument of the wrong type, or a null where a
     * branch needs a value, throws instead of returning.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        1 -> {
            (p1 as GeometryOverlayItem).paintEnabled = true
            Unit
        }
        2 -> {
            (p1 as Function0<*>).invoke()
            Unit
        }
        // Returns the argument itself.
        4 -> p1
        6 -> {
            // Changes the caller's builder in place, so the client must be built after this call.
            // The app's own configuration is applied first, then the auth interceptor, then the
            // media timeout interceptor for the full version only. OkHttp runs its interceptors in
            // the order they were added.
            val builder = p1 as OkHttpClient.Builder
            AppContextHolder.app.configureHttpClient(builder)
            AppContextHolder.app
            // requests are let through by the value of their "auth" header
            builder.interceptors().add(AuthInterceptor { request: Request ->
                (request.headers.values("auth").firstOrNull() as String?)?.let { BooleanStrings.isBooleanTrue(it) } ?: false
            })
            if (ItemRegistry.getBasicItem().isFullVersion)
                builder.interceptors().add(MediaTimeoutInterceptor())
            Unit
        }
        // Looks only at the first "auth" header value, so a request without that header yields
        // false.
        7 -> (p1.let { it as Request }.headers.values("auth").firstOrNull() as String?)?.let { BooleanStrings.isBooleanTrue(it) } ?: false
        8 -> {
            val itemManager = (p1 as MapContent).itemManager
            // The map item is registered under a fixed key with its own priority.
            val item: MapItem = Equipment(
                ViewPointsCallback(
                    (EntryPoints.get(
                        AppContextHolder.app,
                        DrariNoEntryPoint::class.java
                    ) as AppComponentImpl).viewPointsProvider.get() as ViewPointsProvider,
                    3
                )
            )
            itemManager.addItem("MAP_ITEM_DRARINO_REFRESHER", item, item.priority)
            Unit
        }
        // first() throws NoSuchElementException when the format list is empty.
        9 -> DropdownItemParams(text = AnnotatedText((p1 as MsgFormat).formats.first() as String))
        11 -> DropdownItemParams(text = AnnotatedText((p1 as Protocol).title))
        12 -> Unit
        // For example, "80" gives false, while "0", "70000" and "abc" each give true. The last
        // gives true because toIntOrNull returns null for it.
        13 -> {
            // true when the text is not a valid port number
            (p1 as String).toIntOrNull()?.let { it !in 1..65535 } ?: true
        }
        16 -> {
            (p1 as String).toIntOrNull()?.let { it !in 1..65535 } ?: true
        }
        17 -> {
            // Stores the flag and returns false whatever its value.
            DataChannels.channelC.set(p1 as Boolean)
            false
        }
        18 -> DropdownItemParams(text = AnnotatedText(ViewUtils.toDisplayTextDefault(p1.let { it as ListItemParams }.title).toString()))
        19 -> {
            // When the UUID is not found, the returned text includes the UUID's own string form.
            GattUtils.findByUuid(p1.let { it as UUID })?.name ?: "Unknown service: $p1"
        }
        20 -> {
            GattUtils.findByUuid(p1.let { it as UUID })?.name ?: "Unknown service: $p1"
        }
        21 -> null
        22 -> p1.let { it as SearchModifier }.id
        24 -> {
            // requireActivity throws IllegalStateException if the fragment is not attached to an
            // activity.
            Intent(p1.let { it as SearchFragment }.requireActivity(), DbPoiActivity::class.java).apply { putExtra("startSearch", true) }
        }
        // Returns null when the result carries no data intent.
        25 -> p1.let { it as ActivityResult }.data?.let { PointUtils.getPointFromIntent(it, "point") }
        // Cases 0, 3, 5, 10, 14, 15, 23 and 26 to 28 and the old else branch: no site of the
        // program builds them; their lines stand unchanged in CaseInvokerUnresolved.kt.
        else -> throw IllegalStateException("CaseInvoker: case $kind not written")
    }
}
