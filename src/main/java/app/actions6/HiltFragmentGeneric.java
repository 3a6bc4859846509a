/*
 * Hilt-backed base for BaseTaskScreen fragments: it lazily builds a FragmentComponentManager,
 * wraps the host context for injection, and sends default ViewModel creation through Hilt's
 * fragment factory. Either onAttach overload first builds the wrapped context via
 * initializeComponentContext and then runs the injection step once, guarded by injected.
 * getContext and onGetLayoutInflater hand out FragmentComponentManager wrappers. componentContext
 * and disableGetContext are set together once and then shared by getContext and both attach paths.
 */
package app.actions6;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.lifecycle.ViewModelProvider;
import app.compose3.BaseTaskScreen;
import app.compose3.ScopedViewModel;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltFragmentGeneric<T, VM extends ScopedViewModel> extends BaseTaskScreen<T, VM> implements GeneratedComponentManager {
    /**
     * Set together with disableGetContext by initializeComponentContext and never cleared here, so
     * every later caller gets the same wrapper.
     */
    public ContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    /**
     * When true, getContext keeps returning componentContext even after the base context has
     * become null.
     */
    public boolean disableGetContext;
    public final Object componentLock = new Object();
    /**
     * Flipped to true before the casts, so the injection block runs at most once across both
     * onAttach overloads, whichever comes first.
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
        // componentManager is volatile, so a thread that skips the lock still sees a fully built
        // FragmentComponentManager.
        return this.componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        // The base Fragment overload only sets mCalled, which satisfies the fragment's check
        // that the attach step ran.
        super.onAttach(activity);
        // A repeat attach passes only when the stored wrapper resolves to this same activity;
        // while componentContext is still null the check passes without looking up an activity.
        Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;

            // Members injection reduces to these type and null checks.
            ContentVisibilityFragment_GeneratedInjector hiltComponent = (ContentVisibilityFragment_GeneratedInjector) generatedComponent();
            // Requires the concrete subclass to be ContentVisibilityFragment; any other subclass
            // fails here with ClassCastException on its first attach.
            ContentVisibilityFragment fragment = (ContentVisibilityFragment) this;
            hiltComponent.getClass();
        }
    }

    /**
     * Builds the wrapper only on the first call. Both the wrapper and the flag are taken from
     * super.getContext() at that moment, so the first call needs the host context to be present.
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
        // Hands Hilt this fragment plus the base class's default factory, so the returned factory
        // is built on top of what the base class would give.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Returns null only when the base context is null and the flag is off, for example before
        // attach; otherwise it returns the shared wrapper, creating it if needed.
        if ((super.getContext() == null) && !this.disableGetContext) {
            return null;
        } else {
            this.initializeComponentContext();
            return this.componentContext;
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Unlike the Activity overload, this path does not check that a repeat attach comes from
        // the same activity.
        super.onAttach(context);
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;

            // Members injection reduces to these type and null checks.
            ContentVisibilityFragment_GeneratedInjector hiltComponent = (ContentVisibilityFragment_GeneratedInjector) generatedComponent();
            ContentVisibilityFragment fragment = (ContentVisibilityFragment) this;
            hiltComponent.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Each call wraps the parent inflater in a new ContextWrapper. Nothing is cached.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
