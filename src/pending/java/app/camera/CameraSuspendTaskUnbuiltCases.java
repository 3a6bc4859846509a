package app.camera;

import app.bottombar.MainMapPanel;
import kotlin.ResultKt;

/**
 * The body of kind 6 of {@link CameraSuspendTask} (its invokeSuspend default), which no file
 * builds: MainMapPanel keeps its two boolean states (map coverage, data downloading) and sets them
 * in its own onEach lambdas, and has no panelState. Moved here with its lines unchanged; this file
 * stays out of the build.
 */
final class CameraSuspendTaskUnbuiltCases {
    public final int kind = 6;
    public final Object target = null;
    public boolean flag;

    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            default:
                boolean z3 = this.flag;
                ResultKt.throwOnFailure(obj);
                ((MainMapPanel) this.target).panelState.update(null, z3);
                break;
        }
        return null;
    }
}
