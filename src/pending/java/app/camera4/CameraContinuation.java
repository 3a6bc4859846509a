/*
 * Holds the result and label for CameraOpener.awaitCompletion across a suspension. On resume,
 * invokeSuspend stores the value, sets the sign bit of label and re-enters awaitCompletion with
 * itself.
 */
package app.camera4;

/**
 * Continuation state for a suspending call on [CameraOpener].
 */
public final class CameraContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final CameraOpener owner;
    public Object result;
    public int label;

    public CameraContinuation(CameraOpener cameraOpener, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = cameraOpener;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitCompletion(this);
    }
}
