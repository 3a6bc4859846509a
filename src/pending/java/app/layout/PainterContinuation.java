/*
 * Suspension state for ImageTint.ShellTools: resuming stores the result, sets the top bit of
 * label, and calls ShellTools again with this continuation and null arguments.
 */
package app.layout;

public final class PainterContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public pc.i_2 event;
    public Object result;
    public int label;
    public final ImageTint owner;

    public PainterContinuation(ImageTint owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.ShellTools(null, null, this);
    }
}
