/*
 * Removes a lifecycle observer when the Compose disposable effect that added it is disposed; both
 * kind branches run the same removal.
 */
package permission;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import androidx.compose.runtime.DisposableEffectResult;

public final class ObserverRemover implements DisposableEffectResult {
    public final int kind;
    public final Lifecycle lifecycle;
    public final LifecycleObserver observer;

    public ObserverRemover(Lifecycle lifecycle, LifecycleObserver lifecycleObserver, int kind) {
        this.kind = kind;
        this.lifecycle = lifecycle;
        this.observer = lifecycleObserver;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                this.lifecycle.removeObserver(this.observer);
                break;
            default:
                this.lifecycle.removeObserver(this.observer);
                break;
        }
    }
}
