package app.platform;

import android.content.Context;
import android.content.IntentFilter;

import app.ads.AdBroadcastReceiver;
import com.google.android.gms.internal.measurement.MeasurementReceiver;

/**
 * Receiver registrations of {@link AndroidCompatHelper} for library receivers (Google Play
 * services measurement's and the ads SDK's, under invented names declared nowhere: the SDKs
 * register their own receivers). No site in this program calls them. Moved here unchanged; this
 * file stays out of the build.
 */
abstract class AndroidCompatHelperLibraryCopies {
    /**
     * The third argument carries the receiver export flags. Apps targeting Android 14 must supply
     * one when registering for non-system broadcasts, or registration throws.
     */
    public static void registerGmsReceiver(Context context, MeasurementReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 4);
    }

    public static void registerReceiverWithFlags(Context context, AdBroadcastReceiver receiver, IntentFilter filter, int flags) {
        context.registerReceiver(receiver, filter, flags);
    }

    public static void registerGmsExportedReceiver(Context context, MeasurementReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 2);
    }
}
