/*
 * Routes callback registration and removal to one of two dispatchers fixed at construction,
 * preferring navigationDispatcher whenever it is non-null. Both fields are final and both methods
 * test them in the same order, so a receiver is removed from the same dispatcher it was added to.
 */
package app.navigation;

import com.google.android.gms.internal.ads.nw;

import androidx.activity.OnBackPressedCallback;
import app.activity.BackPressedCallbackInfo;
import app.activity.OnBackPressedCallbackAdapter;
import app.activity.OwnerDispatcher;
import app.dialog.BackPressCallback;

import h9.c_2;

import util.ThrowHelpers;

/**
 * Router which redirects back events to designated [NavigationEventDispatcher] or [OnBackPressedDispatcher].
 */
public final class BackEventRouter {

    public final c_2 navigationDispatcher;
    public final OwnerDispatcher onBackPressedDispatcher;

    public BackEventRouter(c_2 navigationDispatcher, OwnerDispatcher onBackPressedDispatcher) {
        this.navigationDispatcher = navigationDispatcher;
        this.onBackPressedDispatcher = onBackPressedDispatcher;
        // The condition reduces to both dispatchers being null. When navigationDispatcher is null
        // it tests the other dispatcher; otherwise it tests navigationDispatcher == null, which is
        // false. So (null, owner) and (nav, null) pass, and (null, null) fails.
        if (navigationDispatcher == null ? onBackPressedDispatcher == null : navigationDispatcher == null) {
            String message = "At least one dispatcher (NavigationEventDispatcher or OnBackPressedDispatcher) must be non-null.";
            ThrowHelpers.illegalArgument(message);
            throw null;
        }
    }

    /**
     * Registers the receiver's back callback with whichever dispatcher is present.
     */
    public final void registerCallback(nw receiver) {
        c_2 dispatcher = this.navigationDispatcher;
        if (dispatcher != null) {
            // The receiver's c field is cast to BackCallbackAdapter and handed to c_2.a together
            // with this dispatcher.
            c_2.a(dispatcher, (BackCallbackAdapter) receiver.c);
            return;
        }
        OwnerDispatcher owner = this.onBackPressedDispatcher;
        if (owner != null) {
            // Otherwise the b field is cast to the press callback and wrapped in an adapter. The
            // callback records the adapter in its registrations, and the adapter is added to the
            // owner's event dispatcher.
            OnBackPressedCallback pressCallback = (BackPressCallback) receiver.b;
            pressCallback.getClass();
            BackPressedCallbackInfo info = new BackPressedCallbackInfo(null, pressCallback);
            OnBackPressedCallbackAdapter adapter = new OnBackPressedCallbackAdapter(pressCallback, info);
            pressCallback.registrations.add(adapter);
            c_2.a(owner.getDispatcher().eventDispatcher, adapter);
            return;
        }
        // Not reached in practice, because the constructor rejects a router whose two dispatchers
        // are both null.
        ThrowHelpers.illegalState("Unreachable");
    }

    /**
     * Removes the receiver's back callback from whichever dispatcher is present.
     */
    public final void unregisterCallback(nw receiver) {
        // Tests the fields in the same order as registerCallback, so removal goes through the path
        // that registered the receiver.
        if (navigationDispatcher != null) {
            ((BackCallbackAdapter) receiver.c).e();
            return;
        }
        if (onBackPressedDispatcher != null) {
            ((BackPressCallback) receiver.b).remove();
            return;
        }
        ThrowHelpers.illegalState("Unreachable");
    }
}
