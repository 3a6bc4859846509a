/*
 * Hilt-backed base for BaseTaskScreen fragments whose state type is Unit and whose ViewModel
 * extends BaseUpdateViewModel. A FragmentComponentManager is built lazily, the host context is
 * wrapped once by initializeComponentContext, and the first onAttach performs a single injection
 * step. Context lookups, layout inflation and default ViewModel creation are all routed through
 * Hilt's wrappers and factory.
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

public abstract class HiltFragmentBaseE<VM extends BaseUpdateViewModel> extends app.compose3.BaseTaskScreen<kotlin.Unit, VM> implements GeneratedComponentManager {
    /**
     * Created once by initializeComponentContext and never cleared here; getContext and both
     * attach paths reuse it.
     */
    public ContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    /**
     * Read from the host context together with componentContext; when true, getContext keeps
     * handing out the wrapper after the base context goes null.
     */
    public boolean disableGetContext;
    public final Object componentLock = new Object();
    /**
     * Marked true before the casts, so injection happens at most once across the two onAttach
     * overloads.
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
        // componentManager is volatile, so a thread that never takes the lock still sees a
        // complete FragmentComponentManager.
        return this.componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A repeat attach is accepted only if the stored wrapper leads back to this same activity;
        // while componentContext is null the check passes without a lookup.
        Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;

            // Members injection reduces to these type and null checks.
            PremiumViewModel hiltComponent = (PremiumViewModel) generatedComponent();
            // The concrete subclass must be a ShowMessageEvent; otherwise the first attach throws
            // ClassCastException.
            ShowMessageEvent fragment = (ShowMessageEvent) this;
            hiltComponent.getClass();
        }
    }

    /**
     * Only the first call does work, and it needs super.getContext() to be non-null since both the
     * wrapper and the flag come from it.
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
        // Null is returned only when there is no base context and the flag is off; in all other
        // cases the cached wrapper comes back, created on demand.
        if ((super.getContext() == null) && !this.disableGetContext) {
            return null;
        } else {
            this.initializeComponentContext();
            return this.componentContext;
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Has no same-activity check, unlike the Activity overload above.
        super.onAttach(context);
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;

            // Members injection reduces to these type and null checks.
            PremiumViewModel hiltComponent = (PremiumViewModel) generatedComponent();
            ShowMessageEvent fragment = (ShowMessageEvent) this;
            hiltComponent.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Every call wraps the parent inflater in a new ContextWrapper; nothing is cached between
        // calls.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
