/*
 * Gives a fragment that owns an EventViewModel a Hilt component built on demand and a context
 * wrapper, which getContext returns in place of the plain context. It also routes view-model
 * creation and layout inflation through Hilt. Both onAttach overloads call super first, then build
 * the wrapper once, then run a one-time step on the component that the injected flag guards. The
 * Activity overload also checks that an existing wrapper belongs to the same activity.
 */
package app.ui2;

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

public abstract class HiltBaseFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements GeneratedComponentManager<Object> {

    /**
     * Null until generatedComponent first runs; volatile so a thread passing the unlocked null
     * check sees only a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Set from FragmentGetContextFix when the wrapper is built; while true, getContext keeps
     * returning the wrapper after super.getContext() becomes null.
     */
    public boolean contextAttached = false;
    public final Object componentLock = new Object();
    /**
     * Shared by both onAttach overloads, so the component step runs once per instance even when
     * both overloads are called.
     */
    public boolean injected = false;
    public ContextWrapper contextWrapper;

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again under the lock, so two threads that both saw null build only one
                // manager.
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    /**
     * Builds the wrapper at most once. Later calls keep the first context even if super.getContext() would
     * now return a different one.
     */
    public final void initContextWrapper() {
        boolean z;
        if (this.contextWrapper == null) {
            Context context = super.getContext();
            this.contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            z = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
            this.contextAttached = z;
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only when super.getContext() is null and contextAttached is false. Otherwise the
        // wrapper is built if needed and returned.
        if (super.getContext() == null && !this.contextAttached) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper inflaterContextWrapper = this.contextWrapper;
        // An existing wrapper must resolve to the activity now attaching; otherwise checkState
        // fails with the message below instead of keeping a wrapper bound to an earlier activity.
        Preconditions.checkState(inflaterContextWrapper == null || FragmentComponentManager.findActivity(inflaterContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            // The casts throw ClassCastException unless the component implements
            // GeotaggedMediaOverlayFoldersInjector and this fragment is a
            // GeotaggedMediaOverlayFoldersFragment; getClass throws NullPointerException if the
            // component is null.
            GeotaggedMediaOverlayFoldersInjector injector = (GeotaggedMediaOverlayFoldersInjector) generatedComponent();
            GeotaggedMediaOverlayFoldersFragment geotaggedMediaOverlayFoldersFragment = (GeotaggedMediaOverlayFoldersFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // super.onAttach runs before the wrapper is built, so super.getContext() can supply the context it
        // wraps.
        super.onAttach(context);
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            GeotaggedMediaOverlayFoldersInjector injector = (GeotaggedMediaOverlayFoldersInjector) generatedComponent();
            GeotaggedMediaOverlayFoldersFragment geotaggedMediaOverlayFoldersFragment = (GeotaggedMediaOverlayFoldersFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // The wrapper is built around the inflater, and the clone uses it, so views inflated
        // through it get the component-backed context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
