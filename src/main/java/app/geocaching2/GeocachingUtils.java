package app.geocaching2;

import android.os.Bundle;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import androidx.compose.ui.unit.TextUnitKt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import locus.api.objects.geocaching.GeocachingData;

import app.camera8.LocusUtilKt;
import app.errors.LocusException;
import app.geocache.GeocacheCode;
import app.geocache.GeocacheStatusType;
import fieldnotes.FieldNotesKt;
import globals.GlobalContext;
import locus.api.android.features.geocaching.fieldNotes.FieldNote;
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

    /**
     * Reports the analytics event [name] with the parameters that [fillParams] puts into a new
     * bundle (as {@link #logAnalyticsEvent(String, Bundle)}).
     */
    public static void logAnalyticsEvent(String name, kotlin.jvm.functions.Function1<? super Bundle, ?> fillParams) {
        Bundle params = new Bundle();
        fillParams.invoke(params);
        logAnalyticsEvent(name, params);
    }

    /**
     * Reads a geocache icon code written by {@link GeocacheCode#encode()}: "gc2:", the two-digit
     * cache type (size), the one-digit {@link GeocacheStatusType} code and the four flags archived,
     * disabled, found, favorite (each 0 or 1), e.g. "gc2:0210010".
     *
     * @return the decoded code, or null when the text is no such code
     */
    public static GeocacheCode parseGeocacheCode(String code) {
        if (code == null || code.length() != 11 || !code.startsWith("gc2:")) {
            return null;
        }
        for (int i = 4; i < 11; i++) {
            char c = code.charAt(i);
            if (c < '0' || c > '9' || (i >= 7 && c > '1')) {
                return null;
            }
        }
        int typeCode = code.charAt(6) - '0';
        GeocacheStatusType type = null;
        for (GeocacheStatusType t : GeocacheStatusType.values()) {
            if (t.code == typeCode) {
                type = t;
                break;
            }
        }
        if (type == null) {
            return null;
        }
        GeocacheCode result = new GeocacheCode(Integer.parseInt(code.substring(4, 6)), null);
        result.type = type;
        result.archived = code.charAt(7) == '1';
        result.disabled = code.charAt(8) == '1';
        result.found = code.charAt(9) == '1';
        result.favorite = code.charAt(10) == '1';
        return result;
    }

    /**
     * The packed em text size of v (Compose's TextUnitKt.getEm), for Java text styles.
     */
    public static long packEmDouble(double v) {
        return TextUnitKt.getEm(v);
    }

    /**
     * Whether a geocache log of this type (a field note's log type id) counts as a find: found it,
     * attended or webcam photo taken (see {@link app.fieldnotes.LogTypeUtils#isPlainText}). The
     * log screen counts such new logs into the stored found count.
     */
    public static boolean isGcCode(int logType) {
        return app.fieldnotes.LogTypeUtils.isPlainText(logType);
    }

    /**
     * Whether the text can be a geocache code such as "GC1A2B3" or "OC12AB": two letters naming
     * the listing service, then at least one letter or digit. A valid code names the cache's
     * directories by its last two characters.
     */
    public static boolean isValidCode(String code) {
        if (code == null || code.length() < 3
                || !Character.isLetter(code.charAt(0)) || !Character.isLetter(code.charAt(1))) {
            return false;
        }
        for (int i = 2; i < code.length(); i++) {
            if (!Character.isLetterOrDigit(code.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The stored field notes (draft logs) of the geocache with this code, oldest first, without
     * their images; read from this app's geocaching data provider. When the provider can't be read
     * the failure is logged and the list is empty.
     */
    public static List<FieldNote> getFieldNoteLogs(String cacheCode) {
        Context ctx = GlobalContext.INSTANCE.getContext();
        try {
            return FieldNotesKt.queryFieldNotes(ctx,
                    LocusUtilKt.getLocusVersionByPackage(ctx, ctx.getPackageName()), cacheCode);
        } catch (LocusException e) {
            Log.w("GeocachingUtils", "getFieldNoteLogs(" + cacheCode + ")", e);
            return new ArrayList<>();
        }
    }

    /**
     * Stores the logged state of the field notes: each note's flag ({@link FieldNote#isLogged()})
     * is set to [logged] and written to its row of the provider's "fieldNotes" table (by _id).
     * The logs manager hides logged notes unless it is told to show them. When the provider can't
     * be written the failure is logged and the rest is skipped.
     */
    public static void setFieldNotesLogged(List<FieldNote> notes, boolean logged) {
        Context ctx = GlobalContext.INSTANCE.getContext();
        try {
            android.net.Uri uri = FieldNotesKt.fieldNotesProviderUri(
                    LocusUtilKt.getLocusVersionByPackage(ctx, ctx.getPackageName()), "fieldNotes");
            for (FieldNote note : notes) {
                note.Y = logged;
                ContentValues values = new ContentValues();
                values.put("logged", logged ? 1 : 0);
                ctx.getContentResolver().update(uri, values, "_id=?",
                        new String[]{String.valueOf(note.a)});
            }
        } catch (LocusException e) {
            Log.w("GeocachingUtils", "setFieldNotesLogged(" + notes.size() + ", " + logged + ")", e);
        }
    }

    /**
     * Marks the web view arguments [args] as a page of the geocache [data]: its cache code goes
     * under "cacheCode", the key under which the web view dialog keeps the page's scroll and zoom.
     */
    public static void loadImages(GeocachingData data, Bundle args) {
        args.putString("cacheCode", data.b);
    }
}
