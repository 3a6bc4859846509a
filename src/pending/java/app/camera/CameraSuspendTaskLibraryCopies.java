package app.camera;

import app.ui8.SettingsHolder;
import app.adapters.ToggleBinding;
import app.geo.GeoPointState;
import app.camera4.CameraStateHolder;
import app.pipe.CameraController;

/**
 * Kinds 0, 2 and 5 of {@link CameraSuspendTask}, with the constructors of 0 and 5: no site in the
 * program builds them (only kind 4 is built, by SwitchedTask). Kind 0 is CameraX camera2-pipe's
 * copy (the use-case camera's controller state under invented names, app.pipe.CameraController,
 * app.camera4.CameraStateHolder); kinds 2 and 5 name app.adapters.ToggleBinding and
 * app.geo.GeoPointState, declared nowhere; kind 1 names app.ui8.SettingsHolder, declared
 * nowhere too. Moved here unchanged; this file stays out of the build.
 */
final class CameraSuspendTaskLibraryCopies {

    /**
     * Kind 0 only. flag is fixed here and not taken from the invoke argument.
     */
    public CameraSuspendTask(Continuation continuation2, UseCaseCamera useCaseCamera, boolean z) {
        super(2, continuation2);
        this.kind = 0;
        this.target = useCaseCamera;
        this.flag = z;
    }
    public CameraSuspendTask(boolean z, GeoPointState geoPointState, Continuation continuation2) {
        super(2, continuation2);
        this.kind = 5;
        this.flag = z;
        this.target = geoPointState;
    }

    public final Continuation create(Object obj, Continuation continuation2) {
        switch (this.kind) {
            case 1:
                CameraSuspendTask cameraSuspendTask = new CameraSuspendTask((SettingsHolder) this.target, continuation2, 1);
                cameraSuspendTask.flag = ((Boolean) obj).booleanValue();
                return cameraSuspendTask;
            case 0:
                return new CameraSuspendTask(continuation2, (UseCaseCamera) this.target, this.flag);
            case 2:
                CameraSuspendTask cameraSuspendTask2 = new CameraSuspendTask((ToggleBinding) this.target, continuation2, 2);
                cameraSuspendTask2.flag = ((Boolean) obj).booleanValue();
                return cameraSuspendTask2;
            case 5:
                return new CameraSuspendTask(this.flag, (GeoPointState) this.target, continuation2);
        }
    }

    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 1:
                Boolean boolean_p1 = (Boolean) p1;
                // Unboxing throws on a null argument before any work is done.
                boolean_p1.booleanValue();
                ((CameraSuspendTask) create(boolean_p1, (Continuation) p2)).invokeSuspend(Unit2.INSTANCE);
                return Unit2.INSTANCE;
            case 0:
                ((CameraSuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit2.INSTANCE);
                return Unit2.INSTANCE;
            case 2:
                Boolean boolean_p12 = (Boolean) p1;
                boolean_p12.booleanValue();
                ((CameraSuspendTask) create(boolean_p12, (Continuation) p2)).invokeSuspend(Unit2.INSTANCE);
                return Unit2.INSTANCE;
            case 5:
                ((CameraSuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit2.INSTANCE);
                return Unit2.INSTANCE;
        }
    }

    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 1:
                ResultKt.throwOnFailure(obj);
                // Only false acts. True does nothing.
                if (!this.flag) {
                    ((SettingsHolder) this.target).onDisabled();
                    break;
                }
                break;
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
            case 5:
                ResultKt.throwOnFailure(obj);
                // False clears the selection by setting -1. True keeps the current index.
                if (!this.flag) {
                    ((GeoPointState) this.target).setSelectedIndex(-1);
                    break;
                }
                break;
        }
        return Unit2.INSTANCE;
    }
}
