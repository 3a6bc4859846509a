/*
 * Abstract fragment base that connects a view-model fragment to Hilt by hand. It lazily creates
 * one FragmentComponentManager. It wraps the host context and the layout inflater with Hilt's
 * fragment context wrapper. It sends default view-model creation through Hilt's fragment factory.
 * Each onAttach overload first builds the context wrapper and then runs the one-time injection
 * step, which the injected flag guards.
 */
package app.fragment2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;

import android.content.ContextWrapper;

public abstract class HiltBaseFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public ContextWrapper contextWrapper;
    /**
     * Computed once in initContext from Hilt's flag. When true, getContext keeps returning the
     * wrapper even after the host context is gone.
     */
    public boolean needsContext = false;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    /**
     * Builds the wrapper only on the first call, so later calls keep the wrapper and flag set from
     * the first base context.
     */
    public final void initContext() {
        if (contextWrapper == null) {
            Context base = super.getContext();
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(base, this);
            needsContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // With no host context and the flag off, this reports null instead of a wrapper.
        if (super.getContext() == null && !needsContext) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A fragment reattached to another activity would still hold a wrapper for the old one, so
        // checkState throws IllegalStateException in that case. A first attach has no wrapper yet
        // and passes.
        boolean sameActivity = wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity;
        dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        // The flag is set before the work, so injection runs once per instance even when both
        // onAttach overloads are called.
        if (!injected) {
            injected = true;
            ComponentInjector injector = (ComponentInjector) generatedComponent();
            ReportReviewFragment fragment = (ReportReviewFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        if (!injected) {
            injected = true;
            ComponentInjector injector = (ComponentInjector) generatedComponent();
            ReportReviewFragment fragment = (ReportReviewFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get a context wrapped for this fragment rather than
        // the bare inflater context.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
