/*
 * Hilt wiring for a BaseTaskScreen fragment. Context, layout inflater and the default ViewModel
 * factory are routed through a lazily created FragmentComponentManager. The first attach builds
 * the context wrapper, rejects a wrapper left over from another activity, and runs the injection
 * block once. The generated component is cast to PlainMarker and the fragment to
 * ChangeIconsFragment.
 */
package app.actions6;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

public abstract class HiltFragmentBase2<VM extends BaseUpdateViewModel> extends app.compose3.BaseTaskScreen<kotlin.Unit, VM> implements GeneratedComponentManager<Object> {

    public ContextWrapper contextWrapper;
    public boolean hasWrapperContext = false;

    /**
     * Volatile so that the double-checked creation in generatedComponent publishes a fully
     * built provider to other threads.
     */
    public volatile FragmentComponentManager componentManager;

    /**
     * Lock object used only while creating componentManager.
     */
    public final Object componentLock = new Object();

    /**
     * Guards the injection block so it runs once per fragment instance, whichever onAttach
     * overload arrives first.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The first null check avoids locking on later calls, and the second, under the lock,
        // keeps creation to a single instance.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Null is returned only if the base context is missing and the wrapper should not survive
        // detachment. Otherwise the wrapper is built if needed and returned.
        if (super.getContext() == null && !hasWrapperContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // The wrapper is created once, from the base context available at this point.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Records whether the getContext fix is disabled; when it is, getContext keeps
            // answering with the wrapper after detach.
            hasWrapperContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wraps the default factory so view models with injected
        // constructors can be built.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Fails with IllegalStateException if an existing wrapper points at a different activity
        // than the one now attaching.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            // Hilt injection; both casts check the generated types
            PlainMarker injector = (PlainMarker) generatedComponent();
            ChangeIconsFragment fragment = (ChangeIconsFragment) this;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is ensured before the one-time block, matching the Activity overload.
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            // Hilt injection; both casts check the generated types
            PlainMarker injector = (PlainMarker) generatedComponent();
            ChangeIconsFragment fragment = (ChangeIconsFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around the Hilt wrapper so inflated views see the injected
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
