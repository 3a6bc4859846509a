package app.support2

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.ResultReceiver
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import android.widget.EditText

import androidx.activity.result.ActivityResult
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk

import androidx.activity.result.ActivityResultCallback as ResultCallback

import adsconfig.AdsFlags

import adsupport.OverlayEventReporter
import adsupport.WebMessageData

import analytics.MeasurementListener

import atomic.Atomics
import atomic.StateRef

import bezier.PathIndex
import bezier.PointPair
import bezier.SegmentData

import camera.QuirkRegistry

import com.android.billingclient.api.ProxyBillingActivityV2
import com.dradenia.locus.maps.core.MapConfig
import com.google.android.gms.common.api.internal.m
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.internal.ads.al_2
import com.google.android.gms.internal.ads.bh_2
import com.google.android.gms.internal.ads.di0
import com.google.android.gms.internal.ads.el_2
import com.google.android.gms.internal.ads.fx_2
import com.google.android.gms.internal.ads.j01
import com.google.android.gms.internal.ads.js0_2
import com.google.android.gms.internal.ads.kw_2
import com.google.android.gms.internal.ads.rr0_2
import com.google.android.gms.internal.ads.vr0_2
import com.google.android.gms.internal.ads.wa
import com.google.android.gms.internal.ads.xa_2
import com.google.android.gms.internal.play_billing.q_2
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.android.gms.tasks.TaskCompletionSource

import compose.RecordHolder
import compose.StateRecord

import content.ContentInfoAccess

import contentinfo.ContentInfoWrapper

import curves.ClosedSegment
import curves.PathElement
import curves.PathVisitor
import curves.Segment

import devices.DeviceList
import devices.DeviceSelection
import devices.DeviceVendor


import errors.ConfigException

import functional.ValueMapper

import items.ItemFactory
import items.ValueBox


import json.EncoderConfig
import json.ValueWriter

import keys.KeyFormat

import layout.MeasuredItem

import lazylist.ItemCallback
import lazylist.ItemContent
import lazylist.ItemProvider

import lifecycle.CreationOwner
import lifecycle.CreationState
import lifecycle.EventSink

import lists.OnItemCheckListener
import lists.OnItemChosenListener

import measurement.ConsentCodes
import measurement.ConsentState
import measurement.EventLogger
import measurement.LogEventTask
import measurement.MeasurementCore
import measurement.MeasurementLog
import measurement.MeasurementService

import nearest.NearestPointsScreen

import overlay.Corner
import overlay.MapOverlay

import parcel.ParcelCodec

import parsing.ParseUtils as NumberParser

import projections.EpsgRegistry
import projections.Projections

import render.Mesh
import render.TextureCache
import render.TextureParams

import scene.SceneGraph
import scene.SceneOptions

import settings.PrefStore

import snapshot.SnapshotThreads

import state.ValueState

import strings.Concat

import strings.StringUtils as StringChecks


import telemetry.LoggingClientImpl
import telemetry.LoggingServiceProxy

import text.StringBuilders

import textops.TextOps

import tiles.TilePosition

import units.TextSize
import units.TextSizeType

import webbridge.BoundaryCasts
import webbridge.MessagePort
import webbridge.PeerFactory

import xmlconfig.ConfigElement
import xmlconfig.ElementParser

import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.InvocationHandler
import java.util.HashMap
import java.util.Objects

import kotlin.jvm.internal.x_2

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import android.view.ContentInfo
import dialogs.LanguageDialog
import lists.ItemListView
import o.ListItem
import lists.OnItemActionListener
import settings.AppLanguage
import settings.ApplyLanguageTask
import tasks.AppTasks
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlin.jvm.internal.Ref.ObjectRef as b0_2
import iteration.IteratorSource

/**
 * Library internals that the first commit merges into [ObjectWrapper] (CameraX quirks, Play
 * services ads, measurement and telemetry, WebView message listeners, the billing proxy, Compose
 * lazy-list and text-unit internals, ...) and kinds that nothing in the program builds. They stay
 * here, out of the build, with their lines unchanged.
 */
open class ObjectWrapperLibraryCopies : WebMessageListenerBoundaryInterface, m, ResultCallback<Any?>, PathVisitor, EventLogger, wa,
    ContentInfoWrapper, OnItemCheckListener, RecordHolder, OnItemActionListener, ValueMapper,
    ElementParser, OnItemChosenListener, IteratorSource {

    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor() {
        kind = 1
        target = QuirkRegistry.all().get(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
    }
    /**
     * kind 29 makes toString print the ContentInfoCompat form. getSource, getFlags, getClipData
     * and getContentInfo need this ContentInfo target.
     */
    constructor(contentInfo: ContentInfo) {
        this.kind = 29
        this.target = contentInfo
    }

    constructor(editText: EditText) {
        kind = 17
        target = js0_2(editText)
    }

    /**
     * target is set before the listener, which receives this, is registered, so the listener
     * already finds the sink.
     */
    constructor(sdk: AppMeasurementSdk, sink: EventSink) {
        kind = 11
        target = sink
        sdk.a(MeasurementListener(this, 1))
    }

    /**
     * owner is not kept. The state starts at PENDING until markCreated replaces it.
     */
    constructor(owner: CreationOwner) {
        this.kind = 26
        target = Atomics.ref(CreationState.PENDING)
    }

    constructor(pathTracerView: MapOverlay, scene: SceneGraph, custom: SceneOptions) {
        kind = 2
        val paramsPath: TextureParams = TextureParams(pathTracerView.style.texture)
        paramsPath.mipmaps = false
        paramsPath.setWrapMode(-1, 1)
        TextureCache.get().load(pathTracerView.renderer, paramsPath)

        // waits until the scene is no longer locked
        synchronized(scene.lock) {}
        val right: Double = pathTracerView.corners.get(Corner.TR).x
        // dx and dy span the whole overlay, so the grid has a single cell. With TL at (10, 20), TR
        // at (110, 20) and BL at (10, 70), dx is 100 and dy is 50.
        val dx: Double = (right - pathTracerView.corners.get(Corner.TL).x) / 1.0
        val dy: Double = (pathTracerView.corners.get(Corner.BL).y - pathTracerView.corners.get(Corner.TL).y) / 1.0
        // The quad is a 2 by 2 grid of vertices with x, y and z, so 12 floats, plus 4 uv pairs, so
        // 8 floats. Vertex i + 2 * j starts at float i * 3 + j * 6.
        val nVertices = 6 * 2
        val vertices = FloatArray(nVertices)
        val uvs = FloatArray(4 * 2)
        var uvx: Float
        var uvy = 0.0f
        var y = 0.0
        for (j in 0..1) {
            uvx = 0.0f
            var x = 0.0
            for (i in 0..1) {
                vertices[i * 3 + j * 6] = x.toFloat()
                vertices[i * 3 + j * 6 + 1] = y.toFloat()
                vertices[i * 3 + j * 6 + 2] = 0.0f
                uvs[i * 2 + j * 4] = uvx
                uvs[i * 2 + j * 4 + 1] = uvy
                x += dx
                uvx += 1f
                // The clamp only changes the value after the last column, which is never written,
                // so the stored u values are 0 and 1.
                if (uvx > 1f) {
                    uvx = 1f
                }
            }
            y += dy
            uvy += 1f
            if (uvy > 1f) {
                uvy = 1f
            }
        }
        // The two triangles, 0-2-1 and 1-2-3, share the diagonal from vertex 1 to vertex 2 and
        // together cover the quad.
        val indices = intArrayOf(0, 2, 1, 1, 2, 3)
        val shape = Mesh(vertices, uvs, indices)
        val topLeft = pathTracerView.corners.get(Corner.TL)
        // Vertices are built from the origin. Moving them by the top-left corner places the
        // example quad from (10, 20) to (110, 70).
        shape.transform.translate(topLeft.x.toFloat(), topLeft.y.toFloat(), 0f)
        target = shape
        shape.attach(pathTracerView.renderer)
        shape.ready = true
    }

    companion object {

        @JvmStatic
        fun measureItem(wrapper: ObjectWrapper, index: Int): MeasuredItem {
            val provider = wrapper.target as ItemProvider
            // reads the content without registering the read in the current snapshot
            val snapshot = SnapshotThreads.current()
            val observer = snapshot?.readObserver()
            val nonObservable = SnapshotThreads.enterNonObservable(snapshot)
            val content: ItemContent = try {
                (provider.contentState as ValueState).value as ItemContent
            } finally {
                SnapshotThreads.restoreNonObservable(snapshot, nonObservable, observer)
            }
            return provider.measurer.measure(index, content.key, provider.constraints, ItemFactory(index, content))
        }

        @JvmStatic
        fun fromConsentString(value: String?): ObjectWrapper {
            val state: ConsentState =
                if (!TextUtils.isEmpty(value) && value!!.length <= 1) ConsentCodes.fromCode(value[0])
                else ConsentState.UNINITIALIZED
            return ObjectWrapper(state, 8)
        }
    }

    /**
     * Returns true for every key, including unknown keys and "zoom", which does nothing.
     */
    override fun applyProperty(element: ConfigElement, key: String): Boolean {
        val config: MapConfig = target as MapConfig
        when (key) {
            "projection" -> {
                // Blank text loads the default definition. Any other text sets the default code,
                // so the text's own value is not used.
                if (StringChecks.isBlank(element.text())) config.loadProjection(Projections.defaultDefinition())
                else config.projection = Projections.defaultCode()
            }

            "imageWidth" -> config.imageWidth = element.text().toInt()

            "epsg" -> {
                // The predicate also trims control characters. substring(5) drops five characters,
                // so "EPSG:4326" looks up 4326. Text shorter than five characters throws
                // StringIndexOutOfBoundsException.
                val uProj = element.text().trim { it <= ' ' }
                val projection = EpsgRegistry.find(NumberParser.parseInt(0, uProj.substring(5)))
                val epsgCodeProvider: String? = projection?.code()
                // An unknown code or an empty code string raises ConfigException naming the
                // trimmed text.
                if (epsgCodeProvider == null || epsgCodeProvider.isEmpty()) {
                    throw ConfigException(Concat.of("EPSG ", uProj, " is not supported!"))
                }
                config.projection = epsgCodeProvider
            }

            "name" -> {
                val key2 = TextOps.trimmed(element.text()).toString()
                config.name = key2
            }

            "zoom" -> {}
            "tileX" -> config.tileX = NumberParser.parseInt(0, element.text())
            "tileY" -> config.tileY = NumberParser.parseInt(0, element.text())
            "position" -> {
                val x = NumberParser.parseInt(0, element.attribute("x", false)).toDouble()
                val y = NumberParser.parseInt(0, element.attribute("y", false)).toDouble()
                val eX = x_2()
                val eY = x_2()
                element.forEachChild(js0_2(26, eY, eX))
                config.positions.add(TilePosition(x, y, eX.a, eY.a))
            }

            "imageHeight" -> config.imageHeight = element.text().toInt()
        }
        return true
    }

    override fun getSource(): Int {
        return ContentInfoAccess.getSource(target as ContentInfo)
    }

    /**
     * The state is stored under a key built from the item id before the screen refreshes.
     */
    override fun onItemCheck(list: ItemListView, action: ListItem, type: Int) {
        val listener: NearestPointsScreen = target as NearestPointsScreen
        val catID: Int = action.id.toInt()
        val state: Boolean = action.checked
        val prim = PrefStore.prim
        val suff: String = KeyFormat.build(catID, "PREF_B_NEAREST_POINTS_CAT_", "_STATE")
        prim.putBoolean(state, suff)

        listener.refresh()
    }

    suspend fun startCreating() {
        throw NullPointerException()
    }

    fun toJson(value: Any?): String {
        val writer = StringWriter()
        try {
            val config = target as EncoderConfig
            val valueWriter = ValueWriter(writer, config.objectEncoders, config.valueEncoders,
                config.fallbackEncoder, config.ignoreNulls)
            valueWriter.add(value)
            valueWriter.close()
            valueWriter.jsonWriter.flush()
        } catch (e: IOException) {
            // a StringWriter does not fail, so the partial output is returned
        }
        return writer.toString()
    }

    fun writeByte(value: Byte) {
        (target as Parcel).writeByte(value)
    }

    override fun onComplete() {
    }

    fun writeFloat(value: Float) {
        (target as Parcel).writeFloat(value)
    }

    /**
     * Writes one code byte, then a float for any type except unspecified. Type 1 shl 32 gives code
     * 1, type 2 shl 32 gives code 2, and every other type gives 0. Size 14.0 of type 1 shl 32
     * writes byte 1 and then float 14.0. An unspecified size writes only byte 0.
     */
    fun writeTextUnit(packed: Long) {
        val type = TextSize.typeOf(packed)
        val unspecified = TextSizeType.matches(type, 0L)
        var code = 0
        if (!unspecified) {
            if (TextSizeType.matches(type, 4294967296L)) {
                code = 1
            } else if (TextSizeType.matches(type, 8589934592L)) {
                code = 2
            }
        }
        writeByte(code.toByte())
        if (!TextSizeType.matches(TextSize.typeOf(packed), 0L)) {
            writeFloat(TextSize.rawValue(packed))
        }
    }

    /**
     * getAndSet stores CREATED before the old value is checked, so the state is already CREATED
     * when a prior CREATING throws.
     */
    fun markCreated() {
        val impl: StateRef = target as StateRef
        val b: CreationState? =
            StateRef.updater.getAndSet(
                impl, CreationState.CREATED)
        if (b === CreationState.CREATING) throw NullPointerException()
    }

    /**
     * A non-empty name replaces overlayId only while the flag is false. This runs before the code
     * switch, so 8157 clears even a name just set.
     */
    fun onAppEvent(event: j01) {
        with(target as OverlayEventReporter) {
            val eventName: String? = event.b
            val eventData: Int = event.a
            if (!TextUtils.isEmpty(eventName)) {
                val flag: al_2 = el_2.Vc
                // The flag value must be a Boolean, and a missing value fails the cast.
                if (!(AdsFlags.instance.values.get(flag) as Boolean)) this.overlayId = eventName
            }
            when (eventData) {
                8152 -> report("onLMDOverlayOpened", HashMap<String, String>())
                8153 -> report("onLMDOverlayClicked", HashMap<String, String>())
                8155 -> report("onLMDOverlayClose", HashMap<String, String>())

                // Resets the overlay state without reporting anything.
                8157 -> {
                    this.overlayId = null
                    this.overlayData = null
                    this.overlayOpen = false
                }

                // These codes report a failure with the number as the "error" value. Unlisted
                // codes are ignored.
                8160,
                8161,
                8162,
                -> {
                    val params: HashMap<String, String> = HashMap()
                    params["error"] = eventData.toString()
                    report("onLMDOverlayFailedToOpen", params)
                }

                else -> {}
            }
        }
    }

    /**
     * ensureInitialized runs before the tag is read. Level 3 is Log.DEBUG.
     */
    fun isLoggable(): Boolean {
        val log: MeasurementLog = (target as MeasurementCore).log
        MeasurementCore.ensureInitialized(log)
        return Log.isLoggable(log.logTag(), 3)
    }

    override fun accept(client: Any?, completion: Any?) {
        val source = completion as TaskCompletionSource<Any?>
        val proxy: bh_2 = (client as LoggingClientImpl).service() as LoggingServiceProxy
        val telemetry = target as TelemetryData?
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(proxy.c)
        ParcelCodec.writeParcelable(parcel, telemetry)
        proxy.L(parcel)
        source.setResult(null)
    }

    override fun getFlags(): Int {
        return ContentInfoAccess.getFlags(target as ContentInfo)
    }

    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    /**
     * Only non-empty segments are indexed. n control points give n - 1 consecutive pairs, so 4
     * points give (0,1), (1,2) and (2,3). Registering the same segment again replaces its entry.
     */
    override fun registerPath(path: PathElement) {
        if (path is Segment) {
            val segment = path
            if (!segment.isEmpty()) {
                val numBezierPoints = if (segment.isCubic()) 4 else 2
                val loop = segment is ClosedSegment
                val d = SegmentData()
                d.points = mutableListOf<PointPair>()
                d.segment = segment
                d.pointCount = numBezierPoints
                d.closed = loop
                val controlPoints = segment.controls.points
                d.pairs = arrayOfNulls<PointPair>(controlPoints.size - 1)
                for (i in 0 until controlPoints.size - 1) {
                    val pair = PointPair(controlPoints[i], controlPoints[i + 1])
                    pair.segment = segment
                    pair.index = i
                    d.pairs[i] = pair
                }
                ((target as PathIndex).segments as HashMap<Any?, Any?>)[segment] = d
            }
        }
    }

    /**
     * resultCode -1 is Activity.RESULT_OK. Any other code gets extras, created if the intent had
     * none, tagged with an error reason and details.
     */
    override fun onActivityResult(output: Any?) {
        val proxy: ProxyBillingActivityV2 = target as ProxyBillingActivityV2
        val result = output as ActivityResult
        val data: Intent? = result.data
        val resultCode: Int = result.resultCode
        var extras: Bundle? = if (data == null) null else data.extras
        if (resultCode != -1) {
            if (extras == null) extras = Bundle()
            q_2.h("ProxyBillingActivityV2", "External offer flow finished with resultCode: $resultCode")
            extras.putInt("INTERNAL_LOG_ERROR_REASON", 134)
            extras.putString(
                "INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS",
                "External offer flow finished with error resultCode: $resultCode"
            )
        }
        // The billing response code comes from the intent whatever the resultCode. This response
        // code, not resultCode, is what the receiver is sent.
        val responseCode: Int = q_2.e(data, "ProxyBillingActivityV2").a
        val externalOfferReportingDetailsCallback: ResultReceiver? = proxy.Z
        if (externalOfferReportingDetailsCallback != null) {
            externalOfferReportingDetailsCallback.send(responseCode, extras)
        } else {
            q_2.h("ProxyBillingActivityV2",
                "External offer flow result receiver is null")
        }
        if (responseCode != 0) {
            q_2.h(
                "ProxyBillingActivityV2",
                "External offer flow finished with billing responseCode: $responseCode"
            )
        }
        // The proxy finishes on every path, including when the receiver is missing.
        proxy.finish()
    }

    override fun unwrapValue(source: Any?): Any? {
        return (source as ValueBox).value
    }

    override fun getRecord(): StateRecord {
        return target as StateRecord
    }

    override fun acceptsParameter(
        element: ConfigElement,
        key: String,
    ): Boolean {
        return true // every parameter is accepted
    }

    override fun onPostMessage(
        source: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler,
    ) {
        val messageBoundaryInterface = BoundaryCasts.cast(
            WebMessageBoundaryInterface::class.java,
            message
        ) as WebMessageBoundaryInterface
        val boundaryInterfacePorts: Array<out InvocationHandler?> =
            messageBoundaryInterface.ports
        var messagePorts: Array<MessagePort?> =
            arrayOfNulls<MessagePort?>(boundaryInterfacePorts.size)
        for (i in boundaryInterfacePorts.indices) {
            val port: MessagePort = MessagePort(5, false)
            port.boundary = BoundaryCasts.cast(WebMessagePortBoundaryInterface::class.java,
                boundaryInterfacePorts[i]) as WebMessagePortBoundaryInterface
            messagePorts[i] = port
        }
        var content: WebMessageData? = null
        // When array buffers are supported, payload type 0 is read as a string and type 1 as
        // bytes, whose contents are not kept. Any other type leaves content null, and the message
        // is dropped.
        if (WebFeature.messageArrayBuffer.isSupportedByWebView()) {
            val webMessagePayloadBoundaryInterface = BoundaryCasts.cast(
                WebMessagePayloadBoundaryInterface::class.java,
                messageBoundaryInterface.messagePayload
            ) as WebMessagePayloadBoundaryInterface
            val messageType: Int = webMessagePayloadBoundaryInterface.type
            if (messageType == 0) {
                val data: String = webMessagePayloadBoundaryInterface.asString
                content = WebMessageData(data)
            }
            else if (messageType == 1) {
                val data: ByteArray = webMessagePayloadBoundaryInterface.asArrayBuffer
                content = WebMessageData()
                Objects.requireNonNull<ByteArray>(data)
                content.data = null
                content.type = 1
            }
        }
        else {
            val data = messageBoundaryInterface.data
            content = WebMessageData(data)
        }
        if (content != null) {
            val replyProxyBoundaryInterface: IsomorphicObjectBoundaryInterface =
                BoundaryCasts.cast(JsReplyProxyBoundaryInterface::class.java,
                    replyProxy) as JsReplyProxyBoundaryInterface
            val peer = replyProxyBoundaryInterface.getOrCreatePeer(PeerFactory(replyProxyBoundaryInterface,
                5)) as ReplyProxy
            val adSessionManager = ((target as di0).b as vr0_2)

            val dataType: Int = content.type
            // Only string payloads get past this check. A type 1 payload throws
            // IllegalStateException.
            if (dataType != 0) {
                val errorMessage = StringBuilders.appendAll(StringBuilder("Wrong data accessor type detected. "),
                    if (dataType != 0) (if (dataType != 1) "Unknown" else "ArrayBuffer") else "String",
                    " expected, but got ",
                    "String")
                throw IllegalStateException(errorMessage)
            }

            val str = content.data
            try {
                // The message must be JSON with a "method" string and a "data" object holding
                // "adSessionId". The id is read before the method is checked, so every method
                // needs it. Bad JSON or a missing key is logged, and the message is ignored.
                val json = JSONObject(str)
                val method = json.getString("method")
                val data = json.getJSONObject("data")
                val adSessionId = data.getString("adSessionId")
                if (method == "startSession") {
                    adSessionManager.a(adSessionId)
                }
                else if (method == "finishSession") {
                    // An unknown session id is ignored. A known session is ended with c() before
                    // it is removed.
                    val adSessions = adSessionManager.d
                    val adSession = adSessions[adSessionId] as rr0_2?
                    if (adSession != null) {
                        adSession.c()
                        adSessions.remove(adSessionId)
                    }
                }
            }
            catch (e: JSONException) {
                fx_2.r(e, "Error parsing JS message in JavaScriptSessionService.")
            }
        }
    }

    override fun u(listener: xa_2) {
        (target as kw_2).d(listener)
    }

    override fun getContentInfo(): ContentInfo {
        return target as ContentInfo
    }

    /**
     * A null or empty event name is dropped, with a warning only when core exists. Other events
     * are posted to the scheduler, not logged on this thread.
     */
    override fun logEvent(event: String?, params: Bundle?, origin: String?) {
        val empty = TextUtils.isEmpty(event)
        val service: MeasurementService = target as MeasurementService
        if (empty) {
            val core = service.core
            if (core != null) {
                val log = core.log
                MeasurementCore.ensureInitialized(log)
                log.warnings.log(origin, "AppId not known when logging event")
            }
            return
        }
        service.scheduler().post(LogEventTask(this, event, origin, params))
    }

    override fun getClipData(): ClipData {
        return ContentInfoAccess.getClip(target as ContentInfo)
    }

    /**
     * The vendor is fixed whatever item is chosen, and the payload must be a String.
     */
    override fun onDeviceChosen(list: DeviceList, action: ListItem) {
        val vendor = DeviceVendor.GARMIN
        val kId = action.payload as String
        val selection = DeviceSelection(vendor, kId)
        (target as ItemCallback).invoke(selection)
    }
}
