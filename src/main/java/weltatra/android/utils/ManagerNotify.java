package weltatra.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dradenia.locus.settings.AppSettings2;

import weltatra.android.locus.core.R;

/**
 * Short messages (toasts) of the old screens. They are shown on the main thread through the
 * context of the activity in front (or the application); without any context nothing is shown.
 */
public final class ManagerNotify {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ManagerNotify() {
    }

    private static void toast(final CharSequence text, final int duration) {
        final Context context = AppSettings2.getContext();
        if (context == null || text == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    private static String text(int resId) {
        Context context = AppSettings2.getContext();
        return context == null ? null : context.getString(resId);
    }

    public static void toastShortMessage(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void toastShortMessage(int resId) {
        toast(text(resId), Toast.LENGTH_SHORT);
    }

    public static void toastLongMessage(String text) {
        toast(text, Toast.LENGTH_LONG);
    }

    public static void toastLongMessage(int resId) {
        toast(text(resId), Toast.LENGTH_LONG);
    }

    /** Tells the user that the internet connection does not work. */
    public static void toastInternetProblem() {
        toast(text(R.string.problem_with_internet_connection), Toast.LENGTH_LONG);
    }
}
