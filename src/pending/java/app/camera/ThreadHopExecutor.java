package app.camera;

import androidx.car.app.hardware.common.c_2;

import androidx.compose.ui.platform.AndroidComposeView;

import app.textmenu2.ActionDispatcher;

import java.util.concurrent.Executor;

/**
 * Kind 0 expects a CameraThreading target, and any other kind expects an AndroidComposeView. A
 * mismatched target fails on the cast.
 */
public final class ThreadHopExecutor implements Executor {
    public final int kind;
    public final Object target;

    public ThreadHopExecutor(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable command) {
        switch (this.kind) {
            case 0:
                ((CameraThreading) this.target).serialExecutor.execute(new c_2(4, (CameraThreading) this.target, command));
                break;
            default:
                AndroidComposeView androidComposeView = (AndroidComposeView) this.target;
                Class cls = AndroidComposeView.d2_3;
                AndroidComposeView outOfFrameExecutor = androidComposeView.getOutOfFrameExecutor();
                // If the view has no out-of-frame executor, the command is dropped and never runs.
                if (outOfFrameExecutor != null) {
                    outOfFrameExecutor.F(new ActionDispatcher(0, command, Runnable.class, "run", "run()V", 0, 8));
                }
                break;
        }
    }
}
