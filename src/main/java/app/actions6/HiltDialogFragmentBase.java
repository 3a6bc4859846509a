/*
 * Hilt wiring for a BaseTaskScreen dialog. The fragment's context, layout inflater and default
 * ViewModel factory all go through a FragmentComponentManager that is created lazily on first use.
 * Attaching builds the context wrapper once and checks that an existing wrapper belongs to the new
 * activity. The injection block runs only on the first attach.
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

public abstract class HiltDialogFragmentBase<VM extends BaseUpdateViewModel> extends app.compose3.BaseTaskScreen<kotlin.Unit, VM> implements GeneratedComponentManager<Object> {

    public ContextWrapper contextWrapper;
    public boolean hasWrapperContext = false;

    /**
     * Volatile, so the manager built inside the locked block becomes visible to threads that check
     * it without the lock.
     */
    public volatile FragmentComponentManager componentManager;

    /**
     * Lock guarding the one-time creation of componentManager.
     */
    public final Object componentLock = new Object();

    /**
     * Set on the first attach so the injection block runs once, even when both onAttach overloads
     * fire for a single attach.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked creation: the outer read skips the lock once the manager exists, and the
        // inner check stops two threads from each building one.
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
        // Returns null only when there is no base context and the wrapper is not meant to outlive
        // detachment. Otherwise the wrapped context is returned, built on demand.
        if (super.getContext() == null && !hasWrapperContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // True when the getContext fix is disabled, which lets getContext keep returning the
            // wrapper after the base context is gone.
            hasWrapperContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wraps the default factory so that injected view models can be
        // created.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Throws IllegalStateException when a wrapper already exists but was made for a different
        // activity, as happens with a retained fragment.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            // Hilt injection; both casts check the generated types
            FragmentComponentEntryPoint injector = (FragmentComponentEntryPoint) generatedComponent();
            ChangeTrackStyleFragment fragment = (ChangeTrackStyleFragment) this;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is built before the first-attach block, so getContext is usable from here
        // on.
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            // Hilt injection; both casts check the generated types
            FragmentComponentEntryPoint injector = (FragmentComponentEntryPoint) generatedComponent();
            ChangeTrackStyleFragment fragment = (ChangeTrackStyleFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get the Hilt wrapper context instead of the bare
        // one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
