package app.camera;

import androidx.compose.ui.platform.AndroidComposeView;
import app.textmenu2.ActionDispatcher;

/**
 * The default kind of {@link ThreadHopExecutor}: no site in the program builds it (only kind 0,
 * CameraThreading's main executor, is built). It is Compose UI's out-of-frame executor of
 * AndroidComposeView, copied with that library's internal members. Moved here unchanged; this
 * file stays out of the build.
 */
final class ThreadHopExecutorLibraryCopies {
    public final int kind = 1;
    public final Object target = null;

    public final void execute(Runnable command) {
        switch (this.kind) {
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
