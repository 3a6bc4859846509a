package app.ui.compose;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.internal.Preconditions;

/**
 * Base Hilt fragment that lazily creates its component and wraps its context for injection.
 * <p>
 * Lifecycle: onAttach() &#8594; ensureContextWrapper() &#8594; injection
 * </p>
 */
public abstract class HiltFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements GeneratedComponentManager<Object> {

    /**
     * Result of the fragment getContext() fix check. When true, getContext() returns the wrapper
     * even if super.getContext() is null.
     */
    public boolean usesHiltContext = false;

    /**
     * Lock for double-checked locking of the component manager.
     */
    public final Object componentLock = new Object();

    /**
     * Lazily-initialized Hilt component manager.
     */
    public volatile FragmentComponentManager componentManager;

    /**
     * Cached context wrapper for dependency injection.
     */
    public ContextWrapper contextWrapper;

    /**
     * Guards against duplicate injection when onAttach is called multiple times.
     */
    public boolean injectionDone = false;

    /**
     * Double-checked locking. componentManager is volatile, so the second null check inside the
     * lock sees a manager another thread wrote. Only one FragmentComponentManager is ever created per
     * fragment.
     */
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            Object obj;
            obj = componentLock;
            synchronized (obj) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    /**
     * The wrapper is created only once. Later calls keep the first wrapper even if the base
     * context has changed since then. The fix flag is read from the same base context at that
     * moment.
     */
    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            Context superContext = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(superContext, this);
            usesHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns null while detached unless the fix flag is set. With the flag set, the wrapper is
     * created or reused even when there is no base context.
     */
    @Override
    public final Context getContext() {
        Context superContext = super.getContext();
        if (superContext == null && !usesHiltContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory baseFactory = super.getDefaultViewModelProviderFactory();
        return DefaultViewModelFactories.getFragmentFactory(this, baseFactory);
    }

    /**
     * A second attach with a different activity fails the check, because the cached wrapper would
     * still point at the first one. The injectionDone flag makes injection run once per instance
     * even when both onAttach overloads fire.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        ensureContextWrapper();
        if (!injectionDone) {
            injectionDone = true;
            // Both casts throw ClassCastException unless the component is a Marker and this
            // fragment is a PublicProfileFragment.
            Marker component = (Marker) generatedComponent();
            PublicProfileFragment owner = (PublicProfileFragment) this;
            component.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if (!injectionDone) {
            injectionDone = true;
            Marker component = (Marker) generatedComponent();
            PublicProfileFragment owner = (PublicProfileFragment) this;
            component.getClass();
        }
    }

    /**
     * Every call wraps the inflater in a new wrapper, not in the cached contextWrapper.
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    }
}
