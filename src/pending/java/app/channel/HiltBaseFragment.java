package app.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.i1_2;

import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;
import app.component.ManagedComponent;
import app.util7.AppUtils;

import hilt.bridge.ComponentProvider;
import hilt.bridge.InflaterContextWrapper;

import dagger.hilt.internal.Preconditions;

public abstract class HiltBaseFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements ManagedComponent {

    /**
     * This is volatile so the double-checked lazy creation in getGeneratedComponent publishes a
     * fully built provider.
     */
    public volatile ComponentProvider componentManager;
    public InflaterContextWrapper componentContext;
    public boolean contextInitialized = false;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * The wrapper is created once. Later calls keep the first wrapper even if the base context
     * changes.
     */
    public final void initializeComponentContext() {
        if (componentContext == null) {
            Context superContext = super.getContext();
            componentContext = new InflaterContextWrapper(superContext, this);
            // The flag decides whether getContext still returns a wrapper after the base context
            // has gone null.
            contextInitialized = app.geo2.AppUtils.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach, this returns null like a plain fragment. Once the flag is set, it wraps
        // whatever base context is present.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        } else {
            initializeComponentContext();
            return componentContext;
        }
    }

    @Override
    public final i1_2 getDefaultViewModelProviderFactory() {
        i1_2 defaultFactory = super.getDefaultViewModelProviderFactory();
        return AppUtils.provideFragmentViewModel(this, defaultFactory);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A re-attach must use the same activity as the existing wrapper. Retained fragments trip
        // this check.
        Preconditions.checkState(componentContext == null || ComponentProvider.unwrapActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        // Both onAttach overloads can run, so this flag limits the injection step to once.
        if (!injected) {
            injected = true;
            DevToolsFragmentInjector injector = (DevToolsFragmentInjector) getGeneratedComponent();
            DevToolsFragment fragment = (DevToolsFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            DevToolsFragmentInjector injector = (DevToolsFragmentInjector) getGeneratedComponent();
            DevToolsFragment fragment = (DevToolsFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final Object getGeneratedComponent() {
        // Double-checked locking creates one provider per fragment without locking on every call.
        if (componentManager == null) {
            Object lock = componentLock;
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ComponentProvider(this);
                }
            }
        }
        Object generatedComponent = componentManager.getComponent();
        return generatedComponent;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedState) {
        LayoutInflater parentInflater = super.onGetLayoutInflater(savedState);
        // A new wrapper is made for each inflater request, so views inflate with the
        // component-aware context.
        Context wrappedContext = new InflaterContextWrapper(parentInflater, this);
        return parentInflater.cloneInContext(wrappedContext);
    }
}
