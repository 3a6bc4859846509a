package app.actions6;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.Preconditions;
import hilt.bridge.ComponentProvider;
import hilt.bridge.InflaterContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Fragment base for BaseUpdateViewModel screens. The component is created on first use, and the
 * fragment's context is replaced by a wrapper.
 */
public abstract class HiltFragmentBaseE<VM extends BaseUpdateViewModel> extends ViewModelFragment<VM> implements GeneratedComponentManager {
    public InflaterContextWrapper componentContext;
    public volatile ComponentProvider componentManager;
    public boolean disableGetContext;
    public final Object componentLock = new Object();
    public boolean injected = false;

    // Lazily creates the component manager with double-checked locking.
    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentProvider(this);
                }
            }
        }
        // componentManager is volatile, so a thread that never takes the lock still sees a
        // complete ComponentProvider.
        return this.componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        // mCalled is set here instead of calling super, which satisfies the fragment's check that
        // the attach step ran.
        mCalled = true;
        // Re-attaching is allowed only to the same activity. Any other makes checkState fail.
        Preconditions.checkState(this.componentContext == null || ComponentProvider.unwrapActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        // The injected flag limits injection to one run, whichever onAttach overload arrives
        // first.
        if (!this.injected) {
            this.injected = true;

            // Members injection reduces to these type and null checks.
            PremiumViewModel hiltComponent = (PremiumViewModel) generatedComponent();
            ShowMessageEvent fragment = (ShowMessageEvent) this;
            hiltComponent.getClass();
        }
    }

    /**
     * Created once. disableGetContext is fixed at the same moment and not re-read.
     */
    public final void initializeComponentContext() {
        if (this.componentContext == null) {
            InflaterContextWrapper result = new InflaterContextWrapper(super.getContext(), this);
            this.componentContext = result;
            this.disableGetContext = app.geo2.AppUtils.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return app.util7.AppUtils.provideFragmentViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Returns null when there is no host context and the flag is clear. Otherwise a wrapper is
        // returned, even around a null base.
        if ((super.getContext() == null) && !this.disableGetContext) {
            return null;
        } else {
            this.initializeComponentContext();
            return this.componentContext;
        }
    }

    @Override
    public final void onAttach(Context context) {
        // super runs before the wrapper is built so the host context already exists.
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
        // Wraps the parent inflater anew on each call, without caching.
        return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
    }
}
