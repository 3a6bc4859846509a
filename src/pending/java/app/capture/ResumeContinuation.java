package app.capture;

/**
 * Carries result and state between suspensions of ResumeBody; both are set before resume reads
 * them.
 */
public final class ResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ResumeBody this$0;

    public ResumeContinuation(ResumeBody body, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);

        this.this$0 = body;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        // Flags the call as resumed so the suspended body continues from its saved state.
        this.state |= Integer.MIN_VALUE;

        return this.this$0.resume(this);
    }

    public Object result;
    public int state;

    public wn0.b_2 flow;
}
