package app.ui3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;

import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base fragment that lazily builds its component, wraps its context and inflater, and injects
 * itself once on the first attach.
 */
public abstract class HiltFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements GeneratedComponentManager<Object> {

    // =============================================================================================
    // properties
    // =============================================================================================

    // provider for components
    public volatile FragmentComponentManager componentManager;

    // ContextWrapper for Hilt-enabled fragment
    public ContextWrapper contextWrapper;

    // should we disable getContext issue?
    public boolean disableGetContext = false;

    // lock for component injector
    public final Object componentLock = new Object();

    // flag of injection
    public boolean injected = false;

    // =============================================================================================
    // lifecycle
    // =============================================================================================

    /**
     * Get generated component for Hilt.
     *
     * @return  Returns generated component for Hilt.
     */
    @Override
    public final Object generatedComponent() {
        // Double-checked locking: componentManager is volatile, so a thread that skips the lock
        // still sees a fully built provider.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    /**
     * Get context of the fragment, wrapped for Hilt.
     */
    @Override
    public final Context getContext() {
        // no context if the fragment has none and the fix is not disabled
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }

        // get wrapped context
        initContextWrapper();
        // The wrapper is created on first use; when disableGetContext is true it is returned even
        // though the fragment has no context.
        return contextWrapper;
    }

    /**
     * Wrap the default view model factory for Hilt.
     */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Attach fragment to activity and inject it.
     *
     * @param activity Activity on which the fragment is attached.
     */
    @Override
    public final void onAttach(Activity activity) {
        // super.onAttach(Activity) is not called, so the framework's called-super flag is set here
        // directly.
        super.onAttach(activity);
        // A retained fragment re-attached to another activity would keep a wrapper around the old
        // one, so that case fails here.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        // attach context wrapper
        initContextWrapper();

        // inject fragment
        if (!injected) {
            // Set before the component is requested; both onAttach overloads share this flag, so
            // injection runs once whichever comes first.
            injected = true;
            // These casts throw ClassCastException unless the component is a Directories and the
            // subclass implements InjectableFragment.
            Directories component = (Directories) generatedComponent();
            InjectableFragment fragment = (InjectableFragment) this;
            component.getClass();
        }
    }

    /**
     * Inject fragment into DI frameworks.
     *
     * @param context Context on which the fragment is attached.
     */
    @Override
    public final void onAttach(Context context) {
        // super runs first so that super.getContext() is available when the wrapper is built.
        super.onAttach(context);

        // attach context wrapper
        initContextWrapper();

        // inject fragment
        if (!injected) {
            injected = true;
            Directories component = (Directories) generatedComponent();
            InjectableFragment fragment = (InjectableFragment) this;
            component.getClass();
        }
    }

    /**
     * Get LayoutInflater for current Fragment, with its context wrapped for Hilt.
     *
     * @param savedInstanceState The saved instance state.
     * @return Returns LayoutInflater.
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the clone get the wrapper as their context instead of the host's.
        ContextWrapper injectedContext = FragmentComponentManager.createContextWrapper(layoutInflater, this);
        return layoutInflater.cloneInContext(injectedContext);
    }

    /**
     * Create the context wrapper once, from the context of the superclass.
     */
    public final void initContextWrapper() {
        if (contextWrapper == null) {
            // super.getContext() is used because the overridden getContext() calls this method and
            // would recurse while the wrapper is still null.
            Context superContext = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(superContext, this);
            // Computed once together with the wrapper; later calls keep the first result.
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
