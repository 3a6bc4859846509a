/*
 * Hilt-backed base for BaseTaskScreen fragments with a Unit state and a BaseUpdateViewModel
 * subtype. It builds a FragmentComponentManager on demand, wraps the host context a single time in
 * initializeComponentContext, and performs one injection step on the first onAttach. getContext,
 * onGetLayoutInflater and the default ViewModel factory all hand out Hilt-wrapped objects.
 */
package app.actions6;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltFragmentBaseF<VM extends BaseUpdateViewModel> extends app.compose3.BaseTaskScreen<kotlin.Unit, VM> implements GeneratedComponentManager {
    /**
     * Set once by initializeComponentContext and not reset here, so every caller after the first
     * sees the same wrapper.
     */
    public ContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    /**
     * Captured with componentContext from the host context; when true, getContext returns the
     * wrapper even once the base context is null.
     */
    public boolean disableGetContext;
    public final Object componentLock = new Object();
    /**
     * Turned on before the casts so that only the first of the two onAttach overloads runs the
     * injection block.
     */
    public boolean injected = false;

    // Lazily creates the component manager with double-checked locking.
    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        // Because componentManager is volatile, the unlocked fast path never sees a partly built
        // FragmentComponentManager.
        return this.componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a re-attach to the same activity as the stored wrapper passes; with
        // componentContext still null there is nothing to compare and it passes.
        Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;

            // Members injection reduces to these type and null checks.
            PresentationEvent hiltComponent = (PresentationEvent) generatedComponent();
            // The concrete subclass has to be an AlertOwner, or the first attach fails with
            // ClassCastException.
            AlertOwner fragment = (AlertOwner) this;
            hiltComponent.getClass();
        }
    }

    /**
     * Does work only on its first call, which requires a non-null super.getContext() because the
     * wrapper and flag are both derived from it.
     */
    public final void initializeComponentContext() {
        if (this.componentContext == null) {
            ContextWrapper result = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.componentContext = result;
            this.disableGetContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Gives null only when the base context is null and the flag is off; otherwise returns the
        // cached wrapper, creating it on first use.
        if ((super.getContext() == null) && !this.disableGetContext) {
            return null;
        } else {
            this.initializeComponentContext();
            return this.componentContext;
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Does not repeat the same-activity check made by the Activity overload.
        super.onAttach(context);
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;

            // Members injection reduces to these type and null checks.
            PresentationEvent hiltComponent = (PresentationEvent) generatedComponent();
            AlertOwner fragment = (AlertOwner) this;
            hiltComponent.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Wraps the parent inflater anew on every call, with no caching.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
