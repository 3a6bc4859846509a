/*
 * Binds a camera preview to a lifecycle, keeps it bound until the calling coroutine ends, then
 * unbinds it. invoke reuses or starts camera provider initialisation under a lock and builds a
 * preview configuration with an optional target resolution and a session capture callback. After
 * binding the preview, it reads camera characteristics into the shared state holders: the realtime
 * timestamp flag, sensor orientation, physical sensor size, focal length and supported sizes.
 * Camera settings work runs on the IO dispatcher only when capture is enabled. The finally block
 * unbinds the preview on any exit from the bound section.
 */
package app.ar.compass

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Trace
import android.util.Size
import android.util.SizeF
import androidx.lifecycle.LifecycleOwner
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import g3.z1_2
import app.adapters.j0_2
import java.util.Arrays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext
import app.coroutines.layout.b1_2
import app.util10.f1_2
import app.util10.p0_2
import androidx.camera.camera2.interop.Camera2CameraInfo
import app.camera7.j1_2
import app.camera7.k1_2
import app.camera7.k2_2
import app.maps.internal.g0_2

class CameraBindCoroutine(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val cameraSettings: app.camera.debug.ArCameraSettings,
    private val targetSize: Size?,
    private val settingsProvider: app.camera.debug.ArSettingsProvider,
    private val sensorState: z1_2,
    private val realtimeState: MutableState<Any?>,
    private val imageAnalysisConfig: app.ar.ImageAnalysisConfig,
    private val previewSurfaceState: MutableState<Any?>,
    private val rotationDegreesState: MutableIntState,
    private val sensorWidthState: z1_2,
    private val sensorHeightState: z1_2,
    private val focalLengthState: z1_2,
    private val sizesState: MutableState<Any?>,
) {

    /**
     * Never returns normally, because it suspends in awaitCancellation; it ends only through
     * cancellation or a thrown exception.
     */
    suspend fun invoke(coroutineScope: CoroutineScope): Nothing {
        // Obtain the camera provider, initialising CameraX when no initialisation is pending
        val providerImpl = j1.h_2.b.a
        // Lookup and start run under one lock so concurrent callers share a single initialisation
        // future instead of each starting their own.
        val initFuture = synchronized(providerImpl.b) {
            // On API 34 and above the repository key comes from the context; on older versions
            // every caller shares key 0.
            val repositoryKey = if (Build.VERSION.SDK_INT >= 34) j0_2.h(context) else 0
            val repositories = j1.d_2.a
            // Repositories are created lazily, once per key, and cached in a shared map guarded by
            // its own lock.
            val repository = synchronized(repositories) {
                var existing = repositories[repositoryKey]
                if (existing == null) {
                    existing = j1.f_2()
                    repositories[repositoryKey] = existing
                }
                existing as j1.f_2
            }
            providerImpl.f = repository
            val pending = providerImpl.c as y0.d_2?
            if (pending == null) {
                val cameraX = n0.v_2(context, null)
                val shutdownFuture = providerImpl.d as com.google.common.util.concurrent.q_2?
                val shutdownChain = if (shutdownFuture is y0.d_2) shutdownFuture else y0.d_2(shutdownFuture)
                val initialized = y0.f_2.f(shutdownChain, ft.l_2(ie.h_2(cameraX, 7), 12), x0.a_2.a())
                val configured = y0.f_2.f(
                    initialized,
                    g0_2(ft.l_2(eu.z_2(20, providerImpl, cameraX, context), 13), 16),
                    x0.a_2.a()
                )
                // Stored before returning so later callers take the else branch and reuse this
                // future.
                providerImpl.c = configured
                configured.b(y0.e_2(0, configured, go.b_2(providerImpl, 16)), x0.a_2.a())
                y0.f_2.d(configured)
            } else {
                pending
            }
        }
        val cameraProvider = zc.a_2.j(
            y0.f_2.f(initFuture, g0_2(fp0.n_2(j1.g_2(0)), 16), x0.a_2.a())
        ) as j1.h_2

        val builder = h1.e_2()
        builder.b.l(k2_2.o0, 1)
        // Without targetSize no resolution selector is set; the resolution filter is added only
        // when capture is disabled.
        if (targetSize != null) {
            val resolutionStrategy = g1.c_2()
            resolutionStrategy.a = targetSize
            resolutionStrategy.b = 1
            val resolutionFilter = if (!cameraSettings.captureEnabled) app.animation2.SizeFilter(4) else null
            builder.b.l(t0.a1_2.a0, g1.b_2(g1.a_2.a, resolutionStrategy, resolutionFilter, 0))
        }
        val captureCallback = app.ui2.ArCaptureCallback(
            cameraSettings,
            settingsProvider,
            sensorState,
            realtimeState,
            imageAnalysisConfig,
            1
        )
        // Each capture result of the session reaches ArCaptureCallback, which shares the settings
        // and state objects passed to this class.
        builder.b.l(c0.b_2.f, camera2.SessionCaptureCallback(captureCallback))
        val config = k1_2(j1_2.f(builder.b))
        t0.a1_2.A(config)
        val preview = p0_2(config)
        preview.r = p0_2.y
        preview.E(PreviewSurfaceProvider(previewSurfaceState))

        try {
            // If binding or any later step throws, the finally block still runs and tries to
            // unbind the preview.
            val camera = cameraProvider.a(lifecycleOwner, n0.r_2.c, preview)
            val cameraInfo = camera.b()
            val camera2Info = Camera2CameraInfo.from(cameraInfo)
                ?: throw IllegalArgumentException("Could not unwrap $cameraInfo as Camera2CameraInfo!")

            // Check timestamp source (used for AR latency alignment)
            val realtime = runCatching {
                val timestampSource: Int? = camera2Info.getCameraCharacteristic(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE)
                timestampSource != null && timestampSource == CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME
            }.getOrDefault(false)
            realtimeState.value = realtime
            // The warning is logged only when the category's level check passes.
            if (!(realtimeState.value as Boolean)) {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    val logger = Logger.a ?: LoggerDefault.a
                    logger.c(
                        Logger.a(category, null),
                        "AR camera timestamps are not REALTIME - no latency alignment",
                        null
                    )
                }
            }

            // Extract sensor calibration
            try {
                val focalLengths: FloatArray? = camera2Info.getCameraCharacteristic(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
                val sensorPhysicalSize: SizeF? = camera2Info.getCameraCharacteristic(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
                val sensorOrientation: Int? = camera2Info.getCameraCharacteristic(CameraCharacteristics.SENSOR_ORIENTATION)

                // Orientation falls back to 90 when the characteristic is missing.
                rotationDegreesState.intValue = sensorOrientation ?: 90
                // The three calibration values are written only together. For focal lengths [4.38,
                // 6.0], only the first entry, 4.38, is used.
                if (focalLengths != null && sensorPhysicalSize != null && focalLengths.isNotEmpty()) {
                    sensorWidthState.k(sensorPhysicalSize.width)
                    sensorHeightState.k(sensorPhysicalSize.height)
                    focalLengthState.k(focalLengths[0])
                }
            } catch (e: Throwable) {}

            // The supported sizes are queried off the main thread and then published to
            // sizesState.
            val sizes: List<*> = withContext(Dispatchers.IO, app.dispatch.SupportedSizesTask(context, camera2Info, null, 10))
            sizesState.value = sizes
            if (cameraSettings.captureEnabled) {
                withContext(Dispatchers.IO, app.webserver.CameraSettingsTask(settingsProvider, camera, context, null, 2))
            }

            // Keeps the preview bound until the coroutine is cancelled.
            awaitCancellation()
        } finally {
            // Release the preview use case once the coroutine ends
            val useCases = arrayOf<f1_2>(preview)
            val unbindImpl = cameraProvider.a
            val unbindUseCases = Arrays.copyOf(useCases, 1)
            Trace.beginSection("CX:unbind")
            try {
                android.support.v4.media.session.b_2.k()
                val cameraX = unbindImpl.e as n0.v_2?
                var cameraMode = 0
                if (cameraX != null) {
                    val components = cameraX.g ?: throw IllegalStateException("CameraX not initialized yet.")
                    val coordinator = components.f as x.c_2
                    cameraMode = synchronized(coordinator.b) { coordinator.e }
                }
                // In mode 2 only unbinding everything is accepted, so a single-use-case unbind
                // throws here.
                if (cameraMode == 2) {
                    throw UnsupportedOperationException(
                        "Unbind UseCase is not supported in concurrent camera mode, call unbindAll() first."
                    )
                }
                val repository = unbindImpl.f as j1.f_2
                repository.j(b1_2(fk0.m.t0(unbindUseCases)), unbindImpl.Y as HashSet<*>)
            } finally {
                Trace.endSection()
            }
        }
    }
}
