/*
 * Contract for a closable capture session. It exposes its device and input surface and reports
 * whether it is reprocessing or closed. It issues single, burst and repeating captures, each
 * returning an Integer and able to throw CameraAccessException, and stopRepeating takes a list and
 * returns a boolean.
 */
package app.camera4;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import app.config.CameraObject;

import java.util.ArrayList;
import java.util.List;

public interface CameraCaptureSessionWrapper extends CameraObject, AutoCloseable {
    CameraDeviceWrapper getDevice();
    Surface getInputSurface();
    boolean isReprocessing();
    boolean stopRepeating(List list);
    boolean isClosed();
    Integer capture(CaptureRequest captureRequest, CameraCaptureSession.CaptureCallback captureCallback) throws CameraAccessException;
    Integer captureBurst(ArrayList arrayList, CameraCaptureSession.CaptureCallback captureCallback) throws CameraAccessException;
    Integer setRepeating(CaptureRequest captureRequest, CameraCaptureSession.CaptureCallback captureCallback) throws CameraAccessException;
    Integer setRepeatingBurst(ArrayList arrayList, CameraCaptureSession.CaptureCallback captureCallback) throws CameraAccessException;
}
