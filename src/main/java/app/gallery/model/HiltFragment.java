/*
 * Base fragment that lazily builds a Hilt fragment component manager and a wrapped context, then
 * hands out that wrapped context through getContext and layout inflation. The first attach creates
 * the wrapper. The first attach through either overload casts the generated component to
 * GalleryFragmentInjector and the fragment to GalleryFragment, once per instance. The Activity
 * overload also checks that an existing wrapper belongs to the same activity.
 */
package app.gallery.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;

import android.content.ContextWrapper;

public abstract class HiltFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile so that the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    /**
     * Holds the result of the Hilt getContext-fix flag check. While it is false, getContext
     * returns null whenever the base context is null.
     */
    public boolean contextReady = false;
    public ContextWrapper contextWrapper;
    public final Object componentLock = new Object();
    /**
     * Set before the casts in either onAttach overload, so the casts run at most once even if both
     * overloads are called.
     */
    public boolean injectionDone = false;

    /**
     * @return The component managed by this.
     */
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checking again inside the lock stops two threads that both saw null from
                // creating two managers.
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void ensureComponentManager() {
        // Runs only while no wrapper exists, so both fields are set once, from the context seen at
        // that moment, and are never replaced.
        if (contextWrapper == null) {
            contextWrapper =
                    dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(),
                            this);
            contextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only when there is no base context and the flag result is false. Otherwise
        // it makes sure the wrapper exists and returns it.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureComponentManager();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        final ContextWrapper contextWrapper = this.contextWrapper;

        // Check that if we have a ContextWrapper, it wraps the activity we are attached to.
        boolean ok = (contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity);
        dagger.hilt.internal.Preconditions.checkState(ok, "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");

        ensureComponentManager();
        if (!injectionDone) {
            injectionDone = true;
            // Throws ClassCastException if the component is not a GalleryFragmentInjector or this
            // fragment is not a GalleryFragment.
            GalleryFragmentInjector injector = (GalleryFragmentInjector) generatedComponent();
            GalleryFragment fragment = (GalleryFragment) this;
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Unlike the Activity overload, this path does not compare an existing wrapper with the
        // attached context.
        super.onAttach(context);
        ensureComponentManager();
        if (!injectionDone) {
            injectionDone = true;
            GalleryFragmentInjector injector = (GalleryFragmentInjector) generatedComponent();
            GalleryFragment fragment = (GalleryFragment) this;
        }
    }

    /**
     * Wraps the inflater so that views inflated for this fragment use the component
     * context instead of the plain activity context.
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the cloned inflater in a new ContextWrapper.
        return baseLayoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }
}
