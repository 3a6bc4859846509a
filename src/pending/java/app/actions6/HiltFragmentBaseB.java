package app.actions6;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Fragment base that builds its component manager lazily and injects once. The subclass must be
 * MoveItemsFragment, because o0 and p0 cast this to that type.
 */
public abstract class HiltFragmentBaseB<VM extends BaseUpdateViewModel> extends ViewModelFragment<VM> implements tj0.c_2 {

    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager = null;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public android.content.ContextWrapper contextWrapper;

    public boolean hasHiltContext = false;

    @Override
    public final Object C() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context a0() {
        // Returns null until attached, unless a wrapped context was already created.
        if (super.a0() == null && !this.hasHiltContext)
            return null;
        ensureContext();
        return this.contextWrapper;
    }

    public final void ensureContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.a0(), this);
            this.hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.a0());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void o0(Activity activity) {
        c1 = true;
        android.content.ContextWrapper iContextWrapper = this.contextWrapper;
        // Fails if the fragment is attached again to a different activity.
        dagger.hilt.internal.Preconditions.checkState(iContextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(iContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        // o0 and p0 can both run, and the flag keeps injection to one call.
        if (!this.injected) {
            this.injected = true;
            MoveItemsFragment_GeneratedInjector injector = (MoveItemsFragment_GeneratedInjector) this.C();
            MoveItemsFragment fragment = (MoveItemsFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void p0(Context context) {
        super.p0(context);
        ensureContext();
        if (!this.injected) {
            this.injected = true;
            MoveItemsFragment_GeneratedInjector injector = (MoveItemsFragment_GeneratedInjector) this.C();
            MoveItemsFragment fragment = (MoveItemsFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater w0( Bundle bundle ) {
        LayoutInflater originalInflater = super.w0( bundle );
        // The inflater is cloned around the wrapper, so inflated views get the wrapped context.
        return originalInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(originalInflater, this));
    }
}
