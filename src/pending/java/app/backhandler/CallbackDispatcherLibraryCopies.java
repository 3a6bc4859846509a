// Library copy (activity-compose back handlers' dispose), lines unchanged; out of the build.
package app.backhandler;

import com.google.android.gms.internal.ads.nw;

import app.component.ComponentOwner;
import app.dialog.BackPressCallback;
import app.navigation.BackCallbackAdapter;

/**
 * Turns off the callbacks in holder. kind sets the cast: 0 means InvokingBackCallback, anything
 * else CoroutineBackHandler.
 */
public final class CallbackDispatcher {
    public final int kind;
    public final nw holder;

    public CallbackDispatcher(ComponentOwner owner, nw holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    public final void disableCallbacks() {
        int kind = this.kind;
        nw holder = this.holder;
        switch (kind) {
            case 0:
                // Both the press callback and the adapter are disabled.
                InvokingBackCallback callback = (InvokingBackCallback) holder;
                ((BackPressCallback) callback.b).setEnabled(false);
                ((BackCallbackAdapter) callback.c).setEnabled(false);
                return;
            default:
                ((CoroutineBackHandler) holder).setEnabled(false);
                return;
        }
    }
}
