package app.ui.listener;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import hilt.bridge.InflaterContextWrapper;

/**
 * Lifecycle observers built with a case number, each case for the object that creates it.
 * Case 3: the fragment lifecycle observer of an {@link InflaterContextWrapper} (the context
 * wrapper Hilt gives a fragment's views): when the fragment is destroyed, the wrapper drops the
 * inflaters it holds, so the destroyed fragment's context is not kept alive through them (as
 * Hilt's own fragment context wrapper does).
 */
public final class ContextAvailableListener implements LifecycleEventObserver {

    public final int kind;

    public final Object target;

    public ContextAvailableListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (kind) {
            case 3:
                if (event == Lifecycle.Event.ON_DESTROY) {
                    InflaterContextWrapper wrapper = (InflaterContextWrapper) target;
                    wrapper.baseInflater = null;
                    wrapper.inflater = null;
                }
                return;
            default:
                throw new IllegalStateException("Unsupported observer kind: " + kind);
        }
    }
}
