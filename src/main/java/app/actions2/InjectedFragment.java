/*
 * A subclass gets its component from generatedComponent, which builds one FragmentComponentManager
 * on the first call and reuses it after that. Attaching runs in a fixed order: the base attach, a
 * check that the host activity has not changed, creation of the context wrapper, then one
 * component lookup guarded by the injected flag. getContext and the layout inflater both hand out
 * wrappers from the same manager, and the default view-model factory is routed through it too. The
 * attach path casts to the main-menu types, so a subclass must be a MainMenuFragment whose
 * component is a MainMenuComponent, or attach fails with a ClassCastException.
 */
package app.actions2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.bottomsheet.BaseBottomSheetFragment;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.Preconditions;

/**
 * Base fragment that lazily creates its dependency component and wraps its context
 * and layout inflater so that injection works for the fragment and its views.
 */
public abstract class InjectedFragment extends BaseBottomSheetFragment implements GeneratedComponentManager<Object> {

    /** Cached component; guarded by {@link #componentLock} via {@link #generatedComponent()}. */
    public volatile FragmentComponentManager component;
    /** Lock for lazy component creation. */
    public final Object componentLock = new Object();
    /**
     * Set on the first attach, so the component lookup runs once even if both onAttach overloads
     * run for the same attach.
     */
    public boolean injected = false;
    /**
     * Context wrapper created on first need by ensureComponentManager and reused afterwards;
     * getContext returns it instead of the base context.
     */
    public ContextWrapper componentManager;
    /**
     * Result of the get-context fix check; when true, getContext keeps returning the wrapper even
     * after the base context becomes null.
     */
    public boolean contextInjected = false;

    @Override
    @NotNull
    public final Object generatedComponent() {
        // Double-checked locking: once the volatile field is set, the lock is skipped, and the
        // second check inside the lock keeps racing threads from building two managers.
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new FragmentComponentManager(this);
                }
            }
        }
        return component.generatedComponent();
    }

    @Nullable
    @Override
    public final Context getContext() {
        // With the fix flag off, a null base context (before attach or after detach) yields null
        // instead of a wrapper.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureComponentManager();
        return componentManager;
    }

    public final void ensureComponentManager() {
        // Runs once; the wrapper and the flag both come from the base context current at that
        // moment.
        if (componentManager == null) {
            componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @NotNull
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the framework's default factory so that view models requested by this fragment go
        // through Hilt's fragment factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(@NotNull Activity activity) {
        // The base Fragment overload only marks the call as having reached super, which the
        // fragment framework checks.
        super.onAttach(activity);
        ContextWrapper wrapper = componentManager;
        // The first attach passes because no wrapper exists yet; a later attach to an activity
        // other than the wrapper's own fails here.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        // Created after the activity check, so a rejected re-attach never replaces the existing
        // wrapper.
        ensureComponentManager();
        if (!injected) {
            injected = true;
            // The component needs nothing injected here; it is only resolved and checked.
            MainMenuComponent injector = (MainMenuComponent) generatedComponent();
            MainMenuFragment fragment = (MainMenuFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // This overload skips the activity check; the injected flag it shares with the other
        // overload keeps the lookup to one run.
        ensureComponentManager();
        if (!injected) {
            injected = true;
            MainMenuComponent injector = (MainMenuComponent) generatedComponent();
            MainMenuFragment fragment = (MainMenuFragment) this;
            injector.getClass();
        }
    }

    @NotNull
    @Override
    public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated with the returned inflater receive the wrapped context instead of the
        // plain one.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

}
