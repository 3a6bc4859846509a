/*
 * Sets up Hilt injection for a fragment. It lazily builds a FragmentComponentManager, wraps the
 * parent context in a component-aware ContextWrapper, and injects two fields into the subclass
 * once. Both onAttach overloads run initContextWrapper and then injectOnce. getContext returns the
 * wrapper, and layout inflaters are cloned onto a wrapper as well. injectOnce casts this to
 * DebugScreen, so attach completes only when the concrete fragment is a DebugScreen.
 */
package app.notify;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

import app.di.AppComponentImpl;
import app.di.SubcomponentImpl;

import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;

import dagger.hilt.android.flags.FragmentGetContextFix;

import app.notifications.NotificationSync;

import app.coroutines4.PurchaseSync;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.Preconditions;

import session.SessionFactory;

public abstract class HiltBaseFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements GeneratedComponentManager<Object> {
    /**
     * Read only by getContext, and it stays false until initContextWrapper first builds the
     * wrapper.
     */
    public boolean contextInjected = false;
    /**
     * Declared volatile so the unsynchronized first null check sees a manager that is fully
     * published.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Null until the first initContextWrapper call, then kept for the fragment's life.
     */
    public ContextWrapper contextWrapper;
    /**
     * Stops repeated onAttach calls from injecting the fields again.
     */
    public boolean injectionDone = false;

    @Override
    public final Object generatedComponent() {
        // Lazily creates the component manager with double-checked locking.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        // Every call after the first delegates to the same manager instance.
        return this.componentManager.generatedComponent();
    }

    /**
     * Does nothing once a wrapper exists, so the wrapper always wraps the context from the first
     * attach.
     */
    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // When this flag is true, getContext() still returns the wrapper even after the parent context
            // becomes null.
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectOnce() {
        if (!this.injectionDone) {
            // The flag is set before the work runs, so if building the values throws, later
            // attaches do not retry.
            this.injectionDone = true;
            HiltComponent hiltComponent = (HiltComponent) generatedComponent();
            DebugScreen debugScreen = (DebugScreen) this;
            // Both injected values come from the app component held by the subcomponent, and the
            // last two are fetched with get().
            AppComponentImpl appComponentImpl = ((SubcomponentImpl) hiltComponent).component;
            debugScreen.addNotificationUseCases = appComponentImpl.buildSessionFactory();
            debugScreen.notificationCleanupUseCases = new NotificationSync((SessionFactory) appComponentImpl.sessionFactory.get(), (PurchaseSync) appComponentImpl.sessionConfig.get(), 1);
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only when there is no parent context and the flag is false; otherwise the
        // wrapper is built if needed and returned.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wraps the default factory from super.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper inflaterContextWrapper = this.contextWrapper;
        // checkState throws IllegalStateException when an earlier wrapper resolves to a different
        // activity. The check must run before initContextWrapper, because after that call the
        // wrapper is never null.
        Preconditions.checkState(inflaterContextWrapper == null || FragmentComponentManager.findActivity(inflaterContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectOnce();
    }

    @Override
    public final void onAttach(Context context) {
        // Follows the same order as the Activity overload, without the activity check.
        super.onAttach(context);
        initContextWrapper();
        injectOnce();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned onto a wrapper built around the parent's inflater rather than
        // onto the cached contextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
