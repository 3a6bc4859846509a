/*
 * Coroutine exception handler that processes each uncaught exception in a new coroutine, instead
 * of inside the handler call. It keeps the timeout scope, a Context and a k8.m host, and passes
 * all of them with the exception to the launched m0.b_2 block.
 */
package app.session;

import android.content.Context;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;


public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final TimeoutScope scope;
    public final Context context;
    public final k8.m host;

    public CoroutineErrorHandler(TimeoutScope scope, k8.m host, Context context) {
        // Registered under the standard handler key, so coroutines that have this element in their
        // context report failures here.
        super(CoroutineExceptionHandler.Key);
        this.scope = scope;
        this.host = host;
        this.context = context;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable exception) {
        TimeoutScope timeoutScope = this.scope;
        // Launched into the same timeout scope with default start; if that scope is already
        // cancelled, the block does not run.
        kotlinx.coroutines.BuildersKt.launch(timeoutScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new m0.b_2(this.host, this.context, exception, timeoutScope, null, 8));
    }
}
