package o;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import weltatra.android.locus.R;

/**
 * Short messages to the user (Android toasts). Can be called from any thread: the toast is shown
 * on the main thread. Only one toast is on screen at a time; a new one replaces the previous one.
 */
public final class Toaster {

    /** Shared instance, for callers that reach the methods through an object. */
    public static final Toaster INSTANCE = new Toaster();

    /** Same as {@link #INSTANCE}. */
    public static final Toaster instance = INSTANCE;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Toast shown last (main thread only). */
    private static Toast current;

    private Toaster() {
    }

    // TYPES

    /** How long a message stays. */
    public enum ToastDuration {
        SHORT(2000L),
        MEDIUM(3500L),
        LONG(5000L);

        final long millis;

        ToastDuration(long millis) {
            this.millis = millis;
        }
    }

    /** Same as {@link ToastDuration}. */
    public enum Duration {
        SHORT(ToastDuration.SHORT),
        MEDIUM(ToastDuration.MEDIUM),
        LONG(ToastDuration.LONG);

        final ToastDuration duration;

        Duration(ToastDuration duration) {
            this.duration = duration;
        }
    }

    /** Look of a message built by {@link Message}. */
    public enum Style {
        /** Standard message at the bottom of the screen. */
        DEFAULT,
        /** Message at the top of the screen. */
        TOP_BG_COLOR
    }

    /** Kind of a message built by {@link ToastBuilder}. */
    public enum ToastType {
        /** Standard message. */
        NORMAL,
        /** Message shown at the center of the screen (e.g. a count-down). */
        SPECIAL
    }

    /** Message with an optional icon, shown by {@link #show()}. */
    public static class Message {

        private final int gravity;
        private long durationMs;
        private CharSequence text = "";
        private int iconRes;

        Message(int gravity, ToastDuration duration) {
            this.gravity = gravity;
            this.durationMs = (duration != null ? duration : ToastDuration.SHORT).millis;
        }

        public Message(Style style, ToastDuration duration) {
            this(style == Style.TOP_BG_COLOR ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : 0, duration);
        }

        public void setText(CharSequence text) {
            this.text = text != null ? text : "";
        }

        public void setText(@StringRes int resId) {
            setText(StringResolver.getString(resId));
        }

        /** Icon shown before the text. */
        public void setIcon(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
        }

        /** Time the message stays, in milliseconds. */
        public void setTimeout(long millis) {
            this.durationMs = millis;
        }

        public void show() {
            CharSequence content = text;
            if (iconRes != 0) {
                content = withIcon(text, iconRes);
            }
            post(content, durationMs, gravity);
        }
    }

    /** Same as {@link Message}, chosen by {@link ToastType}. */
    public static class ToastBuilder extends Message {

        public ToastBuilder(ToastType type, ToastDuration duration) {
            super(type == ToastType.SPECIAL ? Gravity.CENTER : 0, duration);
        }
    }

    // SHOWING

    private static Context ctx() {
        return StringResolver.context();
    }

    private static CharSequence withIcon(CharSequence text, @DrawableRes int iconRes) {
        Context c = ctx();
        Drawable d = ContextCompat.getDrawable(c, iconRes);
        if (d == null) {
            return text;
        }
        int size = Math.round(c.getResources().getDisplayMetrics().scaledDensity * 18f);
        d = d.mutate();
        d.setBounds(0, 0, size, size);
        SpannableStringBuilder sb = new SpannableStringBuilder("  ");
        sb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(text);
        return sb;
    }

    private static void post(final CharSequence text, final long durationMs, final int gravity) {
        if (text == null || text.length() == 0) {
            return;
        }
        Runnable r = () -> {
            if (current != null) {
                current.cancel();
            }
            Toast t = Toast.makeText(ctx(), text,
                    durationMs > ToastDuration.SHORT.millis ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if (gravity != 0) {
                t.setGravity(gravity, 0, 0);
            }
            current = t;
            t.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static void post(CharSequence text, ToastDuration duration) {
        post(text, (duration != null ? duration : ToastDuration.SHORT).millis, 0);
    }

    /** Hides the toast on screen, if any. */
    public static void hide() {
        Runnable r = () -> {
            if (current != null) {
                current.cancel();
                current = null;
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    // TEXT MESSAGES

    public static void show(CharSequence text) {
        post(text, ToastDuration.SHORT);
    }

    public static void show(@StringRes int resId) {
        post(StringResolver.getString(resId), ToastDuration.SHORT);
    }

    public static void show(CharSequence text, ToastDuration duration) {
        post(text, duration);
    }

    public static void show(@StringRes int resId, ToastDuration duration) {
        post(StringResolver.getString(resId), duration);
    }

    public static void show(CharSequence text, Duration duration) {
        post(text, duration != null ? duration.duration : ToastDuration.SHORT);
    }

    public static void show(@StringRes int resId, Duration duration) {
        post(StringResolver.getString(resId), duration != null ? duration.duration : ToastDuration.SHORT);
    }

    /**
     * Problem message with its code: "text (code)"; code 0 shows the text alone.
     */
    public static void show(int code, CharSequence text) {
        post(code == 0 ? text : text + " (" + code + ")", ToastDuration.LONG);
    }

    /** Message about a subject: the text, then the subject (e.g. a file path) on a new line. */
    public static void show(CharSequence subject, CharSequence text) {
        post(subject == null || subject.length() == 0 ? text : text + "\n" + subject,
                ToastDuration.LONG);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showText(@StringRes int resId) {
        show(resId);
    }

    public static void showText(@StringRes int resId, ToastDuration duration) {
        show(resId, duration);
    }

    public static void showMessage(@StringRes int resId) {
        show(resId);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(@StringRes int resId) {
        show(resId);
    }

    public static void showToast(@StringRes int resId, ToastDuration duration) {
        show(resId, duration);
    }

    public static void showToast(CharSequence text, ToastDuration duration) {
        show(text, duration);
    }

    public static void showToastWithDuration(CharSequence text, ToastDuration duration) {
        show(text, duration);
    }

    public static void showWithDuration(@StringRes int resId, ToastDuration duration) {
        show(resId, duration);
    }

    public static void showWithDuration(CharSequence text, ToastDuration duration) {
        show(text, duration);
    }

    /**
     * Technical message about an object, e.g. a file that could not be used: "text: object".
     */
    public static void showDebug(Object subject, CharSequence text) {
        post(text + ": " + subject, ToastDuration.LONG);
    }

    // RESULT MESSAGES

    /** General "unexpected problem" message. */
    public static void showError() {
        post(StringResolver.getString(R.string.unexpected_problem), ToastDuration.MEDIUM);
    }

    public static void showError(@StringRes int resId) {
        post(StringResolver.getString(resId), ToastDuration.MEDIUM);
    }

    public static void showError(CharSequence text) {
        post(text, ToastDuration.MEDIUM);
    }

    /** Confirms that an action finished. */
    public static void showSuccess() {
        post(withIcon(StringResolver.getString(R.string.finished), R.drawable.ic_ok),
                ToastDuration.SHORT);
    }

    public static void showSuccess(@StringRes int resId) {
        post(withIcon(StringResolver.getString(resId), R.drawable.ic_ok), ToastDuration.SHORT);
    }

    /** Tells the user to log in first. */
    public static void showLoginRequired() {
        post(StringResolver.getString(R.string.login_required), ToastDuration.MEDIUM);
    }
}
