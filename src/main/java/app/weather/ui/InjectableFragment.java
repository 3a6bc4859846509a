/*
 * Hilt base for the weather fragment. It lazily builds one FragmentComponentManager as the
 * fragment's component, wraps the fragment's context and layout inflater with that manager's
 * context wrapper, and routes default ViewModel creation through Hilt's fragment factory. Either
 * onAttach overload first builds the wrapper via initComponentContext and then runs the one-time
 * injection step guarded by injected. getContext depends on that wrapper existing. A subclass must
 * be a WeatherFragment, because attach casts this to that type.
 */
package app.weather.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;

public abstract class InjectableFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Copied from the FragmentGetContextFix flag when the wrapper is created. When true,
     * getContext keeps returning the wrapper after super.getContext() becomes null.
     */
    public boolean contextInitialized = false;
    public android.content.ContextWrapper componentContext;
    public final Object componentLock = new Object();
    /**
     * Shared by both onAttach overloads, so the injection step runs once per instance even if
     * attach happens again.
     */
    public boolean injected = false;
    /**
     * Volatile, so a thread that reads a non-null value outside the lock also sees a fully built
     * manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager generatedComponentHolder = null;

    // Double-checked lazy creation of the component manager.
    @Override
    public final Object generatedComponent() {
        if (this.generatedComponentHolder == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponentHolder == null) {
                    this.generatedComponentHolder = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return this.generatedComponentHolder.generatedComponent();
    }

    /**
     * Builds the wrapper on the first call only, and later calls keep it. It reads
     * super.getContext() because calling the overridden getContext here would recurse back into
     * this method.
     */
    public final void initComponentContext() {
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(context, this);
            this.contextInitialized = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only before any context exists. Once contextInitialized is set, the wrapper
        // is returned even if super.getContext() is null.
        if (super.getContext() == null && !this.contextInitialized) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass's own factory is handed to Hilt's fragment factory along with the
        // fragment.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper inflaterContextWrapper = this.componentContext;
        // If a wrapper already exists, the new activity must be the one behind it. Otherwise
        // checkState throws with this message instead of reusing a stale wrapper.
        dagger.hilt.internal.Preconditions.checkState(inflaterContextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(inflaterContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        if (this.injected) {
            return;
        }
        this.injected = true;
        WeatherFragment_GeneratedInjector component = (WeatherFragment_GeneratedInjector) generatedComponent();
        WeatherFragment fragment = (WeatherFragment) this;
        component.getClass();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        if (this.injected) {
            return;
        }
        this.injected = true;
        WeatherFragment_GeneratedInjector component = (WeatherFragment_GeneratedInjector) generatedComponent();
        WeatherFragment fragment = (WeatherFragment) this;
        component.getClass();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater with a wrapper built from it, so views inflated through this
        // fragment get the component context.
        return layoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
