/*
 * Deferred lookup into a UseCaseCamera: invoke reads one of its three providers only when called.
 * Index 0 gives the SynchronizationManager from sessionExecutor, and index 1 gives the
 * CameraComponent from cameraExecutor.
 */
package app.camera;

import kotlin.jvm.functions.Function0;

import app.camera.UseCaseCamera;

import app.component.CameraComponent;

import app.camera.MapSourceAdapter;

public final class LazyProvider implements Function0 {
    public final int index;
    public final UseCaseCamera owner;

    public LazyProvider(UseCaseCamera useCaseCamera, int i) {
        this.index = i;
        this.owner = useCaseCamera;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.index;
        UseCaseCamera useCaseCamera = this.owner;
        switch (i) {
            case 0:
                return (SynchronizationManager) useCaseCamera.sessionExecutor.get();
            case 1:
                return (CameraComponent) useCaseCamera.cameraExecutor.get();
            // Every other index, such as 2 or -1, reads statusExecutor.
            default:
                return (MapSourceAdapter) useCaseCamera.statusExecutor.get();
        }
    }
}
