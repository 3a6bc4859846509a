package app.ar.compass

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.Toast
import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.awaitInstance
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.ar.ArMarkerViewModel
import app.camera.debug.PreviewSizes
import app.context.FormatUtils
import app.locus.dispatch.FrameInfo
import com.dradenia.android.library.arView.domain.model.ArAffine
import com.dradenia.android.library.arView.domain.model.ArCameraProjection
import com.dradenia.android.library.arView.domain.model.ArHeadingTrust
import com.dradenia.android.library.arView.domain.model.ScreenMarker
import com.dradenia.android.library.arView.domain.model.buildProjection
import com.dradenia.android.library.arView.domain.model.computeCameraIntrinsics
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import debug.DebugSettingsState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.awaitCancellation
import weltatra.android.locus.R
import kotlin.math.tan

/**
 * The AR screen's content once the camera permission is granted ([ArScreen.ArViewContent] hands
 * it to PermissionRequester as kind 1, with the screen's remembered state): the back camera's
 * preview over the whole screen (CameraX: a Preview use case bound to the screen's lifecycle, its
 * surface served by a TextureView), and over it the marker overlay ([MarkerDrawing.LocationButton])
 * and the radar ([RadarStyle.RadarView]) of the view model's state, a close button, the compass
 * calibration hint while the heading is not trusted and, for the premium debug tools, the debug HUD
 * and the cardinal directions.
 *
 * The camera side is what this version's CameraBindCoroutine does on CameraX's internals, on its
 * public API: [realtimeState] tells whether the camera's frame timestamps are on the
 * elapsedRealtime clock ("no latency alignment" otherwise), [rotationState] gets the camera's sensor
 * orientation (90 when unknown), and the lens (first focal length, physical sensor size) with the
 * preview's buffer size and its place on the screen give the view model its projection
 * ([computeCameraIntrinsics], [buildProjection]), view size and turn threshold, as the projection
 * step of SwitchSuspendLambda (case 0, standing in its UnbuiltCases) sets them. Each display frame
 * then refreshes the overlay ([ArMarkerViewModel.updateOverlay]) from the orientation that the
 * screen's sensor session writes into the view model's rotation matrix.
 */
class ArScreenContent(
    private val kind: Int,
    /**
     * ArScreen's `cameraState` (a Boolean, false at first). From its callers: the Boolean state
     * that this version's CameraBindCoroutine sets once the camera is bound (its realtimeState),
     * whether the camera's frame timestamps are REALTIME.
     */
    private val realtimeState: MutableState<Any?>,
    private val viewModel: ArMarkerViewModel,
    private val settings: DebugSettingsState,
    private val view: View,
    /** The screen's close callback (ArViewFragment: closes the fragment). */
    private val onClose: Function0<*>,
    /** Camera sensor orientation in degrees; the screen's sensor effect is keyed on it. */
    private val rotationState: MutableIntState,
) : (Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            1 -> {
                val content: @Composable () -> Unit = { CameraContent() }
                ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
            }
            else -> throw IllegalStateException("ArScreenContent: no kind $kind")
        }
    }

    /** The lens facts that the projection needs, read once the camera is bound. */
    private class LensInfo(val sensorWidthMm: Float, val sensorHeightMm: Float, val focalLengthMm: Float)

    /** The last camera frame (number and capture time), written by the capture callback. */
    @Volatile
    private var lastFrame: FrameInfo? = null

    @Composable
    private fun CameraContent() {
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        val surfaceRequest = remember { mutableStateOf<SurfaceRequest?>(null) }
        val transformation = remember { mutableStateOf<SurfaceRequest.TransformationInfo?>(null) }
        val lensInfo = remember { mutableStateOf<LensInfo?>(null) }
        val viewSize = remember { mutableStateOf(IntSize.Zero) }
        val uiState by viewModel.uiState.collectAsState()

        // The preview size: the debug choice of PreviewSizes when the debug tools are on (its last
        // entry, null, leaves the size to the camera), else the screen's fixed 4:3 size.
        val targetSize: Size? = if (settings.isPremium) {
            PreviewSizes.previewSizes.getOrNull((settings.previewSizeState.value as? Int) ?: 0) as Size?
        } else {
            ArScreen.PREVIEW_SIZE
        }
        LaunchedEffect(lifecycleOwner, targetSize) {
            try {
                bindCamera(context, lifecycleOwner, targetSize, surfaceRequest, transformation, lensInfo)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // No camera (or CameraX refused it): the overlay still shows the markers' radar.
                logWarning("AR camera not available: $e")
            }
        }

        val fit = settings.isPremium && settings.previewFitState.value == true
        val fovOverride = (settings.fovOverrideState.value as? Float)?.takeIf { settings.isPremium && it > 0f }
        val request = surfaceRequest.value
        val info = transformation.value
        val lens = lensInfo.value
        val size = viewSize.value
        LaunchedEffect(request, info, lens, size, fit, fovOverride) {
            if (request != null && info != null && size.width > 0 && size.height > 0) {
                val buffer = request.resolution
                val matrix = bufferToViewMatrix(buffer, info.rotationDegrees, size, fit, stretched = false)
                val values = FloatArray(9).also { matrix.getValues(it) }
                val affine = ArAffine(
                    values[Matrix.MSCALE_X], values[Matrix.MSKEW_X], values[Matrix.MTRANS_X],
                    values[Matrix.MSKEW_Y], values[Matrix.MSCALE_Y], values[Matrix.MTRANS_Y],
                )
                // Without the lens facts, computeCameraIntrinsics gives its fallback result (an
                // unusable projection: the markers then reach the radar only).
                val fov = computeCameraIntrinsics(
                    lens?.sensorWidthMm ?: 0f, lens?.sensorHeightMm ?: 0f, lens?.focalLengthMm ?: 0f,
                    buffer.width, buffer.height,
                )
                val projection = buildProjection(fov, affine, fovOverride, size.width)
                if (fov.isFallback) {
                    logWarning(
                        "AR projection unusable - focal ${lens?.focalLengthMm} mm, sensor " +
                            "${lens?.sensorWidthMm}x${lens?.sensorHeightMm} mm, buffer $buffer"
                    )
                }
                applyProjection(projection, size.width, size.height)
            }
        }

        // One overlay refresh a display frame, with the orientation only while a sensor session runs.
        LaunchedEffect(viewModel) {
            while (true) {
                withFrameNanos { }
                val frame = lastFrame
                viewModel.updateOverlay(
                    viewModel.rotationMatrix,
                    viewModel.headingState != null,
                    frame,
                    // from its callers (the frame trace's gate): the frame's time is on the
                    // sensors' clock, so it can be aligned
                    frame != null && realtimeState.value == true,
                )
            }
        }

        Box(Modifier.fillMaxSize().background(Color.Black).onSizeChanged { viewSize.value = it }) {
            CameraPreview(request, info, fit)
            MarkerDrawing.LocationButton(uiState, { marker: ScreenMarker -> showMarker(context, marker) }, androidx.compose.runtime.currentComposer, 0)
            RadarStyle.RadarView(
                uiState,
                Modifier.align(Alignment.BottomCenter).safeDrawingPadding().padding(bottom = 16.dp),
                androidx.compose.runtime.currentComposer,
                0,
            )
            IconButton(
                onClick = { onClose.invoke() },
                modifier = Modifier.align(Alignment.TopStart).safeDrawingPadding().padding(8.dp),
            ) {
                Icon(painterResource(R.drawable.ic_close), contentDescription = null, tint = Color.White)
            }
            if (settings.isPremium && settings.cardinalState.value == true) {
                CardinalDirections(uiState.bearing, uiState.pitch)
            }
            val trust = uiState.headingTrust
            if (trust != ArHeadingTrust.OK) {
                // From its callers (ArMarkerViewModel emits a trust equal to lastHeadingTrust as
                // OK): dismissing the hint keeps this trust from showing it again.
                Row(
                    Modifier.align(Alignment.TopCenter).safeDrawingPadding().padding(top = 8.dp)
                        .background(Color(0x99000000)).padding(start = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(stringResource(R.string.compass_calibrate_recommended), color = Color.White, fontSize = 13.sp)
                    IconButton(onClick = { viewModel.lastHeadingTrust = trust }) {
                        Icon(painterResource(R.drawable.ic_close), contentDescription = null, tint = Color.White)
                    }
                }
            }
            if (settings.isPremium && settings.hudState.value == true) {
                Text(
                    hudText(uiState.bearing, uiState.pitch, uiState.roll, request?.resolution, info?.rotationDegrees, lens),
                    modifier = Modifier.align(Alignment.TopEnd).safeDrawingPadding().padding(8.dp)
                        .background(Color(0x99000000)).padding(6.dp),
                    color = Color.White,
                    fontSize = 11.sp,
                )
            }
        }
    }

    /**
     * The debug tools' cardinal directions: N, E, S and W where their bearings lie in the view, on
     * the horizon line that the camera's pitch gives, by the view model's horizontal field of view.
     */
    @Composable
    private fun CardinalDirections(bearing: Float, pitch: Float) {
        val paint = remember {
            android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = android.graphics.Color.WHITE
                textAlign = android.graphics.Paint.Align.CENTER
            }
        }
        Canvas(Modifier.fillMaxSize()) {
            val fov = viewModel.cameraProjection.horizontalFovDeg(size.width.toInt())
            if (fov <= 0f) return@Canvas
            // focal distance in view pixels: half the width over tan of half the field of view
            val focal = size.width / 2f / tan(Math.toRadians(fov / 2.0)).toFloat()
            val horizonY = size.height / 2f + focal * tan(Math.toRadians(pitch.toDouble())).toFloat()
            paint.textSize = 24.dp.toPx()
            for ((index, label) in listOf("N", "E", "S", "W").withIndex()) {
                // relative bearing in -180..180, drawn only in front of the camera
                val relative = ((index * 90f - bearing) % 360f + 540f) % 360f - 180f
                if (relative > -fov / 2f && relative < fov / 2f) {
                    val x = size.width / 2f + focal * tan(Math.toRadians(relative.toDouble())).toFloat()
                    drawContext.canvas.nativeCanvas.drawText(label, x, horizonY, paint)
                }
            }
        }
    }

    /**
     * The preview: a TextureView that serves [request] with its surface texture, sized to the
     * buffer, and shows the buffer turned upright and scaled to the view (filling it, or fitting
     * into it with [fit]).
     */
    @Composable
    private fun CameraPreview(request: SurfaceRequest?, info: SurfaceRequest.TransformationInfo?, fit: Boolean) {
        val textureView = remember { mutableStateOf<TextureView?>(null) }
        AndroidView(
            factory = { ctx -> TextureView(ctx).also { textureView.value = it } },
            modifier = Modifier.fillMaxSize(),
            update = { tv ->
                if (request != null && info != null && tv.width > 0 && tv.height > 0) {
                    tv.setTransform(bufferToViewMatrix(request.resolution, info.rotationDegrees, IntSize(tv.width, tv.height), fit))
                }
            },
        )
        val tv = textureView.value
        LaunchedEffect(request, tv) {
            if (request != null && tv != null) {
                serve(request, tv)
            }
        }
    }

    /** Hands [request] a surface of the texture view's texture, now or once it is available. */
    private fun serve(request: SurfaceRequest, textureView: TextureView) {
        val executor = ContextCompat.getMainExecutor(textureView.context)
        fun provide(texture: SurfaceTexture) {
            texture.setDefaultBufferSize(request.resolution.width, request.resolution.height)
            val surface = Surface(texture)
            request.provideSurface(surface, executor) { surface.release() }
        }
        val texture = textureView.surfaceTexture
        if (texture != null) {
            provide(texture)
        } else {
            textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = provide(surface)
                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true
                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
        }
    }

    /**
     * Binds the back camera's preview to [lifecycleOwner] until the effect ends, then unbinds it.
     * The preview's surface requests and their transformation go to [surfaceRequest] and
     * [transformation], the lens facts to [lensInfo].
     */
    private suspend fun bindCamera(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        targetSize: Size?,
        surfaceRequest: MutableState<SurfaceRequest?>,
        transformation: MutableState<SurfaceRequest.TransformationInfo?>,
        lensInfo: MutableState<LensInfo?>,
    ): Nothing {
        val provider = ProcessCameraProvider.awaitInstance(context)
        val builder = Preview.Builder()
        if (targetSize != null) {
            builder.setResolutionSelector(
                ResolutionSelector.Builder()
                    .setResolutionStrategy(ResolutionStrategy(targetSize, ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER))
                    .build()
            )
        }
        // Each completed frame's number and capture time, for the overlay's frame trace.
        Camera2Interop.Extender(builder).setSessionCaptureCallback(object : CameraCaptureSession.CaptureCallback() {
            override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
                val timestamp = result.get(CaptureResult.SENSOR_TIMESTAMP) ?: return
                lastFrame = FrameInfo(result.frameNumber, timestamp)
            }
        })
        val preview = builder.build()
        val executor = ContextCompat.getMainExecutor(context)
        preview.setSurfaceProvider(executor) { request ->
            request.setTransformationInfoListener(executor) { transformation.value = it }
            surfaceRequest.value = request
        }
        try {
            val camera = provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview)
            val camera2Info = Camera2CameraInfo.from(camera.cameraInfo)
            val realtime = runCatching {
                camera2Info.getCameraCharacteristic(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE) ==
                    CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME
            }.getOrDefault(false)
            realtimeState.value = realtime
            if (!realtime) {
                logWarning("AR camera timestamps are not REALTIME - no latency alignment")
            }
            runCatching {
                val focalLengths = camera2Info.getCameraCharacteristic(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
                val physicalSize = camera2Info.getCameraCharacteristic(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
                rotationState.intValue = camera2Info.getCameraCharacteristic(CameraCharacteristics.SENSOR_ORIENTATION) ?: 90
                // The first listed focal length is the one in use.
                if (focalLengths != null && physicalSize != null && focalLengths.isNotEmpty()) {
                    lensInfo.value = LensInfo(physicalSize.width, physicalSize.height, focalLengths[0])
                }
            }
            awaitCancellation()
        } finally {
            provider.unbind(preview)
            surfaceRequest.value?.willNotProvideSurface()
            surfaceRequest.value = null
        }
    }

    /** Hands the view model the projection and the view size, as SwitchSuspendLambda case 0 does. */
    private fun applyProjection(projection: ArCameraProjection, width: Int, height: Int) {
        viewModel.cameraProjection = projection
        viewModel.viewWidth = width
        viewModel.viewHeight = height
        // The field of view depends on the width, so it is recomputed together with the size.
        viewModel.turnThreshold = projection.horizontalFovDeg(width)
        viewModel.markersChanged = true
    }

    /**
     * From its callers (the screen's marker overlay): a tapped marker shows its name and distance,
     * the label that the overlay draws for the accented markers only.
     */
    private fun showMarker(context: Context, marker: ScreenMarker) {
        val distance = FormatUtils.lengthUnits.formatToValue(marker.distanceM.toDouble()).value.text
        Toast.makeText(context, "${marker.marker.name}, $distance", Toast.LENGTH_SHORT).show()
    }

    private fun hudText(bearing: Float, pitch: Float, roll: Float, buffer: Size?, rotation: Int?, lens: LensInfo?): String {
        val projection = viewModel.cameraProjection
        return buildString {
            append("bearing %.1f°  pitch %.1f°  roll %.1f°".format(bearing, pitch, roll))
            append("\nhFOV %.1f°%s".format(projection.horizontalFovDeg(viewModel.viewWidth), if (projection.isFallback) " (fallback)" else ""))
            append("\npreview $buffer  rotation ${rotation ?: "-"}°  display ${view.display?.rotation ?: 0}  realtime ${realtimeState.value}")
            if (lens != null) {
                append("\nfocal ${lens.focalLengthMm} mm  sensor ${lens.sensorWidthMm}x${lens.sensorHeightMm} mm")
            }
        }
    }

    private fun logWarning(message: String) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), message, null)
        }
    }

    companion object {
        /**
         * The transform that takes a preview buffer of [buffer] size, as a TextureView stretches it
         * over the view, to the buffer turned upright by [rotationDegrees] (clockwise) and scaled
         * to the view of [view] size around its centre: filling it (cropping the rest) or, with
         * [fit], fitting into it. Applied to buffer pixels (stretch left out) it is the
         * buffer-to-view transform of the projection.
         */
        private fun bufferToViewMatrix(buffer: Size, rotationDegrees: Int, view: IntSize, fit: Boolean, stretched: Boolean = true): Matrix {
            val bw = buffer.width.toFloat()
            val bh = buffer.height.toFloat()
            val vw = view.width.toFloat()
            val vh = view.height.toFloat()
            val quarter = rotationDegrees % 180 != 0
            val rw = if (quarter) bh else bw
            val rh = if (quarter) bw else bh
            val scale = if (fit) minOf(vw / rw, vh / rh) else maxOf(vw / rw, vh / rh)
            val matrix = Matrix()
            if (stretched) {
                // undo the TextureView's stretch: view pixels back to buffer pixels
                matrix.setScale(bw / vw, bh / vh)
            }
            matrix.postTranslate(-bw / 2f, -bh / 2f)
            matrix.postRotate(rotationDegrees.toFloat())
            matrix.postScale(scale, scale)
            matrix.postTranslate(vw / 2f, vh / 2f)
            return matrix
        }
    }
}
