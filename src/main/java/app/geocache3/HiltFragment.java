/*
 * Hilt fragment base that lazily creates one FragmentComponentManager per instance. It wraps the
 * fragment's context and layout inflater through that manager, and routes the default ViewModel
 * factory through Hilt's fragment factory. getContext and both onAttach overloads call
 * injectIfNecessary, so the wrapper is built by whichever of them runs first. onAttach also
 * rejects an attach to a different activity once a wrapper exists, and runs its one-time block
 * only once per instance, guarded by injected.
 */
package app.geocache3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;

public abstract class HiltFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM>
    implements dagger.hilt.internal.GeneratedComponentManager<Object>
{

    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager that another thread
     * published.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public android.content.ContextWrapper contextWrapper;
    public boolean contextInjected;
    public final Object componentLock;
    public boolean injected;

    @Override
    public final Object generatedComponent()
    {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two threads that both saw null from each creating a manager.
        if(componentManager == null)
            synchronized(componentLock)
            {
                if(componentManager == null)
                    componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
            }
        return componentManager.generatedComponent();
    }

    public final void injectIfNecessary()
    {
        if(contextWrapper == null)
        {
            Context context = super.getContext();
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(context, this);
            // The wrapper and this flag are set once, from the base context present at the first
            // call; later calls keep them.
            contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext()
    {
        // With no base context and the flag false this returns null; otherwise a wrapper is built
        // if needed and returned, even when the base context is gone.
        if(super.getContext() == null && !contextInjected)
            return null;
        injectIfNecessary();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        android.content.ContextWrapper contextWrapper = this.contextWrapper;
        // Fails when a wrapper already exists whose activity differs from the one now attaching; a
        // first attach, with no wrapper yet, always passes.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
        if(!injected)
        {
            injected = true;
            GeocacheLogsComponent component = (GeocacheLogsComponent)generatedComponent();
            GeocachingLogsFragment fragment = (GeocachingLogsFragment)this;
        }
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
        injectIfNecessary();
        if(!injected)
        {
            injected = true;
            GeocacheLogsComponent component = (GeocacheLogsComponent)generatedComponent();
            GeocachingLogsFragment fragment = (GeocachingLogsFragment)this;
        }
    }

    /**
     * The inflater is cloned over a Hilt context wrapper, so views inflated for this fragment get
     * the component-backed context.
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle)
    {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public HiltFragment()
    {
        contextInjected = false;
        componentLock = new Object();
        injected = false;
    }
}
