/*
 * Base fragment that wires a BaseViewModelFragment into Hilt by hand. It creates a
 * FragmentComponentManager on first use, wraps the fragment's context and layout inflater in Hilt
 * context wrappers, and places Hilt's factory over the default view-model factory. On attach,
 * either onAttach overload builds the wrapper through ensureContextWrapper and then, once per
 * instance, fetches the generated component and checks that it and this fragment have the
 * NtripSingleClientFragment types. After that, getContext and onGetLayoutInflater hand out the
 * wrapped contexts. componentManager, contextWrapper and the two flags are the state these calls
 * share.
 */
package ntrip.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;

public abstract class HiltDialogFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Shared by both onAttach overloads so the component check runs once; it is set before the
     * casts, so the check is not repeated on a later attach even if a cast threw.
     */
    public boolean injected = false;
    /**
     * Set by ensureContextWrapper from Hilt's getContext-fix flag; when true, getContext keeps
     * returning the cached wrapper even after super.getContext() has become null.
     */
    public boolean useParentContext = false;
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public android.content.ContextWrapper contextWrapper;

    /**
     * The volatile field plus the second null check inside the lock ensure only one rj0.g_2 is
     * ever built, even when generatedComponent() races.
     */
    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    /**
     * Only the first call sets contextWrapper and useParentContext. Later changes to super.getContext() do
     * not refresh them.
     */
    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            Context baseContext = super.getContext();
            this.contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(baseContext, this);
            this.useParentContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach, or after detach while useParentContext is false, the result is null;
        // otherwise the wrapper is returned and is built on first use.
        if (super.getContext() == null && !this.useParentContext) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory is placed over the factory from super, so view models obtained
        // with the default factory go through Hilt.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper contextWrapper = this.contextWrapper;
        // On a repeat attach, the existing wrapper must resolve to this same activity; a different
        // activity fails the check with the quoted message, because the cached wrapper would still
        // point at the old one.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // Runs after the check, so on a first attach the wrapper is still null and the check
        // passes.
        ensureContextWrapper();
        if (!this.injected) {
            this.injected = true;
            // Throws ClassCastException if the generated component is not a
            // NtripSingleClientFragmentInjector.
            NtripSingleClientFragmentInjector injector = (NtripSingleClientFragmentInjector) generatedComponent();
            // Nothing is injected; the cast only checks the fragment type.
            NtripSingleClientFragment ntripSingleClientFragment = (NtripSingleClientFragment) (Object) this;
            // Only forces a NullPointerException when the component is null; the result is
            // discarded.
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // This overload leaves out the same-activity check and only builds the wrapper and runs
        // the one-time component check.
        super.onAttach(context);
        ensureContextWrapper();
        if (!this.injected) {
            this.injected = true;
            NtripSingleClientFragmentInjector injector = (NtripSingleClientFragmentInjector) generatedComponent();
            // Nothing is injected; the cast only checks the fragment type.
            NtripSingleClientFragment ntripSingleClientFragment = (NtripSingleClientFragment) (Object) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated through the returned inflater get a Hilt context wrapper built around the
        // inflater instead of the plain base context.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
