/*
 * Holds three optional camera interop settings, a device state callback, a capture session
 * listener and an open-retry timeout, as an immutable value compared and hashed field by field.
 */
package app.config

import android.hardware.camera2.CameraDevice
import app.coroutine.NanoDuration
import com.google.android.gms.internal.ads.b80_2

class CameraInteropConfig(
    deviceStateCallback: CameraDevice.StateCallback?,
    captureSessionListener: b80_2?,
    openRetryTimeoutNs: NanoDuration?,
) {

    val deviceStateCallback: CameraDevice.StateCallback?
    val captureSessionListener: b80_2?
    val openRetryTimeoutNs: NanoDuration?

    init {
        this.deviceStateCallback = deviceStateCallback
        this.captureSessionListener = captureSessionListener
        this.openRetryTimeoutNs = openRetryTimeoutNs
    }

    override fun equals(other: Any?): Boolean {
        // The same instance returns true at once; otherwise the type and all three fields must
        // match, with null equal only to null.
        if (this === other) {
            return true
        }
        if (other !is CameraInteropConfig) {
            return false
        }
        val cameraInteropConfig: CameraInteropConfig = other
        if (this.deviceStateCallback != cameraInteropConfig.deviceStateCallback) {
            return false
        }
        if (this.captureSessionListener != cameraInteropConfig.captureSessionListener) {
            return false
        }
        if (this.openRetryTimeoutNs != cameraInteropConfig.openRetryTimeoutNs) {
            return false
        }
        return true
    }

    /**
     * Folds the three fields with multiplier 31 as (h1 * 31 + h2) * 31 + h3, with nulls counting
     * as 0, so an all-null config hashes to 0; the timeout adds the hash of its nanos value, not
     * of the NanoDuration object.
     */
    override fun hashCode(): Int {
        val deviceStateCallback: CameraDevice.StateCallback? = this.deviceStateCallback
        val i: Int = (if (deviceStateCallback == null) 0 else deviceStateCallback.hashCode()) * 31
        val captureSessionListener: b80_2? = this.captureSessionListener
        val i1: Int = (i + (if (captureSessionListener == null) 0 else captureSessionListener.hashCode())) * 31
        val openRetryTimeoutNs: NanoDuration? = this.openRetryTimeoutNs
        return i1 + (if (openRetryTimeoutNs != null) openRetryTimeoutNs.nanos.hashCode() else 0)
    }

    override fun toString(): String {
        // The labels use longer names than the properties, such as cameraOpenRetryMaxTimeoutNs for
        // openRetryTimeoutNs.
        return "CameraInteropConfig(cameraDeviceStateCallback=" + this.deviceStateCallback + ", cameraCaptureSessionListener=" + this.captureSessionListener + ", cameraOpenRetryMaxTimeoutNs=" + this.openRetryTimeoutNs + ")"
    }
}
