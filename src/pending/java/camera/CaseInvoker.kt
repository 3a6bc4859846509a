package camera

import android.content.Intent
import androidx.activity.result.ActivityResult
import app.ads.Purchase
import app.browse.SearchModifier
import app.context.AppContextHolder
import app.di.AppComponentImpl
import app.di.DrariNoEntryPoint
import app.geo.intent.PointUtils
import network.MediaTimeoutInterceptor
import app.http.auth.AuthInterceptor
import app.listing.ListItemParams
import app.logging.Loggable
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
import app.compose5.b0_2
import app.compose5.l_2
import app.compose5.q0_2
import java.util.UUID

/**
 * Each kind casts p1 to the type its branch expects; any other type throws ClassCastException.
 */
class CaseInvoker(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> EmailCredentials.DEFAULT
        1 -> {
            (p1 as GeometryOverlayItem).paintEnabled = true
            Unit
        }
        2 -> {
            (p1 as Function0<*>).invoke()
            Unit
        }
        3 -> (p1 as Loggable).javaClass.simpleName
        4 -> p1
        5 -> {
            p1 as l_2
            b0_2(q0_2.e(null, 3), q0_2.f(null, 3))
        }
        6 -> {
            val builder = p1 as OkHttpClient.Builder
            // The app configures the builder first, so interceptors it adds run before the auth
            // check added below.
            AppContextHolder.app.configureHttpClient(builder)
            AppContextHolder.app
            // requests are let through by the value of their "auth" header
            builder.interceptors().add(AuthInterceptor { request: Request ->
                (request.headers.values("auth").firstOrNull() as String?)?.let { BooleanStrings.isBooleanTrue(it) } ?: false
            })
            // The media timeout interceptor is only installed for the full version.
            if (ItemRegistry.getBasicItem().isFullVersion)
                builder.interceptors().add(MediaTimeoutInterceptor())
            Unit
        }
        // Same rule as the auth interceptor above; a request without an "auth" header gives false.
        7 -> (p1.let { it as Request }.headers.values("auth").firstOrNull() as String?)?.let { BooleanStrings.isBooleanTrue(it) } ?: false
        8 -> {
            val itemManager = (p1 as MapContent).itemManager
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
        9 -> DropdownItemParams(text = AnnotatedText((p1 as MsgFormat).formats.first() as String))
        10 -> qn0.o_2.Z0(p1 as String)
        11 -> DropdownItemParams(text = AnnotatedText((p1 as Protocol).title))
        12 -> Unit
        13 -> {
            // true when the text is not a valid port number
            (p1 as String).toIntOrNull()?.let { it !in 1..65535 } ?: true
        }
        14 -> qn0.o_2.Z0(p1 as String)
        15 -> qn0.o_2.Z0(p1 as String)
        // Same port rule as kind 13: "0" or "70000" gives true, and a null parse result also gives
        // true.
        16 -> {
            (p1 as String).toIntOrNull()?.let { it !in 1..65535 } ?: true
        }
        17 -> {
            DataChannels.channelC.set(p1 as Boolean)
            // The flag is stored, and this kind always returns false.
            false
        }
        18 -> DropdownItemParams(text = AnnotatedText(ViewUtils.toDisplayTextDefault(p1.let { it as ListItemParams }.title).toString()))
        19 -> {
            // An unknown UUID still gets a label, with the UUID text appended.
            GattUtils.findByUuid(p1.let { it as UUID })?.name ?: "Unknown service: $p1"
        }
        20 -> {
            GattUtils.findByUuid(p1.let { it as UUID })?.name ?: "Unknown service: $p1"
        }
        21 -> null
        22 -> p1.let { it as SearchModifier }.id
        // This returns a collapsed copy and leaves the passed folder content unchanged.
        23 -> p1.let { it as FolderContent }.copy(isExpanded = false, sortMode = fk0.z_2.a)
        24 -> {
            Intent(p1.let { it as SearchFragment }.requireActivity(), DbPoiActivity::class.java).apply { putExtra("startSearch", true) }
        }
        // A result that carries no data intent gives null.
        25 -> p1.let { it as ActivityResult }.data?.let { PointUtils.getPointFromIntent(it, "point") }
        26 -> {
            g2.d_2(bl0.f0_2.a(g2.u_2.b))
        }
        27 -> {
            g2.d_2(bl0.f0_2.a(g2.u_2.b))
        }
        // A purchase without a label shows "?"; every kind above 28 behaves the same way.
        28 -> p1.let { it as Purchase }.label ?: "?"
        else -> { p1.let { it as Purchase }.label ?: "?" }
    }
}
