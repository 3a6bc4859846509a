/*
 * Static one-line wrappers over Android platform members: camera2 keys for the sensor's
 * maximum-resolution mode, an attribution source's tag, the build's SoC manufacturer,
 * picture-in-picture builder flags, and the text of a view translation response. None of the
 * methods keeps any state; each passes its argument straight to the platform call.
 */
package app.capture;

import android.app.PictureInPictureParams;
import android.content.AttributionSource;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationResponse;

public abstract class PlatformApi {
    public static CameraCharacteristics.Key getActiveArraySizeMaximumResolutionKey() {
        return CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE_MAXIMUM_RESOLUTION;
    }

    public static String getAttributionTag(AttributionSource source) {
        return source.getAttributionTag();
    }

    public static String getSocManufacturer() {
        return Build.SOC_MANUFACTURER;
    }

    public static void enableSeamlessResize(PictureInPictureParams.Builder builder) {
        builder.setSeamlessResizeEnabled(true);
    }

    public static CameraCharacteristics.Key getLensIntrinsicCalibrationMaxResolutionKey() {
        return CameraCharacteristics.LENS_INTRINSIC_CALIBRATION_MAXIMUM_RESOLUTION;
    }

    public static void enableAutoEnter(PictureInPictureParams.Builder builder) {
        builder.setAutoEnterEnabled(true);
    }

    public static TranslationResponseValue getTranslatedTextValue(ViewTranslationResponse response) {
        // Reads the value stored under the "android:text" key, which getText can then turn into a
        // CharSequence.
        return response.getValue("android:text");
    }

    public static CharSequence getText(TranslationResponseValue response) {
        return response.getText();
    }
}
