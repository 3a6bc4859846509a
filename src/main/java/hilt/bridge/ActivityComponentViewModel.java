/*
 * View model that keeps a dependency component holder and a shared state holder for the lifetime
 * of its owner. When it is cleared, it looks up the entry point from the holder and closes every
 * closeable in the registry that the entry point's factory returns.
 */
package hilt.bridge;

import hilt.bridge.SharedStateHolder;

import androidx.lifecycle.ViewModel;

import app.di.SensorRootComponent;

import app.camera8.LocusUtilKt;

import app.hilt.viewmodel.CloseableRegistry;

public final class ActivityComponentViewModel extends ViewModel {

    public final SensorRootComponent holder;

    public final SharedStateHolder scope;

    public ActivityComponentViewModel(
            SensorRootComponent componentHolder,

            SharedStateHolder scope) {

        this.holder = componentHolder;
        this.scope = scope;

    }

    /**
     * onCleared runs once, when the owning scope ends for good rather than on recreation, so the
     * registered closeables are released only at that point.
     */
    @Override
    public final void onCleared() {
        SensorRootComponent entryPoint =
                (SensorRootComponent) dagger.hilt.EntryPoints.get(holder, ActivityEntryPoint.class);

        ((CloseableRegistry) entryPoint.factory.get()).closeAll();
    }


}
