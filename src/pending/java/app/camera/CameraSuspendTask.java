package app.camera;

import android.content.Context;

import androidx.work.impl.background.systemalarm.RescheduleReceiver;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.adapters.ToggleBinding;

import app.ui8.SettingsHolder;

import kotlin.coroutines.Continuation;

import app.coroutines3.ArityContinuation;

import app.bottombar.MainMapPanel;

import kotlin.ResultKt;

import app.listeners2.Utils;

import app.map.controls.MapFabPanel;

import app.values.Unit2;

import kotlin.jvm.functions.Function2;

import reflect.proxy.ExtractResult;

import kotlinx.coroutines.CoroutineScope;

import app.geo.GeoPointState;

import app.camera4.CameraStateHolder;

import app.pipe.CameraController;

import androidx.work.impl.utils.PackageManagerHelper;

/**
 * One coroutine body for seven separate jobs, chosen by kind 0 to 6. The target's type must match
 * the kind, or the casts fail. flag holds the job's boolean argument.
 */
public final class CameraSuspendTask extends ArityContinuation implements Function2<Object, Object, Object> {
    public final int kind;
    public final Object target;
    public boolean flag;

    /**
     * Kind 0 only. flag is fixed here and not taken from the invoke argument.
     */
    public CameraSuspendTask(Continuation continuation2, UseCaseCamera useCaseCamera, boolean z) {
        super(2, continuation2);
        this.kind = 0;
        this.target = useCaseCamera;
        this.flag = z;
    }

    /**
     * Used for kinds 1 to 4 and 6. create sets flag afterwards from the boolean argument.
     */
    public CameraSuspendTask(Object obj, Continuation continuation2, int i) {
        super(2, continuation2);
        this.kind = i;
        this.target = obj;
    }

    public CameraSuspendTask(boolean z, GeoPointState geoPointState, Continuation continuation2) {
        super(2, continuation2);
        this.kind = 5;
        this.flag = z;
        this.target = geoPointState;
    }

    @Override // app.coroutines3.ArityContinuation
    public final Continuation create(Object obj, Continuation continuation2) {
        switch (this.kind) {
            case 0:
                return new CameraSuspendTask(continuation2, (UseCaseCamera) this.target, this.flag);
            case 1:
                CameraSuspendTask cameraSuspendTask = new CameraSuspendTask((SettingsHolder) this.target, continuation2, 1);
                cameraSuspendTask.flag = ((Boolean) obj).booleanValue();
                return cameraSuspendTask;
            case 2:
                CameraSuspendTask cameraSuspendTask2 = new CameraSuspendTask((ToggleBinding) this.target, continuation2, 2);
                cameraSuspendTask2.flag = ((Boolean) obj).booleanValue();
                return cameraSuspendTask2;
            case 3:
                CameraSuspendTask cameraSuspendTask3 = new CameraSuspendTask((Context) this.target, continuation2, 3);
                cameraSuspendTask3.flag = ((Boolean) obj).booleanValue();
                return cameraSuspendTask3;
            case 4:
                CameraSuspendTask cameraSuspendTask4 = new CameraSuspendTask((MapFabPanel) this.target, continuation2, 4);
                cameraSuspendTask4.flag = ((Boolean) obj).booleanValue();
                return cameraSuspendTask4;
            case 5:
                return new CameraSuspendTask(this.flag, (GeoPointState) this.target, continuation2);
            default:
                CameraSuspendTask cameraSuspendTask5 = new CameraSuspendTask((MainMapPanel) this.target, continuation2, 6);
                cameraSuspendTask5.flag = ((Boolean) obj).booleanValue();
                return cameraSuspendTask5;
        }
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                ((CameraSuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit2.INSTANCE);
                return Unit2.INSTANCE;
            case 1:
                Boolean boolean_p1 = (Boolean) p1;
                // Unboxing throws on a null argument before any work is done.
                boolean_p1.booleanValue();
                ((CameraSuspendTask) create(boolean_p1, (Continuation) p2)).invokeSuspend(Unit2.INSTANCE);
                return Unit2.INSTANCE;
            case 2:
                Boolean boolean_p12 = (Boolean) p1;
                boolean_p12.booleanValue();
                ((CameraSuspendTask) create(boolean_p12, (Continuation) p2)).invokeSuspend(Unit2.INSTANCE);
                return Unit2.INSTANCE;
            case 3:
                Boolean boolean_p15 = (Boolean) p1;
                boolean_p15.booleanValue();
                ((CameraSuspendTask) create(boolean_p15, (Continuation) p2)).invokeSuspend(Unit2.INSTANCE);
                return Unit2.INSTANCE;
            case 4:
                Boolean boolean_p13 = (Boolean) p1;
                boolean_p13.booleanValue();
                ((CameraSuspendTask) create(boolean_p13, (Continuation) p2)).invokeSuspend(Unit2.INSTANCE);
                return Unit2.INSTANCE;
            case 5:
                ((CameraSuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit2.INSTANCE);
                return Unit2.INSTANCE;
            default:
                Boolean boolean_p14 = (Boolean) p1;
                boolean_p14.booleanValue();
                ((CameraSuspendTask) create(boolean_p14, (Continuation) p2)).invokeSuspend(Unit2.INSTANCE);
                return Unit2.INSTANCE;
        }
    }

    @Override // app.coroutines3.ArityContinuation
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                // Rethrows if resumed with a failure, before anything is touched.
                ResultKt.throwOnFailure(obj);
                // Once the state flow is closed, the controller is left alone and only a debug-log
                // check runs.
                if (((UseCaseCamera) this.target).stateFlow.isClosed()) {
                    Utils.isDebugLoggable("CXCP");
                } else {
                    CameraController cameraController = ((UseCaseCamera) this.target).cameraInfo.getController();
                    boolean z = this.flag;
                    CameraStateHolder cameraStateHolder = cameraController.stateHolder;
                    // Written under the holder's lock so that readers holding the same lock see
                    // the update.
                    synchronized (cameraStateHolder.lock) {
                        cameraStateHolder.enabled = z;
                    }
                }
                break;
            case 1:
                ResultKt.throwOnFailure(obj);
                // Only false acts. True does nothing.
                if (!this.flag) {
                    ((SettingsHolder) this.target).onDisabled();
                    break;
                }
                break;
            case 2:
                boolean flag2 = this.flag;
                ResultKt.throwOnFailure(obj);
                ExtractResult extractResult = ((ToggleBinding) this.target).flags;
                // Flag 3 on the binding mirrors the boolean: set when true, cleared when false.
                if (flag2) {
                    extractResult.addFlag(3);
                } else {
                    extractResult.removeFlag(3);
                }
                break;
            case 3:
                ResultKt.throwOnFailure(obj);
                PackageManagerHelper.setComponentEnabled((Context) this.target, RescheduleReceiver.class, this.flag);
                break;
            case 4:
                boolean z2 = this.flag;
                ResultKt.throwOnFailure(obj);
                LogCategory logCategory = LogCategory.Companion.getCORE();
                // The message is built only when the category's threshold is 5 or lower.
                if (logCategory.getMinPriority().getValue() <= 5) {
                    ILogger iLogger = Logger.instance;
                    ILogger logger;
                    // Falls back to LoggerDefault when no logger is installed.
                    if (iLogger != null) {
                        logger = iLogger;
                    } else {
                        logger = LoggerDefault.INSTANCE;
                    }
                    logger.warn(Logger.buildTag(logCategory, null), "isLocationEnabled: " + z2, null);
                }
                ((MapFabPanel) this.target).refreshState(true);
                break;
            case 5:
                ResultKt.throwOnFailure(obj);
                // False clears the selection by setting -1. True keeps the current index.
                if (!this.flag) {
                    ((GeoPointState) this.target).setSelectedIndex(-1);
                    break;
                }
                break;
            default:
                boolean z3 = this.flag;
                ResultKt.throwOnFailure(obj);
                ((MainMapPanel) this.target).panelState.update(null, z3);
                break;
        }
        return Unit2.INSTANCE;
    }
}
