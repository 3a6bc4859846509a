/*
 * Fragment base for MountPointFragment that builds one FragmentComponentManager on first use and
 * routes context, view-model creation and layout inflation through it. getContext and
 * onGetLayoutInflater hand out wrappers made by that manager instead of the plain fragment
 * context. Both onAttach overloads wrap the context first, then fetch the component once, guarded
 * by the injected flag. The component is cast to MountPointFragment_GeneratedInjector and this to
 * MountPointFragment, so a subclass of any other type fails at attach with ClassCastException.
 */
package ntrip.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;

public abstract class ComponentFragmentA<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile so that the unlocked null check in generatedComponent sees a fully built manager
     * that another thread has published.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public android.content.ContextWrapper componentContext;
    /**
     * Holds the isFragmentGetContextFixDisabled result taken when the wrapper is built; when true,
     * getContext keeps returning the wrapper after the base context has gone null.
     */
    public boolean contextInitialized = false;
    /**
     * Guards creation of componentManager so that concurrent first calls build at most one
     * manager.
     */
    public final Object componentLock = new Object();
    /**
     * Set before the component is fetched, so a second onAttach through either overload skips the
     * injection step.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer check avoids the lock once the manager exists, and the
        // inner one stops two racing threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    // Wraps the base context once, on first access.
    public final void initializeComponentContext() {
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(context, this);
            // The flag is read only when the wrapper is first built, so later changes to it are
            // not seen.
            this.contextInitialized = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach the base context is null and contextInitialized is still false, so null is
        // returned; contextInitialized only becomes true after a wrapper exists, so the wrapper is
        // never rebuilt from a null base.
        if (super.getContext() == null && !this.contextInitialized) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models requested through ViewModelProvider go through Hilt's fragment factory, with
        // the base factory passed in.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper context = this.componentContext;
        // Rejects a reattach to another activity: an existing wrapper must resolve to this same
        // activity, or checkState throws IllegalStateException with this message.
        dagger.hilt.internal.Preconditions.checkState(context == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        if (this.injected) {
            return;
        }
        this.injected = true;
        // The cast throws ClassCastException if the component does not implement this injector
        // type; getClass below throws NullPointerException if it is null.
        MountPointFragment_GeneratedInjector appContext = (MountPointFragment_GeneratedInjector) generatedComponent();
        MountPointFragment mountPointFragment = (MountPointFragment) this;
        appContext.getClass();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (this.injected) {
            return;
        }
        this.injected = true;
        MountPointFragment_GeneratedInjector appContext = (MountPointFragment_GeneratedInjector) generatedComponent();
        MountPointFragment mountPointFragment = (MountPointFragment) this;
        appContext.getClass();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned around a manager wrapper, so views inflated for this fragment
        // resolve their context through the component.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
