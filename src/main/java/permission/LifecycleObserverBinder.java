/*
 * Effect body that adds a lifecycle observer when a Compose disposable effect starts, and returns
 * an ObserverRemover that removes the same observer on dispose, so each add is paired with one
 * remove.
 */
package permission;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.DisposableEffectScope;

public final class LifecycleObserverBinder implements Function1 {
    public final int kind;
    public final Lifecycle lifecycle;
    public final LifecycleObserver observer;

    public LifecycleObserverBinder(Lifecycle lifecycle, LifecycleObserver observer, int kind) {
        this.kind = kind;
        this.lifecycle = lifecycle;
        this.observer = observer;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                DisposableEffectScope disposableEffectScope = (DisposableEffectScope) obj;
                // getClass acts as a null check on the scope before the observer is added.
                disposableEffectScope.getClass();

                this.lifecycle.addObserver(this.observer);
                // Kind 0 maps to remover kind 1 and every other kind to 0; ObserverRemover runs
                // the same removal for both.
                return new ObserverRemover(this.lifecycle, this.observer, 1);
            default:
                DisposableEffectScope disposableEffectScope2 = (DisposableEffectScope) obj;
                disposableEffectScope2.getClass();

                this.lifecycle.addObserver(this.observer);
                return new ObserverRemover(this.lifecycle, this.observer, 0);
        }
    }
}
