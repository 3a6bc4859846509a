/*
 * Executor that, for kind 0, sends each command to the owning CameraThreading's serial executor
 * wrapped in a TaggedRunnable.
 */
package app.camera;




import java.util.concurrent.Executor;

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
                ((CameraThreading) this.target).serialExecutor.execute(new TaggedRunnable(4, (CameraThreading) this.target, command));
                break;
            // The other kinds are built nowhere in the program (ThreadHopExecutorLibraryCopies).
            default:
                // Any kind other than 0 fails on every execute call, not when the executor is
                // constructed.
                throw new IllegalArgumentException("ThreadHopExecutor kind " + this.kind);
        }
    }
}
