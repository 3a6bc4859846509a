package app.lists;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.component.ManagedComponent;
import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;
import app.util.AppUtils;
import app.viewmodel.DefaultFactories;

import hilt.bridge.ComponentProvider;
import hilt.bridge.InflaterContextWrapper;

import dagger.hilt.internal.Preconditions;

public abstract class HiltBaseFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements ManagedComponent {
    /**
     * volatile so the unlocked read in getGeneratedComponent sees a fully built provider.
     */
    public volatile ComponentProvider componentManager;
    public InflaterContextWrapper viewComponentManager;
    public boolean injected = false;
    public final Object componentManagerLock = new Object();
    public boolean needsGetContextFix = false;

    @Override
    public final Object getGeneratedComponent() {
        // Double-checked locking: the outer check avoids the lock after creation, and the inner
        // check stops racing threads from building two providers.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentProvider(this);
                }
            }
        }
        return componentManager.getGeneratedComponent();
    }

    /**
     * Runs once; later calls keep the first wrapper and flag.
     */
    public final void initComponentManager() {
        if (viewComponentManager == null) {
            viewComponentManager = new InflaterContextWrapper(super.getContext(), this);
            needsGetContextFix = AppUtils.needsContextGeoCacheFragment(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        Context superContext = super.getContext();
        // A detached fragment returns null unless needsGetContextFix was set. In that case the
        // wrapper made earlier is returned.
        if (superContext == null && !needsGetContextFix) {
            return null;
        }
        initComponentManager();
        return viewComponentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultFactories.provideFragmentViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        // Marks the framework's super-call check as satisfied without calling
        // super.onAttach(Activity).
        mCalled = true;
        InflaterContextWrapper componentManager = viewComponentManager;
        boolean sameActivity = true;
        // A wrapper bound to another activity means the fragment was retained across activities;
        // checkState then fails with the message below.
        if (componentManager != null && ComponentProvider.unwrapActivity(componentManager) != activity) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentManager();
        // injected makes the component check run once per instance, even when both onAttach
        // overloads are called.
        if (!injected) {
            injected = true;
            // Nothing is injected; only the component and fragment types are checked.
            ListsComponent component = (ListsComponent) getGeneratedComponent();
            GcMyListsFragment fragment = (GcMyListsFragment) this;
            component.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        if (!injected) {
            injected = true;
            // Nothing is injected; only the component and fragment types are checked.
            ListsComponent component = (ListsComponent) getGeneratedComponent();
            GcMyListsFragment fragment = (GcMyListsFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater wraps the context so inflated views see the fragment's component
        // context.
        return superInflater.cloneInContext(new InflaterContextWrapper(superInflater, this));
    }
}
