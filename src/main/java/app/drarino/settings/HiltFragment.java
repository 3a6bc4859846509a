/*
 * Gives the settings fragment Hilt dependency injection. A FragmentComponentManager is built
 * lazily and supplies the component. A context wrapper built from the base context is what
 * getContext returns, and a similar wrapper is used to clone the layout inflater. View models are
 * obtained through Hilt's fragment factory. Injection happens once, on the first onAttach call and
 * after super.onAttach, so the base context already exists when the wrapper is built. Both
 * onAttach paths cast this to DrariNoSettingsFragment, so any other subclass fails that cast.
 */
package app.drarino.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;

public abstract class HiltFragment<VM extends EventViewModel>
        extends BaseViewModelFragment<VM>
        implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Declared volatile so that the double-checked locking in generatedComponent publishes a fully
     * constructed manager to other threads.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set on the first attach, so later onAttach calls skip the injector lookup.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The unlocked check avoids taking the lock once the manager exists. The second check,
        // inside the lock, stops two racing threads from each building a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public android.content.ContextWrapper componentContext;
    /**
     * Holds the result of the fix flag and is set together with componentContext. When true,
     * getContext keeps returning the wrapper even if the base context becomes null.
     */
    public boolean contextInjected = false;

    public final void ensureComponentContext() {
        // The wrapper is created only once; later calls keep it even if the base context returned
        // by super.getContext() changes.
        if (this.componentContext == null) {
            this.componentContext =
                    dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(
                            super.getContext(),
                            this);

            this.contextInjected =
                    dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before the fragment is attached, the base context is null and no wrapper exists, so null
        // is returned rather than wrapping a null context.
        if (super.getContext() == null && !this.contextInjected) {
            // No need to inject if we have a null context.
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in as the delegate, so view models requested from this
        // fragment go through Hilt's fragment factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrapper built for one activity must not serve another. If the fragment is attached
        // again to a different activity, checkState throws IllegalStateException with this
        // message.
        dagger.hilt.internal.Preconditions.checkState(
                this.componentContext == null
                        || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(this.componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        ensureComponentContext();
        if (!injected) {
            injected = true;
            // Throws ClassCastException if the generated component does not implement the injector
            // interface.
            DrariNoSettingsFragment_GeneratedInjector injector = (DrariNoSettingsFragment_GeneratedInjector) generatedComponent();
            DrariNoSettingsFragment fragment = (DrariNoSettingsFragment) this;
            // only the null check on the generated injector remains
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        if (!injected) {
            injected = true;
            DrariNoSettingsFragment_GeneratedInjector injector = (DrariNoSettingsFragment_GeneratedInjector) generatedComponent();
            DrariNoSettingsFragment fragment = (DrariNoSettingsFragment) this;
            // only the null check on the generated injector remains
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get an inflater whose context is a Hilt wrapper, so they
        // can reach the fragment's component.
        return inflater.cloneInContext(
            dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(
            inflater,
            this));
    }
}
