/*
 * Supplies a Hilt fragment component for a task screen and routes its context, inflater and view
 * model factory through Hilt wrappers. The component manager is made on demand behind a lock. The
 * context wrapper is made on the first attach or getContext call that has a base context. Both
 * attach overloads share one flag, so the component lookup happens at most once per instance.
 */
package app.actions6;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Fragment base that builds its component manager lazily and injects once. The subclass must be
 * UpdateGeocachesFragment, because onAttach(Activity) and onAttach(Context) cast this to that type.
 */
public abstract class HiltFragmentBaseC<VM extends BaseUpdateViewModel> extends app.compose3.BaseTaskScreen<kotlin.Unit, VM> implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    /**
     * Null until generatedComponent first runs; after that it is never replaced.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager = null;

    public final Object componentLock = new Object();

    /**
     * Shared by both onAttach overloads and never cleared, so a later reattach of the same
     * instance skips the lookup.
     */
    public boolean injected = false;

    public android.content.ContextWrapper contextWrapper;

    public boolean hasHiltContext = false;

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    // The manager is given this fragment, and every generatedComponent call
                    // delegates to it, so all callers get their component from the one manager.
                    this.componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Example: not attached yet and hasHiltContext false gives null; once attached, the
        // wrapper is returned rather than super.getContext().
        if (super.getContext() == null && !this.hasHiltContext)
            return null;
        ensureContext();
        return this.contextWrapper;
    }

    public final void ensureContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read right after the wrapper is made, from the same base context, so the flag is
            // only ever set together with the wrapper.
            this.hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models requested through this fragment go through Hilt's factory, with the
        // superclass factory handed in alongside.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper iContextWrapper = this.contextWrapper;
        dagger.hilt.internal.Preconditions.checkState(iContextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(iContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        // Both onAttach overloads can run, and the flag keeps injection to one call.
        if (!this.injected) {
            this.injected = true;
            UpdateGeocachesFragment_GeneratedInjector injector = (UpdateGeocachesFragment_GeneratedInjector) this.generatedComponent();
            UpdateGeocachesFragment fragment = (UpdateGeocachesFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        if (!this.injected) {
            this.injected = true;
            UpdateGeocachesFragment_GeneratedInjector injector = (UpdateGeocachesFragment_GeneratedInjector) this.generatedComponent();
            UpdateGeocachesFragment fragment = (UpdateGeocachesFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater( Bundle bundle ) {
        LayoutInflater originalInflater = super.onGetLayoutInflater( bundle );
        // cloneInContext keeps the original inflater's settings while swapping in the Hilt wrapper
        // as its context.
        return originalInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(originalInflater, this));
    }
}
