/*
 * Zero-argument action that may launch a scroll coroutine in the given scope and returns whether
 * it did. Kinds 0 and 2 check canScrollBackward and launch a kind 0 MapSourceAdapter. Kind 1 and
 * every other value check canScrollForward and launch a kind 1 adapter.
 */
package app.lazylist;

import kotlin.jvm.functions.Function0;

import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;

public final class PendingScrollAction implements Function0 {

    public final int kind;

    public final LazyListState state;
    public final CoroutineScope scope;

    public PendingScrollAction(LazyListState state, CoroutineScope scope, int kind) {
        this.kind = kind;
        this.state = state;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        // Stays false when the state cannot scroll in the chosen direction, so the caller can tell
        // that no coroutine was started.
        boolean launched = false;
        LazyListState lazyListState = this.state;
        CoroutineScope coroutineScope = this.scope;
        switch (this.kind) {
            case 0:
                if (lazyListState.canScrollBackward()) {
                    CoroutineLauncher.launch(coroutineScope, null, null, new MapSourceAdapter(0, lazyListState, null), 3);
                    launched = true;
                }
                break;
            case 1:
                if (lazyListState.canScrollForward()) {
                    CoroutineLauncher.launch(coroutineScope, null, null, new MapSourceAdapter(1, lazyListState, null), 3);
                    launched = true;
                }
                break;
            // Kind 2 repeats kind 0's work, and the default case repeats kind 1's.
            case 2:
                if (lazyListState.canScrollBackward()) {
                    CoroutineLauncher.launch(coroutineScope, null, null, new MapSourceAdapter(0, lazyListState, null), 3);
                    launched = true;
                }
                break;
            default:
                if (lazyListState.canScrollForward()) {
                    CoroutineLauncher.launch(coroutineScope, null, null, new MapSourceAdapter(1, lazyListState, null), 3);
                    launched = true;
                }
                break;
        }
        return launched;
    }
}
