package system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import app.context.AppContextHolder;

/** Registers receivers of the app's own broadcasts on the application context. */
public final class ReceiverHelper {

    private ReceiverHelper() {
    }

    /**
     * Registers the receiver for one action, not exported: only broadcasts sent by this app (its
     * own PendingIntents included) reach it.
     */
    public static void register(BroadcastReceiver receiver, String action) {
        Context context = AppContextHolder.getApp();
        ContextCompat.registerReceiver(context, receiver, new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** Unregisters the receiver; one that is not registered is left as it is. */
    public static void unregister(BroadcastReceiver receiver) {
        try {
            AppContextHolder.getApp().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered (the permission request was never made, or it was unregistered already)
        }
    }
}
