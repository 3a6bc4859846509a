/*
 * Base fragment that wires a view-model fragment into Hilt. It creates its component manager
 * lazily and wraps both the fragment's context and its layout inflater through
 * FragmentComponentManager. It also routes default view-model creation through Hilt's fragment
 * factory. Injection runs once, on the first onAttach of either overload, and the context wrapper
 * is built on first need and then kept.
 */
package app.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.Preconditions;

public abstract class HiltBaseFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements GeneratedComponentManager<Object> {

    /**
     * This is volatile so the double-checked lazy creation in generatedComponent publishes a
     * fully built provider.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Built once and reused; onAttach checks that any later attach uses the same activity this
     * wrapper was built for.
     */
    public ContextWrapper componentContext;
    /**
     * Set from a Hilt flag check when the wrapper is created; when true, getContext keeps
     * returning the wrapper even after the fragment's own context is null.
     */
    public boolean contextInitialized = false;
    public final Object componentLock = new Object();
    /**
     * Guards the one-time injection that both onAttach overloads share.
     */
    public boolean injected = false;

    public final void initializeComponentContext() {
        if (componentContext == null) {
            Context superContext = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(superContext, this);
            contextInitialized = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only while the fragment has no context and the flag is false; otherwise it
        // builds the wrapper if needed and returns it.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        } else {
            initializeComponentContext();
            return componentContext;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, defaultFactory);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException when the fragment is attached again to a different activity
        // than its kept wrapper wraps.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        if (!injected) {
            injected = true;
            // The casts assume the component is a DevToolsFragmentInjector and this instance is a
            // DevToolsFragment; any other subclass throws ClassCastException on its first attach.
            DevToolsFragmentInjector injector = (DevToolsFragmentInjector) generatedComponent();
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
            DevToolsFragmentInjector injector = (DevToolsFragmentInjector) generatedComponent();
            DevToolsFragment fragment = (DevToolsFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final Object generatedComponent() {
        // The unlocked check skips locking once the manager exists, and the check inside the lock
        // stops two threads from each building one.
        if (componentManager == null) {
            Object lock = componentLock;
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        Object generatedComponent = componentManager.generatedComponent();
        return generatedComponent;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedState) {
        LayoutInflater parentInflater = super.onGetLayoutInflater(savedState);
        // Builds a fresh Hilt-wrapped context from the parent inflater on each call rather than
        // reusing componentContext.
        Context wrappedContext = FragmentComponentManager.createContextWrapper(parentInflater, this);
        return parentInflater.cloneInContext(wrappedContext);
    }
}
