/*
 * Answers characteristic lookups for one camera from the metadata held in its ContentHolder2. On
 * API 30 and above, the key returned by WindowCompatHelper.getZoomRatioRangeKey is answered by
 * MapToolkit. The sensor active array size falls back to a 4000×3000 rectangle, with a warning,
 * when the metadata lacks it. Every other key is read straight from the metadata.
 */
package app.camera3;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.util.Log;

import app.camera.ContentHolder2;

import app.config.CameraId;
import app.config.CameraMetadataHolder;

import app.camera4.CameraCharacteristicsImpl;

import app.util.MapToolkit;

import app.platform.WindowCompatHelper;

import app.listeners2.Utils;

public final class CameraCharacteristicsReader {
    public final ContentHolder2 cameraInfo;

    public final String cameraId;

    public CameraCharacteristicsReader(ContentHolder2 cameraInfo) {
        this.cameraInfo = cameraInfo;
        this.cameraId = cameraInfo.identity.id;
    }


    public final Object getCharacteristic(CameraCharacteristics.Key key) {
        CameraMetadataHolder metadata = this.cameraInfo.metadata;


        // Checking SDK_INT first means the zoom-key helper is only called on API 30 and above.
        if (Build.VERSION.SDK_INT >= 30 && key.equals(WindowCompatHelper.getZoomRatioRangeKey())) {
            return MapToolkit.getZoomRatioRange(metadata);
        }

        CameraCharacteristics.Key<Rect> sensorInfoActiveArraySizeKey = CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE;

        if (key.equals(sensorInfoActiveArraySizeKey)) {
            // The metadata must be a CameraCharacteristicsImpl; any other type throws
            // ClassCastException here and at the last return.
            CameraCharacteristicsImpl impl = ((CameraCharacteristicsImpl) metadata);
            Rect result = (Rect) impl.get(sensorInfoActiveArraySizeKey);
            if (result == null) {
                if (Utils.isWarnLoggable()) {
                    Log.w("CXCP", "Failed to read SENSOR_INFO_ACTIVE_ARRAY_SIZE for " + CameraId.formatId(impl.cameraId) + "!");

                }

                // fall back to a default 4000x3000 active array
                result = new Rect(0, 0, 4000, 3000);
            }
            return result;
        }

        // Other keys pass through unchanged and may return null.
        return ((CameraCharacteristicsImpl) metadata).get(key);
    }
}
