/*
 * Continuation frame: on resume it stores the result, sets the sign bit of flags and calls
 * StringUtils.execute again with itself as the continuation. context and result hold state across
 * the suspension point.
 */
package app.continuation;

import app.connectivity.StringUtils;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pointer.PointerState;

public final class SuspendStep extends ContinuationImpl {
    public int flags;
    public PointerState context;
    public Object result;

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The top bit is set on each resume, before the call that re-enters.
        flags |= Integer.MIN_VALUE;
        Object o = StringUtils.execute(null,this);
        return o;
    }

    public SuspendStep(kotlin.coroutines.Continuation completion) {
        super(completion);
    }
}
