/*
 * Coroutine body that records the current preview and view geometry into a CameraLensProbe's debug
 * state flow. It captures settings, FOV result, projection, sensor size, a preview size, the view
 * and three Compose states at construction. create copies them for each run, and invoke runs
 * invokeSuspend once to completion. Only when settings.isPremium is true does it read the surface
 * request's resolution, two int states and the display rotation. It then replaces those fields in
 * the flow's ArCameraDebugInfo while keeping each camera field as it was.
 */
package app.ar.compass;

import android.util.Size;
import android.view.Display;
import android.view.View;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.dradenia.android.library.arView.domain.model.ArCameraProjection;
import com.dradenia.android.library.arView.domain.model.ArFovResult;

import kotlin.Unit;

import androidx.camera.core.SurfaceRequest;

import app.locus.util3.AppUtils;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.camera.debug.ArCameraDebugInfo;
import app.camera.debug.CameraLensProbe;
import debug.DebugSettingsState;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class ArViewSizeUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CameraLensProbe arState;
    public final float sensorHeight;
    public final MutableIntState heightState;
    public final DebugSettingsState settings;
    public final float sensorWidth;
    public final ArFovResult fovResult;
    public final ArCameraProjection projection;
    public final MutableState sizeState;
    public final Size size;
    public final View view;
    public final MutableIntState widthState;

    /**
     * f and f2 are the sensor width and height, stored as given; intState becomes widthState and
     * intState2 heightState, matching the order they are written into the copy.
     */
    public ArViewSizeUpdater(DebugSettingsState debugSettingsState, CameraLensProbe cameraLensProbe, ArFovResult arFovResult, ArCameraProjection arCameraProjection, float f, float f2, Size size, View view, MutableState mutableState, MutableIntState intState, MutableIntState intState2, Continuation continuation) {
        super(2, continuation);
        this.settings = debugSettingsState;
        this.arState = cameraLensProbe;
        this.fovResult = arFovResult;
        this.projection = arCameraProjection;
        this.sensorWidth = f;
        this.sensorHeight = f2;
        this.size = size;
        this.view = view;
        this.sizeState = mutableState;
        this.widthState = intState;
        this.heightState = intState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ArViewSizeUpdater(this.settings, this.arState, this.fovResult, this.projection, this.sensorWidth, this.sensorHeight, this.size, this.view, this.sizeState, this.widthState, this.heightState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance per call keeps runs independent; invokeSuspend has no suspension point,
        // so the Unit returned here follows a finished run.
        ArViewSizeUpdater arViewSizeUpdater = (ArViewSizeUpdater) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        arViewSizeUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfError(obj);
        // Without the unlock flag nothing is written and the flow keeps its old value.
        if (this.settings.isPremium) {
            Size previewSize = ArScreen.PREVIEW_SIZE;
            SurfaceRequest previewConfig = (SurfaceRequest) this.sizeState.getValue();
            // With no surface request yet, the resolution is null and is stored as null in the
            // debug info.
            Size size = previewConfig != null ? previewConfig.getResolution() : null;
            int intValue = this.widthState.getIntValue();
            int intValue2 = this.heightState.getIntValue();
            Display display = this.view.getDisplay();
            // getDisplay() is null while the view is not attached, and rotation then falls back to
            // 0.
            int rotation = display != null ? display.getRotation() : 0;
            MutableStateFlow mutableStateFlow = this.arState.state;
            // Compare-and-set loop: it reads the current value, builds a copy with the new fields,
            // and retries if another writer replaced the value in between, so no concurrent update
            // is lost.
            while (true) {
                Object value = mutableStateFlow.getValue();
                MutableStateFlow mutableStateFlow2 = mutableStateFlow;
                // The first fifteen arguments copy the camera fields from the current value; the
                // rest are rotation, surface resolution, captured size, width, height, FOV result,
                // projection, and sensor width and height.
                if (mutableStateFlow2.compareAndSet(value, ((ArCameraDebugInfo) value).copy(((ArCameraDebugInfo) value).getFocalLengthsMm(), ((ArCameraDebugInfo) value).getActiveFocalLengthMm(), ((ArCameraDebugInfo) value).getPhysicalSizeMm(), ((ArCameraDebugInfo) value).getActiveArray(), ((ArCameraDebugInfo) value).getPreCorrectionArray(), ((ArCameraDebugInfo) value).getCropRegion(), ((ArCameraDebugInfo) value).getIntrinsics(), ((ArCameraDebugInfo) value).getMaxResArray(), ((ArCameraDebugInfo) value).getMaxResIntrinsics(), ((ArCameraDebugInfo) value).getZoomRatio(), ((ArCameraDebugInfo) value).getZoomRange(), ((ArCameraDebugInfo) value).getSensorOrientationDeg(), ((ArCameraDebugInfo) value).getTimestampSource(), ((ArCameraDebugInfo) value).getActivePhysicalId(), ((ArCameraDebugInfo) value).getPhysicalCameras(), rotation, size, this.size, intValue, intValue2, this.fovResult, this.projection, this.sensorWidth, this.sensorHeight))) {
                    break;
                }
                mutableStateFlow = mutableStateFlow2;
            }
        }
        return Unit.INSTANCE;
    }
}
