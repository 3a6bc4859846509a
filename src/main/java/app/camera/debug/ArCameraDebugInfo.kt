package app.camera.debug

import android.graphics.Rect
import android.util.Size
import android.util.SizeF
import com.dradenia.android.library.arView.domain.model.ArCameraProjection
import com.dradenia.android.library.arView.domain.model.ArFovResult

/**
 * Debug information about the AR camera.
 *
 * @property focalLengthsMm Available focal lengths in millimeters.
 * @property activeFocalLengthMm Active focal length in millimeters.
 * @property physicalSizeMm Physical sensor size in millimeters.
 * @property activeArray Active sensor array.
 * @property preCorrectionArray Pre-correction sensor array.
 * @property cropRegion Current crop region.
 * @property intrinsics Intrinsic calibration data.
 * @property maxResArray Maximum resolution sensor array.
 * @property maxResIntrinsics Maximum resolution intrinsic calibration data.
 * @property zoomRatio Current zoom ratio.
 * @property zoomRange Supported zoom range (string form).
 * @property sensorOrientationDeg Sensor orientation in degrees.
 * @property timestampSource Current timestamp source.
 * @property activePhysicalId Active physical camera ID.
 * @property physicalCameras Available physical cameras.
 * @property displayRotation Display rotation.
 * @property previewResolution Current preview resolution.
 * @property requestedPreviewSize Requested preview size.
 * @property screenWidth Screen width.
 * @property screenHeight Screen height.
 * @property fov FOV result.
 * @property projection Current camera projection object.
 * @property appliedFovDeg Applied FOV in degrees.
 * @property computedFovDeg Computed FOV in degrees.
 */
data class ArCameraDebugInfo(
    val focalLengthsMm: List<Float>,
    val activeFocalLengthMm: Float,
    val physicalSizeMm: SizeF?,
    val activeArray: Rect?,
    val preCorrectionArray: Rect?,
    val cropRegion: Rect?,
    val intrinsics: List<Float>?,
    val maxResArray: Rect?,
    val maxResIntrinsics: List<Float>?,
    val zoomRatio: Float,
    val zoomRange: String?,
    val sensorOrientationDeg: Int,
    val timestampSource: Int?,
    val activePhysicalId: String?,
    val physicalCameras: List<String>,
    val displayRotation: Int,
    val previewResolution: Size?,
    val requestedPreviewSize: Size?,
    val screenWidth: Int,
    val screenHeight: Int,
    val fov: ArFovResult?,
    val projection: ArCameraProjection?,
    val appliedFovDeg: Float,
    val computedFovDeg: Float)
