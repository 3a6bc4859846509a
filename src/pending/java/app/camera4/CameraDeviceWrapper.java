/*
 * Contract for a camera device. It builds request builders from a template type or a prior capture
 * result, submits single requests and bursts, creates regular, listener-driven and reprocessing
 * sessions, adds output configurations, and can reset or disconnect. The submit, burst, session
 * and output calls return a boolean, and four of them also take an AwaitableJob.
 */
package app.camera4;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.InputConfiguration;

import app.config.CameraObject;

import java.util.ArrayList;
import java.util.List;

public interface CameraDeviceWrapper extends CameraObject {
    String getCameraId();
    void setTemplateType(int i);
    boolean submitRequest(CaptureRequestData captureRequestData) throws CameraAccessException;
    boolean startBurst(ArrayList arrayList, AwaitableJob job);
    boolean submitBurst(ArrayList arrayList, AwaitableJob job);
    void reset();
    CaptureRequest.Builder createRequestFromResult(TotalCaptureResult totalCaptureResult) throws CameraAccessException;
    CaptureRequest.Builder createRequestBuilder(int templateType) throws CameraAccessException;
    boolean createSession(InputConfigData inputConfigData, ArrayList arrayList, AwaitableJob job);
    boolean createSessionWithListener(List list, CaptureSessionListener captureSessionListener);
    boolean addOutputConfiguration(OutputConfigData outputConfig);
    boolean createReprocessSession(InputConfiguration inputConfiguration, ArrayList arrayList, AwaitableJob job);
    void disconnect();
}
