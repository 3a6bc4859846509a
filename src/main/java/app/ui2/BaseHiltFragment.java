/*
 * Hooks a fragment into Hilt: a component manager is created lazily on first request, and the
 * fragment's context, view-model factory and layout inflater are all routed through Hilt. Both
 * onAttach overloads build the context wrapper, then fetch the generated component once, guarded
 * by the injected flag. getContext and onGetLayoutInflater go through the same wrapper path.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;

public abstract class BaseHiltFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile so that the double-checked lock in generatedComponent never hands another thread a
     * partly built manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public android.content.ContextWrapper contextWrapper;
    /**
     * Set together with the wrapper; when true, getContext returns the wrapper even while the base
     * fragment has no context.
     */
    public boolean hasContext = false;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // The second null check inside the lock means two threads that both pass the first
                // check still create only one manager.
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read once, on the call that builds the wrapper; later calls keep that first result.
            this.hasContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach the base context is null, so unless the flag is set null is returned
        // instead of a wrapper.
        if (super.getContext() == null && !this.hasContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the inherited factory so view models requested through default providers get
        // Hilt's fragment factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper context = this.contextWrapper;
        // On the first attach the wrapper is still null and the check passes; a later attach to a
        // different activity fails it with the message shown.
        dagger.hilt.internal.Preconditions.checkState(context == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(context) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // Both overloads can run during one attach, and this flag keeps the component lookup to
        // the first of them.
        if (this.injected) {
            return;
        }
        this.injected = true;
        GeotaggedMediaOverlayFragment_GeneratedInjector component = (GeotaggedMediaOverlayFragment_GeneratedInjector) generatedComponent();
        GeotaggedMediaOverlayFragment fragment = (GeotaggedMediaOverlayFragment) this;
        component.getClass();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (this.injected) {
            return;
        }
        this.injected = true;
        GeotaggedMediaOverlayFragment_GeneratedInjector component = (GeotaggedMediaOverlayFragment_GeneratedInjector) generatedComponent();
        GeotaggedMediaOverlayFragment fragment = (GeotaggedMediaOverlayFragment) this;
        component.getClass();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater over a Hilt wrapper so views inflated through it see the wrapped
        // context.
        return layoutInflaterOnGetLayoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }
}
