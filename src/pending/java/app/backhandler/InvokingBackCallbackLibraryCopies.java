// Library copy (activity-compose BackHandler callback), lines unchanged; out of the build.
package app.backhandler;

import com.google.android.gms.internal.ads.nw;

import app.listeners2.Utils;

import kotlin.jvm.functions.Function0;

public final class InvokingBackCallback extends nw {
    public Function0 callback;

    public InvokingBackCallback(Utils owner) {
        super(owner);
    }

    @Override
    public final void R0() {
        // callback must be assigned before this runs.
        this.callback.invoke();
    }
}
