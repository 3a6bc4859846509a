/*
 * Base fragment that plugs into Hilt. It lazily builds a FragmentComponentManager, replaces the
 * fragment context with a component-aware ContextWrapper and routes default view-model creation
 * through Hilt's factory. It also runs the injection step once when the fragment is attached.
 * getContext, onAttach and onGetLayoutInflater rely on initComponentManager, which creates the
 * wrapper on first use.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.internal.Preconditions;

public abstract class HiltFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements GeneratedComponentManager<Object> {

    public boolean disableGetContextFix = false;
    /**
     * volatile so that the double-checked read in generatedComponent sees a fully built manager
     * created on another thread.
     */
    public volatile FragmentComponentManager componentManager;
    public final java.lang.Object componentManagerLock = new java.lang.Object();
    /**
     * Set on the first attach so the injection block runs once per instance.
     */
    public boolean injected = false;
    public ContextWrapper fragmentComponentManager;

    @Override
    public final java.lang.Object generatedComponent() {
        // double-checked lazy creation
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initComponentManager() {
        // Builds the wrapper only once; later calls, including repeated attaches, keep the first
        // wrapper and the flag read alongside it.
        if (fragmentComponentManager == null) {
            fragmentComponentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // With no host context the fragment reports null, unless the fix flag is disabled, in
        // which case the wrapper is still created and returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initComponentManager();
        return fragmentComponentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The inherited factory is passed to Hilt's fragment factory, and the result becomes the
        // default for this fragment's view models.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean contextChanged;
        contextChanged = fragmentComponentManager == null || FragmentComponentManager.findActivity(fragmentComponentManager) == activity;
        // Throws IllegalStateException when a wrapper already exists for a different activity, so
        // a retained instance attached to a new activity fails here.
        Preconditions.checkState(contextChanged, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentManager();

        // Both onAttach overloads can run for a single attach, so the injected flag keeps the
        // block below to one run.
        if (!injected) {
            injected = true;
            DeleteBravaLioPhotoFragment_GeneratedInjector component = (DeleteBravaLioPhotoFragment_GeneratedInjector) this.generatedComponent();

            // This cast throws ClassCastException for any subclass other than
            // DeleteBravaLioPhotoFragment.
            DeleteBravaLioPhotoFragment client= (DeleteBravaLioPhotoFragment) this;
            component.getClass();

        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        if (!injected) {
            injected = true;
            DeleteBravaLioPhotoFragment_GeneratedInjector component = (DeleteBravaLioPhotoFragment_GeneratedInjector) this.generatedComponent();
            DeleteBravaLioPhotoFragment client= (DeleteBravaLioPhotoFragment) this;
            component.getClass();
        }

    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context that carries this fragment's component, built from the
        // inflater's own context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
