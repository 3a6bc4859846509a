/*
 * Base fragment that wires Hilt injection into the ChooseGuidanceFragment it is cast to. It lazily
 * wraps the attached context and creates a FragmentComponentManager. It runs injection once, on
 * the first onAttach. The context, the layout inflater and the default view model factory are all
 * routed through the Hilt component.
 */
package app.navigation2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.internal.Preconditions;

public abstract class InjectedFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;
    /**
     * Volatile so the double-checked creation in generatedComponent hands a fully built manager to
     * other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock;
    public boolean contextInjected;
    public boolean injected;

    public InjectedFragment() {
        contextInjected = false;
        componentLock = new Object();
        injected = false;
    }

    /**
     * Creates the wrapper only once, so it stays bound to the first attached context;
     * contextInjected records the Hilt getContext fix flag for that context.
     */
    public final void ensureComponentManager() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second check inside the lock stops two threads from each creating a manager.
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Before attach the base context is null, so no context is reported unless the fix flag
        // was recorded true; otherwise the wrapper is returned.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureComponentManager();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained fragment re-attached to a different activity fails this state check.
        boolean fixedActivity = componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity;
        Preconditions.checkState(fixedActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentManager();
        // The injected flag keeps the two onAttach overloads from injecting twice when both run on
        // one attach.
        if (!injected) {
            injected = true;
            InjectorComponent component = (InjectorComponent) generatedComponent();
            ChooseGuidanceFragment fragment = (ChooseGuidanceFragment) this;
            // getClass() throws NullPointerException when generatedComponent returned null.
            component.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentManager();
        if (!injected) {
            injected = true;
            InjectorComponent component = (InjectorComponent) generatedComponent();
            ChooseGuidanceFragment fragment = (ChooseGuidanceFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned with a Hilt-wrapped context, so views inflated by this fragment
        // receive the wrapped context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
