package app.geocaching2;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import o.DialogShower;

/**
 * Screen helpers shared by many features: showing dialog fragments and reporting analytics events.
 */
public final class GeocachingUtils {

    private GeocachingUtils() {
    }

    /**
     * Shows the dialog in the activity under the tag; a dialog already shown under the same tag is
     * replaced. Nothing is shown on a finishing activity.
     */
    public static void showFragment(FragmentActivity activity, DialogFragment dialog, String tag) {
        DialogShower.show(activity, dialog, tag);
    }

    /** Same as {@link #showFragment(FragmentActivity, DialogFragment, String)}. */
    public static void showFragment(DialogFragment dialog, FragmentActivity activity, String tag) {
        DialogShower.show(activity, dialog, tag);
    }

    /** Shows the dialog in the activity, tagged with the dialog's class name. */
    public static void showDialogForClass(DialogFragment dialog, FragmentActivity activity) {
        if (dialog == null) {
            return;
        }
        DialogShower.show(activity, dialog, dialog.getClass().getSimpleName());
    }

    /**
     * Reports the analytics event [name] with its parameters (may be null). A failure (analytics
     * not set up) is only logged.
     */
    public static void logAnalyticsEvent(String name, Bundle params) {
        try {
            FirebaseAnalytics.getInstance(FirebaseApp.getInstance().getApplicationContext()).logEvent(name, params);
        } catch (RuntimeException e) {
            Log.w("GeocachingUtils", "logAnalyticsEvent(" + name + ")", e);
        }
    }
}
