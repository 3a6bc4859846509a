/*
 * Exposes a route-computing service from another installed package as a directions source, binding
 * to it lazily over Android IPC. Most entry points call ensureBound, which starts at most one bind
 * at a time. Callers that need the connected computeService either wait for the callbacks deferred
 * in the background (checkAvailability) or block for up to 10 seconds (computeRoute). Capabilities
 * come from a JSON string cached in PaidStorage. onPrepare unbinds, clears the connection state
 * and cancels the coroutine scope.
 */
package app.lorlevik

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import app.ads.MultiServiceConnection
import app.callback3.DirectionsSource
import app.callback3.UploadCallback
import app.context.AppContextHolder
import app.context.IntentHelper
import app.directions.ComputeTypeRegistry
import app.dispatch11.TaggedHolder
import androidx.compose.foundation.lazy.LazyListScope
import app.errors.ErrorAction
import app.graphics.getIconDrawable
import app.json.JsonFactory
import app.locus.background.PaidStorage
import app.location2.RouteRequest
import app.location2.RouteResult
import app.logging.LogCategories
import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.DrawableImage
import app.ui6.ResourceImage
import app.ui6.ThemeValueProvider
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW
import com.dradenia.locus.basic.features.directions.sources.SourceLocusApi.Capabilities
import com.dradenia.locus.data.directions.sources.ComputeType
import ipc.computetrack.ComputeTrackProxy
import ipc.computetrack.ComputeTrackService
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import locus.api.android.features.computeTrack.ComputeTrackParameters
import locus.api.android.objects.ParcelableContainer
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import kotlinx.coroutines.CompletableDeferred

class BoundRouteProvider(
    val serviceInfo: ServiceInfo
) : DirectionsSource(serviceInfo.packageName.hashCode()) {

    /**
     * Read from several threads without a lock; null means not connected.
     */
    @Volatile
    @JvmField
    var computeService: ComputeTrackService? = null

    /**
     * Non-null while a bind is pending or connected, which ensureBound uses to avoid binding
     * twice.
     */
    @Volatile
    var serviceConnection: MultiServiceConnection? = null

    /**
     * Calls ensureBound first, so asking for options also starts the connection.
     */
    override fun getOptions(): AnnotatedText
        {
            ensureBound()
            return AnnotatedText(capabilities.attribution)
        }

    override fun getDefaultTypes(): Array<ComputeType>
        {
            ensureBound()
            // Each numeric track type from the capabilities is mapped to a ComputeType through
            // ComputeTypeRegistry.
            return capabilities.trackTypes.map {
                ComputeTypeRegistry.createComputeType(it.toInt())
            }.toTypedArray()
        }

    override fun getSettingsProvider(): ContentHolder
        {
            // Uses the provider package's launcher icon in the default theme color, and falls back
            // to the built-in directions icon when there is no launcher intent or icon.
            IntentHelper.getLauncherIntent(
                serviceInfo.packageName, null
            )?.getIconDrawable()?.also {
                return DrawableImage(it, ThemeValueProvider.DefaultColor)
            }
            return ResourceImage(R.drawable.ic_directions)
        }

    override fun getSourceName(): String
        {
            val pm = AppContextHolder.app.packageManager
            return serviceInfo.loadLabel(pm).toString()
        }

    /**
     * One cache key per provider package keeps the capabilities of several providers apart.
     */
    private val capabilitiesKey = "KEY_S_ROUTE_PROVIDER_CAPS_${serviceInfo.packageName}"

    /**
     * Read once at construction: a blank cached string, or JSON that fails to parse (logged),
     * yields default Capabilities.
     */
    @Volatile
    private var capabilities = PaidStorage.prim.run {
        (getPref("", capabilitiesKey) as String).takeIf {
            !it.isBlank()
        }?.let { json ->
            try {
                JsonFactory.create().adapter<Capabilities>(Capabilities::class.java, emptySet<Annotation>(), null).fromJson(json) as Capabilities?
            } catch (e: Exception) {
                logW(
                    "fromJson(${Capabilities::class.java.simpleName}, ${json.length} chars)",
                    LogCategory.CORE,
                    e
                )
                null
            }
        } ?: Capabilities()
    }

    /**
     * True only while a service is connected, which lets startScope skip the availability wait.
     */
    override fun isEnabledByDefault(): Boolean
        = computeService != null

    /**
     * checkAvailability and computeRoute await this until it completes with the connected service.
     */
    @Volatile
    @JvmField
    var callbacks = CompletableDeferred<ComputeTrackService>()

    /**
     * A SupervisorJob keeps one failed coroutine from cancelling the others; cancelling it in
     * onPrepare stops all work in scope.
     */
    private val job = SupervisorJob()

    @JvmField
    val scope = CoroutineScope(Dispatchers.Default + job)

    /**
     * The parent startScope runs right away when connected, or otherwise once checkAvailability
     * reports success.
     */
    override fun startScope(callback: LazyListScope) {
        val outerCallback = object : UploadCallback {

            override fun onSuccess() {
                super@BoundRouteProvider.startScope(callback)
            }
        }
        if (isEnabledByDefault()) {
            outerCallback.onSuccess()
        } else {
            checkAvailability(outerCallback)
        }
    }

    override fun checkAvailability(callback: UploadCallback) {
        ensureBound()

        if (computeService != null) {
            callback.onSuccess()
            return
        }

        // Waits on a background thread for the connection, then calls the callback.
        scope.launch {
            // Checked again inside the coroutine in case the connection arrived after the earlier
            // check.
            if (computeService == null) {
                callbacks.await()
            }
            callback.onSuccess()
        }
    }


    private fun ensureBound() {
        synchronized(this) {
            // Holding the lock on this makes the check and the assignment of serviceConnection
            // atomic, so concurrent callers start only one bind.
            if (computeService != null || serviceConnection != null) return

            val serviceConnection = MultiServiceConnection(this, 3).also {
                serviceConnection = it
            }
            val intent = Intent().apply {
                component = ComponentName(serviceInfo.packageName, serviceInfo.name)
            }
            if (!AppContextHolder.app.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                logW("ensureBound(), cannot bind ${serviceInfo.packageName}", LogCategories.routeCompute)
                // A refused bind still registers the connection: it is released, and cleared so a
                // later call retries the bind.
                try {
                    AppContextHolder.app.unbindService(serviceConnection)
                } catch (e: IllegalArgumentException) {
                    // connection was not registered
                }
                this.serviceConnection = null
            }
        }
    }

    override fun computeRoute(
        computeId: Int,
        locs: Array<Location>,
        request: RouteRequest,
        callback: TaggedHolder
    ) {
        try {
            // Read into a local once, so an onPrepare running at the same time cannot clear it
            // between the null check and the call.
            var service = computeService
            if (service == null) {
                ensureBound()
                // Waits up to 10 seconds for the connection after requesting a bind. A failed bind
                // or a connection that does not come leaves it null and ends in failure.
                service = runBlocking(EmptyCoroutineContext) {
                    // When no bind is pending, serviceConnection is null and this yields null at
                    // once instead of waiting.
                    computeService ?: serviceConnection?.let { withTimeoutOrNull(10_000L) { callbacks.await() } }
                }
            }
            if (service != null) {
                val parameters = ComputeTrackParameters()
                parameters.a = request.type
                // Fewer than two locations throws, and the catch below turns that into a logged
                // failure.
                if (locs.size < 2) {
                    throw IllegalArgumentException("'locs' parameter cannot be 'null' or smaller then 2")
                }
                parameters.e = locs
                parameters.b = request.isComputeInstructions
                // A course, when present, is sent as a float, and d is set to mark it as given.
                request.course?.let {
                    parameters.c = it.toFloat()
                    parameters.d = true
                }
                val asBytes: ByteArray? = parameters.asBytes
                val container = ParcelableContainer()
                if (asBytes == null) {
                    throw IllegalArgumentException("'data' cannot 'null'")
                }
                container.a = asBytes
                // A null result falls through to onFailed, as a thrown exception does.
                val result = (service as ComputeTrackProxy).computeTrack(container)
                if (result != null) {
                    val track = Track()
                    track.read(result.a)
                    callback.onRoutesComputed(computeId, listOf(track))
                    return
                }
            }
        } catch (e: Exception) {
            logE(
                "compute($computeId, ${locs.size}, $request, $callback)",
                LogCategories.routeCompute,
                e
            )
        }
        // Reached on every path that did not deliver a computed track.
        callback.onFailed(RouteResult(0, "T: Problem with service", ErrorAction(12)))
    }

    override fun onPrepare() {
        logW("destroy()", LogCategories.routeCompute)
        // Unbinds only if a connection exists, then clears both fields so a later ensureBound
        // binds again. Cancelling the job also cancels any waiting checkAvailability coroutines,
        // and their callbacks never run.
        serviceConnection?.run {
            AppContextHolder.app.unbindService(this)
        }
        computeService = null
        serviceConnection = null
        job.cancel()
    }

}
