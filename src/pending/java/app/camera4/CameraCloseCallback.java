/*
 * A single Function1 whose behaviour is chosen by kind, synchronizing on the same opener lock as
 * the rest of the opener's code.
 */
package app.camera4;

import app.config.CameraPhase;
import app.values.Unit2;

/**
 * Callback bound to a [CameraOpener]: kind 0 cleans up once the opener completes,
 * any other kind reports the opener's foreground flag.
 */
public final class CameraCloseCallback implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final CameraOpener camera;

    public CameraCloseCallback(CameraOpener cameraOpener, int i) {
        this.kind = i;
        this.camera = cameraOpener;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit2 unit2 = Unit2.INSTANCE;
        int i = this.kind;
        CameraOpener cameraOpener = this.camera;
        switch (i) {
            case 0:
                Throwable th = (Throwable) obj;
                // Teardown runs in this order: mark the phase CLOSED under the opener's lock, then
                // drop the opener from the registry under the registry's lock, then complete
                // closedSignal with Unit2, and finally cancel the opener's scope.
                synchronized (cameraOpener.lock) {
                    cameraOpener.phase = CameraPhase.CLOSED;
                    cameraOpener.toString();
                }
                PresentationEvent presentationEvent = cameraOpener.registry;
                cameraOpener.toString();
                synchronized (presentationEvent.lock) {
                    presentationEvent.openers.remove(cameraOpener);
                }
                cameraOpener.closedSignal.K(unit2);
                kotlinx.coroutines.CoroutineScopeKt.cancel(cameraOpener.scope, (java.util.concurrent.CancellationException) null);
                return unit2;
            default:
                ((Unit2) obj).getClass();
                boolean foreground;
                // The flag is read under the opener's lock, so it reflects writes made under that
                // lock. It is returned boxed as the function's result.
                synchronized (cameraOpener.lock) {
                    foreground = cameraOpener.foreground;
                }
                return foreground;
        }
    }
}
