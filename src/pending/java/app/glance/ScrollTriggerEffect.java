/*
 * Disposal hook for a scroll trigger. When shouldScroll holds true, dispose launches a
 * ScrollToItemCoroutine in scope for the collector stored in pendingRequest, invokes onScroll, and
 * resets shouldScroll to false. When shouldScroll is false, dispose does nothing.
 */
package app.glance;

import app.flow.collect.FlowCollector;
import kotlin.jvm.functions.Function0;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;
import state.EffectHandle;
import state.MutableState;

public final class ScrollTriggerEffect implements EffectHandle {
    public final Function0 onScroll;
    public final MutableState shouldScroll;
    public final MutableState pendingRequest;
    public final CoroutineScope scope;

    public ScrollTriggerEffect(Function0 onScroll, MutableState shouldScroll, MutableState pendingRequest, CoroutineScope coroutineScope) {
        this.onScroll = onScroll;
        this.shouldScroll = shouldScroll;
        this.pendingRequest = pendingRequest;
        this.scope = coroutineScope;
    }

    @Override
    public final void dispose() {
        final MutableState shouldScroll = this.shouldScroll;
        // shouldScroll must hold a non-null Boolean, because the value is cast and unboxed.
        if (((Boolean)shouldScroll.getValue()).booleanValue()) {
            MutableState pendingRequest = this.pendingRequest;
            FlowCollector flowCollector = (FlowCollector)pendingRequest.getValue();
            // A null collector skips only the launch; onScroll still runs and the flag is still
            // cleared.
            if (flowCollector != null) {
                CoroutineLauncher.launch$default(this.scope, null, null, new ScrollToItemCoroutine(flowCollector, null, 0), 3);
            }
            // Read again rather than reusing the first check, so a change to shouldScroll made in
            // between decides whether onScroll runs.
            if (((Boolean)shouldScroll.getValue()).booleanValue()) {
                this.onScroll.invoke();
            }
            // Cleared last, so a second dispose does nothing until shouldScroll is set true again.
            shouldScroll.setValue(Boolean.FALSE);
        }
    }
}
