/*
 * Collects camera debug data. An instance holds a state flow seeded with an empty
 * ArCameraDebugInfo, plus reading counters and min/max bounds. The static listPhysicalCameraInfo
 * turns each physical lens behind a logical camera into one text line. For each physical id it
 * reads the focal length, sensor size, array sizes and intrinsic calibration, and derives two
 * horizontal field-of-view estimates. Any failure yields an empty list instead of partial output.
 */
package app.camera.debug;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.SizeF;

import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class CameraLensProbe {
    public volatile boolean started;
    public int count;
    public double lastReading;
    public final MutableStateFlow state;
    public double minReading;
    public double maxReading;

    public CameraLensProbe() {
        List listEmptyList = EmptyList.INSTANCE;
        this.state = StateFlowKt.MutableStateFlow(new ArCameraDebugInfo(listEmptyList, 0.0f, null, null, null, null, null, null, null, 0.0f, null, 0, null, null, listEmptyList, 0, null, null, 0, 0, null, null, 0.0f, 0.0f));
        // The minimum starts at the largest double and the maximum at its negative, so the first
        // finite reading falls below one and above the other.
        this.minReading = Double.MAX_VALUE;
        this.maxReading = -1.7976931348623157E308d;
    }

    public static List listPhysicalCameraInfo(Context context, String cameraId) {
        // getPhysicalCameraIds exists only from API 28 (P), so older devices get an empty list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return EmptyList.INSTANCE;
        }
        try {
            Object systemService = context.getSystemService("camera");
            CameraManager cameraManager = (CameraManager) systemService;
            Set<String> physicalCameraIds = cameraManager.getCameraCharacteristics(cameraId).getPhysicalCameraIds();
            // Presizes the result to the number of physical ids, since each id adds exactly one
            // line.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(physicalCameraIds, 10));
            for (String physicalId : physicalCameraIds) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(physicalId);
                float[] focalLengths = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                Float firstFocalLength;
                float focalLength;
                // Only the first listed focal length is used; a missing or empty array gives 0,
                // which forces the physical field of view to 0.
                if (focalLengths != null && (firstFocalLength = ArraysKt.firstOrNull(focalLengths)) != null) {
                    focalLength = firstFocalLength;
                } else {
                    focalLength = 0.0f;
                }
                // The sensor width in millimetres feeds the physical estimate. For example, 6.4 mm
                // at a focal length of 4.0 mm gives 2*atan(6.4/8.0) ≈ 77.3 degrees.
                SizeF sensorSize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                Rect activeArray = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                float[] calibration = cameraCharacteristics.get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION);
                // The first intrinsic calibration value is fx; without calibration, both fx and
                // the intrinsic field of view stay 0.
                Float intrinsicFx = calibration != null ? ArraysKt.firstOrNull(calibration) : null;
                // horizontal field of view from the physical sensor width and focal length
                float physicalFov = (sensorSize != null && focalLength > 0.0f)
                        ? (float) Math.toDegrees(Math.atan(sensorSize.getWidth() / (focalLength * 2.0d)) * 2.0d) : 0.0f;
                // The intrinsic estimate prefers the pre-correction array and falls back to the
                // active array when the device does not report one.
                Rect preCorrectionArray = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE);
                if (preCorrectionArray == null) {
                    preCorrectionArray = activeArray;
                }
                // horizontal field of view from the pixel array width and the intrinsic focal length
                float intrinsicFov = 0.0f;
                // For example, a 4000-pixel-wide array with fx 3000 gives 2*atan(4000/6000) ≈ 67.4
                // degrees; a missing array or non-positive fx leaves 0.
                if (preCorrectionArray != null && intrinsicFx != null && intrinsicFx.floatValue() > 0.0f) {
                    intrinsicFov = (float) Math.toDegrees(Math.atan(preCorrectionArray.width() / (intrinsicFx.floatValue() * 2.0d)) * 2.0d);
                }
                // Locale.US keeps '.' as the decimal separator whatever the device locale.
                Locale locale = Locale.US;
                Object focalLengthValue = Float.valueOf(focalLength);
                Object sensorWidth = sensorSize != null ? sensorSize.getWidth() : 0.0f;
                Object sensorHeight = sensorSize != null ? sensorSize.getHeight() : 0.0f;
                // The printed array size comes from the active array, even when the intrinsic
                // estimate used the pre-correction array.
                Object arrayWidth = activeArray != null ? activeArray.width() : 0;
                Object arrayHeight = activeArray != null ? activeArray.height() : 0;
                float fx = intrinsicFx != null ? intrinsicFx.floatValue() : 0.0f;
                // This gives lines such as " id2   f4.00 6.40x4.80 4000x3000 fx3000 P77.3 I67.4",
                // with the id left-aligned in three characters.
                String line = String.format(locale, " id%-3s f%.2f %.2fx%.2f %dx%d fx%.0f P%.1f I%.1f", Arrays.copyOf(new Object[]{physicalId, focalLengthValue, sensorWidth, sensorHeight, arrayWidth, arrayHeight, Float.valueOf(fx), Float.valueOf(physicalFov), Float.valueOf(intrinsicFov)}, 9));
                arrayList.add(line);
            }
            return arrayList;
        } catch (Throwable e) {
            return EmptyList.INSTANCE;
        }
    }
}
