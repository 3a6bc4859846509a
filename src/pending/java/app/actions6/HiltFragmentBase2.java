package app.actions6;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import checks.StateChecks;
import app.component.ManagedComponent;
import contextfix.AppUtils;
import factories.ViewModelFactories;
import hilt.ComponentProvider;
import hilt.bridge.InflaterContextWrapper;

/**
 * Fragment base that builds its component lazily and hands out a wrapped context. Every hook here
 * is final, so subclasses cannot bypass the wrapper or the one-time injection.
 */
public abstract class HiltFragmentBase2<VM extends BaseUpdateViewModel> extends ViewModelFragment<VM> implements ManagedComponent {

    public InflaterContextWrapper contextWrapper;
    public boolean hasWrapperContext = false;

    /**
     * Volatile so that the double-checked creation in getGeneratedComponent publishes a fully
     * built provider to other threads.
     */
    public volatile ComponentProvider componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    @Override
    public final Object getGeneratedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentProvider(this);
                }
            }
        }
        return componentManager.getGeneratedComponent();
    }

    @Override
    public final Context getContext() {
        // With no host attached and the flag from ensureContextWrapper unset, no wrapper is built
        // and null is returned.
        if (super.getContext() == null && !hasWrapperContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new InflaterContextWrapper(super.getContext(), this);
            hasWrapperContext = AppUtils.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InflaterContextWrapper wrapper = this.contextWrapper;
        // A repeated attach must resolve to the same activity as the existing wrapper. A retained
        // fragment moved to a new activity fails here.
        StateChecks.checkState(wrapper == null || ComponentProvider.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // Both onAttach overloads may run for one attach, and this flag keeps the component lookup
        // to a single pass.
        if (!injected) {
            injected = true;
            // Hilt injection; both casts check the generated types
            PlainMarker injector = (PlainMarker) getGeneratedComponent();
            InjectedFragment fragment = (InjectedFragment) this;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            // Hilt injection; both casts check the generated types
            PlainMarker injector = (PlainMarker) getGeneratedComponent();
            InjectedFragment fragment = (InjectedFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get a context wrapping the inflater, not the bare host
        // context.
        return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
    }
}
