/*
 * Base fragment that connects a view-model fragment to Hilt. It lazily builds one
 * FragmentComponentManager for generatedComponent. It wraps the host context in a Hilt
 * ContextWrapper, which getContext returns and onGetLayoutInflater uses for inflation. On the
 * first attach it casts the component and itself to the lists types. initComponentManager needs a
 * non-null super.getContext(), so the onAttach overloads call it right after the superclass
 * attach.
 */
package app.lists;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.Preconditions;

public abstract class HiltBaseFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements GeneratedComponentManager<Object> {
    /**
     * volatile so the unlocked read in generatedComponent sees a fully built provider.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Wrapper around the host context; it is built once by initComponentManager and returned by
     * getContext.
     */
    public ContextWrapper viewComponentManager;
    /**
     * Set on the first attach so that the component lookup runs only once per instance.
     */
    public boolean injected = false;
    public final Object componentManagerLock = new Object();
    /**
     * Holds the result of FragmentGetContextFix.isFragmentGetContextFixDisabled for the attached
     * context; when true, getContext keeps returning the wrapper even after super.getContext() is
     * null.
     */
    public boolean needsGetContextFix = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked lazy creation: the lock keeps two racing threads from building two
        // managers.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initComponentManager() {
        if (viewComponentManager == null) {
            // Needs an attached fragment, since both the wrapper and the flag are derived from
            // super.getContext().
            viewComponentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            needsGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        Context superContext = super.getContext();
        if (superContext == null && !needsGetContextFix) {
            // When the fragment is detached and the flag is false, it reports no context, as a
            // plain fragment would.
            return null;
        }
        initComponentManager();
        return viewComponentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory in Hilt's fragment factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentManager = viewComponentManager;
        boolean sameActivity = true;
        // A wrapper built during an earlier attach must belong to the same activity; a fragment
        // reattached to another activity fails the check below.
        if (componentManager != null && FragmentComponentManager.findActivity(componentManager) != activity) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentManager();
        if (!injected) {
            injected = true;
            // Nothing is injected; only the component and fragment types are checked.
            ListsComponent component = (ListsComponent) generatedComponent();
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
            ListsComponent component = (ListsComponent) generatedComponent();
            GcMyListsFragment fragment = (GcMyListsFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater into a Hilt-wrapped context so that views inflated for this fragment
        // see the same wrapper.
        return superInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superInflater, this));
    }
}
