/*
 * Hilt-backed base for BaseTaskScreen fragments that use a Unit state and a BaseUpdateViewModel
 * subtype. It creates a FragmentComponentManager lazily, wraps the host context once via
 * initializeComponentContext, and runs the injection step only on the first onAttach. getContext,
 * layout inflation and the default ViewModel factory go through Hilt's context wrappers and
 * fragment factory.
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

public abstract class HiltFragmentBaseG<VM extends BaseUpdateViewModel> extends app.compose3.BaseTaskScreen<kotlin.Unit, VM> implements GeneratedComponentManager {
    /**
     * Filled in once by initializeComponentContext and never cleared in this class; getContext and
     * both attach paths share the same instance.
     */
    public ContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    /**
     * Derived from the host context together with componentContext; when true, getContext still
     * returns the wrapper after the base context turns null.
     */
    public boolean disableGetContext;
    public final Object componentLock = new Object();
    /**
     * Raised before the casts, so at most one of the two onAttach overloads executes the injection
     * block.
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
        // The volatile componentManager lets the unlocked check observe a fully constructed
        // FragmentComponentManager.
        return this.componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A re-attach passes only if the stored wrapper resolves to this very activity; while
        // componentContext is null the condition passes without a lookup.
        Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;

            // Members injection reduces to these type and null checks.
            SettingsComponent hiltComponent = (SettingsComponent) generatedComponent();
            // Requires the concrete subclass to be a SettingsItemLambda; any other type throws
            // ClassCastException the first time it attaches.
            SettingsItemLambda fragment = (SettingsItemLambda) this;
            hiltComponent.getClass();
        }
    }

    /**
     * After the first call this does nothing; that first call needs super.getContext() to be
     * non-null, since the wrapper and the flag both come from it.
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
        // Yields null only while the base context is null and the flag is off; otherwise hands
        // back the cached wrapper, building it when still missing.
        if ((super.getContext() == null) && !this.disableGetContext) {
            return null;
        } else {
            this.initializeComponentContext();
            return this.componentContext;
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Leaves out the same-activity check that the Activity overload performs.
        super.onAttach(context);
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;

            // Members injection reduces to these type and null checks.
            SettingsComponent hiltComponent = (SettingsComponent) generatedComponent();
            SettingsItemLambda fragment = (SettingsItemLambda) this;
            hiltComponent.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Creates a new ContextWrapper around the parent inflater on each call rather than reusing
        // one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
