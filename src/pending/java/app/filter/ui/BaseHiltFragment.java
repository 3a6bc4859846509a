/*
 * Gives a view-model fragment its Hilt wiring: a lazily built component manager, a context wrapper
 * around the fragment's own context, a Hilt view-model factory and a layout inflater bound to that
 * wrapper. Both onAttach overloads make sure the wrapper exists, then fetch the generated
 * component once per instance. They cast that component to the data-filter injector and cast this
 * to DataFilterFragment, so any other subclass fails there with ClassCastException.
 */
package app.filter.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.internal.Preconditions;

public abstract class BaseHiltFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements GeneratedComponentManager<Object> {
    public volatile FragmentComponentManager componentManager;
    public ContextWrapper componentContext;
    /**
     * Copied from the fix flag when the wrapper is built; true lets getContext keep returning the
     * wrapper after the fragment loses its base context.
     */
    public boolean hasBaseContext = false;
    public final Object componentLock = new Object();
    /**
     * Set before the component is fetched, so this step runs only once even when both onAttach
     * overloads are called.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: componentManager is volatile, so the inner check sees a provider
        // made by another thread, and only one FragmentComponentManager is ever built per fragment.
        if (componentManager == null) {
            Object lock = componentLock;
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void ensureComponentContext() {
        // The wrapper is built once; later calls keep the first one even if the base context
        // changes.
        if (componentContext == null) {
            Context super_ctx = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(super_ctx, this);
            hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // For example, when the fragment is detached super.getContext() is null, so this returns
        // null unless hasBaseContext was set true when the wrapper was built.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // A second attach is allowed only to the activity the existing wrapper was built for;
        // otherwise checkState fails with this message.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!injected) {
            injected = true;
            DataFilterFragment_GeneratedInjector injector = (DataFilterFragment_GeneratedInjector) generatedComponent();
            DataFilterFragment fragment = (DataFilterFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        if (!injected) {
            injected = true;
            DataFilterFragment_GeneratedInjector injector = (DataFilterFragment_GeneratedInjector) generatedComponent();
            DataFilterFragment fragment = (DataFilterFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater originalInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned onto a component wrapper, so views inflated for this fragment see
        // the component context.
        return originalInflater.cloneInContext(FragmentComponentManager.createContextWrapper(originalInflater, this));
    }
}
