/*
 * Gives a Hilt fragment base its component and its wrapped context. generatedComponent lazily
 * builds one FragmentComponentManager, and initContextWrapper wraps the fragment's context once.
 * Each onAttach overload builds the wrapper and then runs the component step once per instance.
 * getContext, the layout inflater and the default ViewModel factory all go through that wrapper or
 * Hilt's factory. Attaching to an activity other than the one the wrapper was made for fails the
 * precondition check.
 */
package app.review;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;

public abstract class InjectableFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * volatile is needed for the double-checked creation in generatedComponent(), so that other threads never see a
     * partly built manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    /**
     * Built once by initContextWrapper and kept for the fragment's life; onAttach(Activity) checks
     * its activity against the new one.
     */
    public android.content.ContextWrapper fragmentContext;
    /**
     * Guards only the creation of componentManager.
     */
    public final Object componentLock = new Object();
    /**
     * Set before the component step, so whichever onAttach overload reaches the step second, or
     * any later attach, returns early.
     */
    public boolean componentInjected = false;
    /**
     * Holds the Hilt flag read when the wrapper is made; when true, getContext goes on to the
     * wrapper even while the superclass context is null.
     */
    public boolean contextInjected = false;

    public final void initContextWrapper() {
        if (this.fragmentContext == null) {
            Context context = super.getContext();
            this.fragmentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(context, this);
            // The flag is read from the superclass context right after the wrapper is built, so it
            // reflects the context the fragment was attached with.
            this.contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // The unlocked check avoids taking the lock once the manager exists. The second check
        // under the lock stops a manager built by another thread from being replaced.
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
    public final Context getContext() {
        // Before attach the superclass context is null, and null is returned unless the flag is
        // set; otherwise the wrapper is built on demand.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        initContextWrapper();
        return this.fragmentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wraps the superclass's default factory, so view models are
        // created through the component.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activityFrom) {
        super.onAttach(activityFrom);
        android.content.ContextWrapper contextWrapper = this.fragmentContext;
        // The check passes on first attach, when no wrapper exists yet, and on a later attach only
        // if the wrapper still belongs to the same activity.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activityFrom, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (this.componentInjected) {
            return;
        }
        this.componentInjected = true;
        // Nothing is injected; only the type checks of the component and the fragment remain.
        ReviewsFragment_GeneratedInjector injector = (ReviewsFragment_GeneratedInjector) generatedComponent();
        ReviewsFragment fragment = (ReviewsFragment) this;
        injector.getClass();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (this.componentInjected) {
            return;
        }
        this.componentInjected = true;
        // The casts throw ClassCastException if the component is not a
        // ReviewsFragment_GeneratedInjector or this instance is not a ReviewsFragment.
        ReviewsFragment_GeneratedInjector injector = (ReviewsFragment_GeneratedInjector) generatedComponent();
        ReviewsFragment fragment = (ReviewsFragment) this;
        injector.getClass();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned against a wrapper built around it, so the views it inflates see
        // the component's context.
        return layoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
