/*
 * Bridges the inherited callback base to the dispatcher held here. Each of the four callbacks a,
 * b, c and d calls one method on dispatcher, and c first wraps its event in AddMapsBackAction. The
 * constructor also sets the inherited fields a and b.
 */
package app.navigation;

import app.activity.AddMapsBackAction;
import app.listeners2.Utils;

import com.google.android.gms.internal.ads.nw;

import h9.b_2;
import h9.e_2;

/**
 * Forwards back navigation callbacks to the wrapped handler.
 */
public final class BackCallbackAdapter extends e_2 {

    public final nw dispatcher;

    public BackCallbackAdapter(nw dispatcher, Utils utils) {
        this.dispatcher = dispatcher;
        this.a = utils;
        b = false;
    }

    @Override
    public final void a() {
        nw handler = this.dispatcher;
        handler.Q0();
    }

    @Override
    public final void b() {
        nw handler = this.dispatcher;
        handler.R0();
    }

    @Override
    public final void c(b_2 callbackEvent) {
        AddMapsBackAction addMapsBackAction = new AddMapsBackAction(callbackEvent);
        nw handler = this.dispatcher;
        handler.S0(addMapsBackAction);
    }

    @Override
    public final void d(b_2 callbackEvent) {
        nw handler = this.dispatcher;
        handler.T0();
    }
}
