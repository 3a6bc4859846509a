package app.weather.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.i1_2;

import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;

public abstract class InjectableFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements tj0.c_2 {
    public boolean contextInitialized = false;
    public rj0.k_2 componentContext;
    public final Object componentLock = new Object();
    public boolean injected = false;
    /**
     * Volatile, so a thread that sees it non-null also sees a fully built holder. componentLock
     * guards its creation.
     */
    public volatile rj0.g_2 generatedComponentHolder = null;

    // Double-checked lazy creation of the component manager.
    @Override
    public final Object C() {
        if (this.generatedComponentHolder == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponentHolder == null) {
                    this.generatedComponentHolder = new rj0.g_2(this);
                }
            }
        }
        return this.generatedComponentHolder.C();
    }

    public final void initComponentContext() {
        if (this.componentContext == null) {
            Context context = super.a0();
            this.componentContext = new rj0.k_2(context, this);
            this.contextInitialized = m30.c_2.D(super.a0());
        }
    }

    @Override
    public final Context a0() {
        // Returns null only before any context exists. Once contextInitialized is set, the wrapper
        // is returned even if super.a0() is null.
        if (super.a0() == null && !this.contextInitialized) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    @Override
    public final i1_2 getDefaultViewModelProviderFactory() {
        return hc0.e_2.t(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void o0(Activity activity) {
        this.c1 = true;
        rj0.k_2 inflaterContextWrapper = this.componentContext;
        // Attaching again to a different activity than the one the existing wrapper was made for
        // fails here. Retained instances are not supported.
        tp0.b_2.e(inflaterContextWrapper == null || rj0.g_2.c(inflaterContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        // o0 and p0 can both run, and the injected flag makes the component lookup happen only
        // once.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ActionHandler component = (ActionHandler) C();
        WeatherFragment fragment = (WeatherFragment) this;
        component.getClass();
    }

    @Override
    public final void p0(Context context) {
        super.p0(context);
        initComponentContext();
        if (this.injected) {
            return;
        }
        this.injected = true;
        ActionHandler component = (ActionHandler) C();
        WeatherFragment fragment = (WeatherFragment) this;
        component.getClass();
    }

    @Override
    public final LayoutInflater w0(Bundle bundle) {
        LayoutInflater layoutInflater = super.w0(bundle);
        // Each call wraps a new rj0.k_2 around the inflater rather than reusing componentContext.
        return layoutInflater.cloneInContext(new rj0.k_2(layoutInflater, this));
    }
}
