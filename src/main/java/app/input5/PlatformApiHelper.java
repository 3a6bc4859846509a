/*
 * Static pass-throughs to platform calls for broadcasts, camera capture, view configuration and
 * handwriting gestures; each method is one call, constant, cast or instanceof test. A broadcast
 * that shares the sender's identity takes the order makeBasicBroadcastOptions,
 * enableShareIdentity, toBundle, then sendBroadcast with that bundle. The gesture casts expect a
 * prior check such as isDeleteRangeGesture, because a wrong type throws ClassCastException.
 */
package app.input5;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.view.ViewConfiguration;
import android.view.inputmethod.DeleteGesture;
import android.view.inputmethod.DeleteRangeGesture;
import android.view.inputmethod.HandwritingGesture;
import android.view.inputmethod.SelectRangeGesture;

public abstract class PlatformApiHelper {
    public static int getHandwritingLineMargin(ViewConfiguration configuration) {
        return configuration.getScaledHandwritingGestureLineMargin();
    }

    public static BroadcastOptions makeBasicBroadcastOptions() {
        return BroadcastOptions.makeBasic();
    }

    public static BroadcastOptions enableShareIdentity(BroadcastOptions options) {
        // setShareIdentityEnabled(true) lets receivers of the broadcast learn the sending app's
        // identity; the options object is returned so the next step can use it.
        return options.setShareIdentityEnabled(true);
    }

    public static CaptureRequest.Key getControlSettingsOverrideKey() {
        return CaptureRequest.CONTROL_SETTINGS_OVERRIDE;
    }

    public static Bundle toBundle(BroadcastOptions options) {
        return options.toBundle();
    }

    public static DeleteGesture toDeleteGesture(Object obj) {
        return (DeleteGesture) obj;
    }

    public static DeleteRangeGesture toDeleteRangeGesture(Object obj) {
        return (DeleteRangeGesture) obj;
    }

    public static String getFallbackText(HandwritingGesture gesture) {
        return gesture.getFallbackText();
    }

    public static void sendBroadcast(Context context, Intent intent, Bundle bundle) {
        // A null receiver permission means receivers need no permission to get the intent; the
        // bundle supplies the broadcast options.
        context.sendBroadcast(intent, null, bundle);
    }

    public static void notifyReadoutStarted(CameraCaptureSession.CaptureCallback callback,
            CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
        callback.onReadoutStarted(session, request, timestamp, frameNumber);
    }

    public static boolean isSelectRangeGesture(Object obj) {
        return obj instanceof SelectRangeGesture;
    }

    /**
     * Slop is the scaled distance, in pixels for this configuration, that a stylus may move before
     * its input is treated as handwriting.
     */
    public static int getHandwritingSlop(ViewConfiguration configuration) {
        return configuration.getScaledHandwritingSlop();
    }

    public static RectF getSelectionEndArea(SelectRangeGesture gesture) {
        return gesture.getSelectionEndArea();
    }

    public static boolean isDeleteRangeGesture(Object obj) {
        return obj instanceof DeleteRangeGesture;
    }
}
