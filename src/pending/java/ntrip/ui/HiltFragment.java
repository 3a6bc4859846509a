/*
 * Works the same way as HiltDialogFragment but checks the NtripManagerFragmentInjector and
 * NtripManagerFragment types. The component manager is created lazily under a lock, and the
 * context and inflater are wrapped with Hilt context wrappers. The default view-model factory is
 * routed through Hilt. An attach builds the wrapper and runs a one-time component check;
 * getContext and onGetLayoutInflater then use the cached wrapper. The fields hold the state shared
 * between these calls.
 */
package ntrip.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;

public abstract class HiltFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Set before the casts in either onAttach overload, so the component check runs at most once
     * per instance, even if a cast throws.
     */
    public boolean injected = false;
    /**
     * When true, getContext still returns the cached wrapper after the base context has become
     * null; it stays false until ensureContextWrapper first runs.
     */
    public boolean useParentContext = false;
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    /**
     * Lock for the one-time creation of componentManager; the volatile field lets the unlocked
     * first read see a finished manager.
     */
    public final Object componentLock = new Object();
    public android.content.ContextWrapper contextWrapper;

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // The second check inside the lock stops two racing callers from each building a
                // manager.
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void ensureContextWrapper() {
        // The wrapper and flag are fixed on first use; later base-context changes do not refresh
        // them.
        if (this.contextWrapper == null) {
            Context baseContext = super.getContext();
            this.contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(baseContext, this);
            this.useParentContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Null is returned before attach, or after detach unless useParentContext is set.
        if (super.getContext() == null && !this.useParentContext) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the one from super, so default view-model creation goes through
        // Hilt.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper contextWrapper2 = this.contextWrapper;
        // A repeat attach with an existing wrapper must come from the same activity, or the check
        // fails with the quoted message.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper2 == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!this.injected) {
            this.injected = true;
            // Throws ClassCastException if generatedComponent() returns a component of another type.
            NtripManagerFragmentInjector injector = (NtripManagerFragmentInjector) generatedComponent();
            // Nothing is injected; the cast only checks the fragment type.
            NtripManagerFragment ntripManagerFragment = (NtripManagerFragment) this;
            // Forces a NullPointerException for a null component; the result is discarded.
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Unlike the Activity overload, no same-activity check is made here.
        super.onAttach(context);
        ensureContextWrapper();
        if (!this.injected) {
            this.injected = true;
            NtripManagerFragmentInjector injector = (NtripManagerFragmentInjector) generatedComponent();
            // Nothing is injected; the cast only checks the fragment type.
            NtripManagerFragment ntripManagerFragment = (NtripManagerFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Inflated views see a Hilt wrapper built around the inflater instead of the plain base
        // context.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
