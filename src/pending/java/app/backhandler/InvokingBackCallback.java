package app.backhandler;

import com.google.android.gms.internal.ads.nw;

import app.listeners2.Utils;

import lambda.function.a_2;

public final class InvokingBackCallback extends nw {
    public a_2 callback;

    public InvokingBackCallback(Utils owner) {
        super(owner);
    }

    @Override
    public final void R0() {
        // callback must be assigned before this runs.
        this.callback.invoke();
    }
}
