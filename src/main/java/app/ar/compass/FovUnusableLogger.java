/*
 * Coroutine body that logs one warning when the FOV result is a fallback and a camera surface
 * request is already held. It captures the FOV result, the surface-request state, four float
 * states and a lens-table state at construction. create copies them for each run, and invoke runs
 * invokeSuspend to completion. The message reports active and logical focal lengths in
 * millimetres, sensor width by height, and the lens table's list text, all read at the moment the
 * body runs.
 */
package app.ar.compass;

import android.util.Size;

import androidx.compose.runtime.MutableState;

import com.dradenia.android.library.arView.domain.model.ArFovResult;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.Unit;

import androidx.compose.runtime.MutableFloatState;

import java.util.List;

import androidx.camera.core.SurfaceRequest;

import app.locus.util3.AppUtils;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class FovUnusableLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableFloatState activeFocal;
    public final MutableState cameraState;
    public final ArFovResult fovResult;
    public final MutableFloatState logicalFocal;
    public final MutableFloatState sensorHeight;
    public final MutableFloatState sensorWidth;
    public final MutableState lensTable;

    public FovUnusableLogger(ArFovResult arFovResult, MutableState mutableState, MutableFloatState floatState, MutableFloatState floatState2, MutableFloatState floatState3, MutableFloatState floatState4, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.fovResult = arFovResult;
        this.cameraState = mutableState;
        this.activeFocal = floatState;
        this.logicalFocal = floatState2;
        this.sensorWidth = floatState3;
        this.sensorHeight = floatState4;
        this.lensTable = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FovUnusableLogger(this.fovResult, this.cameraState, this.activeFocal, this.logicalFocal, this.sensorWidth, this.sensorHeight, this.lensTable, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FovUnusableLogger fovUnusableLogger = (FovUnusableLogger) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        fovUnusableLogger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfError(obj);
        // A non-fallback result or a missing surface request ends the run with no output.
        if (this.fovResult.isFallback()) {
            Size previewSize = ArScreen.PREVIEW_SIZE;
            if (((SurfaceRequest) this.cameraState.getValue()) != null) {
                LogCategory logCategory = LogCategory.CORE;
                // The message is only built when the CORE category's minimum priority level is at
                // most 5.
                if (logCategory.minPriority.level <= 5) {
                    ILogger instance = Logger.instance;
                    // With no Logger.instance installed, LoggerDefault.INSTANCE receives the
                    // warning.
                    ILogger logger = instance == null ? LoggerDefault.INSTANCE : instance;
                    String tag = Logger.tag(logCategory, null);
                    float floatValue = this.activeFocal.getFloatValue();
                    float floatValue2 = this.logicalFocal.getFloatValue();
                    float floatValue3 = this.sensorWidth.getFloatValue();
                    float floatValue4 = this.sensorHeight.getFloatValue();
                    List list = (List) this.lensTable.getValue();
                    // Floats print in Java's default form; for example, active focal 4.2 and
                    // sensor 6.4 by 4.8 give "active focal 4.2 mm" and "sensor 6.4x4.8 mm", and
                    // the list prints through its toString.
                    logger.warn(tag, "AR projection unusable - active focal " + floatValue + " mm, logical focal " + floatValue2 + " mm, sensor " + floatValue3 + "x" + floatValue4 + " mm, lens table " + list, null);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
