package device.window;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.util.CloseGuard;
import android.view.WindowMetrics;

/**
 * Forwards single calls to platform graphics, window, camera and close-guard APIs, and includes
 * one cast from Object.
 */
public abstract class DeviceApiHelper {


    public static void warnIfStillOpen(CloseGuard closeGuard) {
        closeGuard.warnIfOpen();
    }

    public static Rect getWindowBounds(WindowMetrics windowMetrics) {
        return windowMetrics.getBounds();
    }

    public static void setOutlinePath(Outline outline, Path path) {
        outline.setPath(path);
    }

    /**
     * Throws ClassCastException unless the object is a CloseGuard.
     */
    public static CloseGuard asCloseGuard(Object closeGuard) {
        return (CloseGuard) closeGuard;
    }

    public static CaptureRequest.Key<Float> getZoomRatioKey() {
        return CaptureRequest.CONTROL_ZOOM_RATIO;
    }

}
