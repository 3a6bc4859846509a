package permission;

import androidx.lifecycle.t_2;
import androidx.lifecycle.y_2;

import runtime.EffectResult;

public final class ObserverRemover implements EffectResult {
    public final int kind;
    public final t_2 lifecycle;
    public final y_2 observer;

    public ObserverRemover(t_2 lifecycle, y_2 lifecycleObserver, int kind) {
        this.kind = kind;
        this.lifecycle = lifecycle;
        this.observer = lifecycleObserver;
    }

    /**
     * Both kinds call lifecycle.b with the same lifecycle and observer that
     * LifecycleObserverBinder passed to lifecycle.a.
     */
    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                this.lifecycle.b(this.observer);
                break;
            default:
                this.lifecycle.b(this.observer);
                break;
        }
    }
}
