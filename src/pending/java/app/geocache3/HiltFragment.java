package app.geocache3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.i1_2;

import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;

public abstract class HiltFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM>
    implements tj0.c_2
{

    public volatile rj0.g_2 componentManager;
    public rj0.k_2 contextWrapper;
    public boolean contextInjected;
    public final Object componentLock;
    public boolean injected;

    @Override
    public final Object C()
    {
        // Double-checked lock. componentManager is volatile, so the unlocked read sees only a
        // fully built instance, and it is created at most once.
        if(componentManager == null)
            synchronized(componentLock)
            {
                if(componentManager == null)
                    componentManager = new rj0.g_2(this);
            }
        return componentManager.C();
    }

    public final void injectIfNecessary()
    {
        if(contextWrapper == null)
        {
            Context context = super.a0();
            contextWrapper = new rj0.k_2(context, this);
            contextInjected = m30.c_2.D(super.a0());
        }
    }

    @Override
    public final Context a0()
    {
        // Before attach, with no base context and no injection, null is returned and no wrapper is
        // made.
        if(super.a0() == null && !contextInjected)
            return null;
        injectIfNecessary();
        return contextWrapper;
    }

    @Override
    public final i1_2 getDefaultViewModelProviderFactory()
    {
        return hc0.e_2.t(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void o0(Activity activity)
    {
        c1 = true;
        rj0.k_2 contextWrapper = this.contextWrapper;
        // Attaching to a different activity fails this check, so the fragment cannot be retained
        // across activities.
        tp0.b_2.e(contextWrapper == null || rj0.g_2.c(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
        // Both attach callbacks reach this point; the injected flag keeps the component lookup to
        // a single run.
        if(!injected)
        {
            injected = true;
            GeocacheLogsComponent component = (GeocacheLogsComponent)C();
            GeocacheLogsFragment fragment = (GeocacheLogsFragment)this;
        }
    }

    @Override
    public final void p0(Context context)
    {
        super.p0(context);
        injectIfNecessary();
        if(!injected)
        {
            injected = true;
            GeocacheLogsComponent component = (GeocacheLogsComponent)C();
            GeocacheLogsFragment fragment = (GeocacheLogsFragment)this;
        }
    }

    @Override
    public final LayoutInflater w0(Bundle bundle)
    {
        LayoutInflater inflater = super.w0(bundle);
        // Inflated views get the wrapped context, not the bare one from the super call.
        return inflater.cloneInContext(new rj0.k_2(inflater, this));
    }

    public HiltFragment()
    {
        contextInjected = false;
        componentLock = new Object();
        injected = false;
    }
}
