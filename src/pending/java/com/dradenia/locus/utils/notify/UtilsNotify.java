/*
 * Shows short messages to the user as SuperToast toasts, and also shows one-time dialogs and
 * system notifications. Most helpers find a context through getActiveContext, pick one of the
 * fixed ToastStyle presets and pass everything to showBottomToast. That method posts a
 * BottomToastTask to the context's main looper, so drawing happens later on the main thread. Top
 * toasts go through showToast instead, which runs a TopToastTask on the UI thread for an Activity
 * and calls showToastNow directly for other contexts. Scheduling failures and missing inputs are
 * logged, not thrown, so a call that cannot proceed simply shows nothing.
 */
package com.dradenia.locus.utils.notify;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import androidx.core.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ResourceUtils;
import com.extlibsupertoasts.SuperToast;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.utils.DisplayUtils;

/**
 * Application's centralized way for showing information to the user. Toasts and notifications.
 *
 */
public final class UtilsNotify {

    /**
     * Converted to milliseconds only in showToastNow: SHORT 2000, MEDIUM 3500, LONG 5000, XLONG
     * 7000.
     */
    public static enum Duration {
        SHORT, MEDIUM, LONG, XLONG
    }

    /*****************************************
     * BASIC VALUES
     *****************************************/

    // basic toast styles

    public static final void showConnectionError() {
        // The int overload of showWithStyle resolves the string through the active context, so a
        // missing context only logs a warning.
        showWithStyle(R.string.problem_with_internet_connection, mediumError);

    }

    public static final void showNotImplemented() {
        // Not emphasized, so it uses shortAlert and lasts 2000 ms.
        showStyled(R.string.not_yet_implemented, false);
    }

    public static final void showSuccess() {
        // Goes through showBottomInfo(int), so it uses shortInfo and lasts 2000 ms.
        showBottomInfo(R.string.process_successful);
    }

    public static final void showFailure() {
        showStyled(R.string.process_unsuccessful, false);
    }

    public static final void showUnexpectedError() {
        showWithStyle(R.string.unexpected_problem, mediumError);

    }

    public static final void showTryAgainLater() {
        showStyled(R.string.action_can_not_be_done_now_try_again_later, false);
    }

    public static final void showError (Context ctx, Throwable t) {
        // String concatenation turns a missing message into the text "ERROR: null"; the message is
        // shown as a LONG top toast (5000 ms) with the warning icon.
        String msg = "ERROR: " + t.getMessage();
        UtilsNotify.showToast(ctx, msg, R.drawable.ic_warning_default, Duration.LONG);
    }

    /**
     * Immutable preset: duration is in milliseconds and textColor is a colour resource id that is
     * resolved when the toast is drawn; note that the constructor takes background before
     * textColor, which is the reverse of the field order.
     */
    static final class ToastStyle {
        final int duration;
        final int textColor;
        final int background;

        public ToastStyle(int duration, int background, int textColor) {
            this.duration = duration;
            this.background = background;
            this.textColor = textColor;
        }

    }

    /*****************************************
     * INFO TOASTS
     *****************************************/

    private static final ToastStyle shortInfo = new ToastStyle(2000,
                SuperToast.e, R.color.text_light);
    private static final ToastStyle mediumInfo = new ToastStyle(3500,
                SuperToast.e, R.color.text_light);
    private static final ToastStyle longInfo = new ToastStyle(5000,
                SuperToast.e, R.color.text_light);

    public static final void showInfo(int rStringId) {
        showInfo(ResourceUtils.getString(rStringId));
    }

    public static final void showInfo(CharSequence text) {
        // Text over 50 characters gets longInfo (5000 ms) and shorter text gets mediumInfo (3500
        // ms); for example, a 60-character message stays 5 seconds, and shortInfo is never chosen
        // here.
        ToastStyle style = text.length() > 50 ? longInfo : mediumInfo;
        showWithStyle(text, style);

    }

    public static final void showBottomInfo(int rStringId) {
        // A context is needed before scheduling because the string resource must be resolved here;
        // without one the method returns after a warning.
        Context ctx = getActiveContext();
        if (ctx == null) {
            Logger.logW("UtilsNotify", "notifyInfo" + "(" + rStringId + "), invalid context:" + ctx);
            return;
        }
        showBottomToast(ctx, ctx.getString(rStringId), shortInfo, null);
    }

    public static final void showBottomInfo(CharSequence info) {
        // A null context is not checked here; showBottomToast catches it, logs a warning and shows
        // nothing.
        showBottomInfo(getActiveContext(), info);
    }

    public static final void showBottomInfo(Context ctx, CharSequence info) {
        showBottomToast(ctx, info, shortInfo, null);
    }

    public static final void showProgress(Context ctx, CharSequence info) {
        // The indeterminate progress bar is padded by 8 dp on each side, converted to pixels, and
        // passed to the toast as its extra view.
        ProgressBar view = (ProgressBar) View.inflate(ctx, R.layout.view_progress_bar_indeterminate, null);
        int pad = (int) DisplayUtils.getDpPixels(8.0f);
        view.setPadding(pad, pad, pad, pad);
        // A fresh style is built on every call; it lasts 5000 ms and uses dark text rather than
        // the light text of the shared presets.
        ToastStyle style = new ToastStyle(5000, SuperToast.n,
                R.color.text_dark);
        showBottomToast(ctx, info, style, view);
    }

    /*****************************************
     * ALERT TOASTS
     *****************************************/

    private static final ToastStyle shortAlert = new ToastStyle(2000,
                SuperToast.o, R.color.text_light);
    private static final ToastStyle mediumAlert = new ToastStyle(3500,
               SuperToast.o, R.color.text_light);

    public static final void showDefault(int titleId) {
        showStyled(titleId, false);
    }

    public static final void showEmphasized(int titleId) {
        showStyled(titleId, true);
    }

    private static final void showStyled(int titleId, boolean emphasized) {
        // Emphasized messages get mediumAlert (3500 ms); all others get shortAlert (2000 ms).
        ToastStyle style = emphasized ? mediumAlert : shortAlert;
        showWithStyle(titleId, style);
    }

    public static final void showDefault(CharSequence info) {
        showStyled(info, false);
    }

    public static final void showEmphasized(CharSequence info) {
        showStyled(info, true);
    }

    private static final void showStyled(CharSequence titleId, boolean emphasized) {
        ToastStyle style = emphasized ? mediumAlert : shortAlert;
        showWithStyle(titleId, style);
    }

    public static final void showBottomAlert(Context ctx, CharSequence info) {
        showBottomToast(ctx, info, shortAlert, null);
    }

    /*****************************************
     * ERROR TOASTS
     *****************************************/

    private static final ToastStyle mediumError = new ToastStyle(3500,
                SuperToast.k, R.color.text_light);

    public static final void showError(int rStringId) {
        showWithStyle(rStringId, mediumError);
    }

    public static final void showError(CharSequence text) {
        // Uses the same mediumError style as the int overload, but skips resource lookup and
        // passes the context on unchecked.
        showBottomToast(getActiveContext(), text, mediumError, null);
    }

    private static final void showWithStyle(int rStringId, ToastStyle style) {
        Context ctx = getActiveContext();
        if (ctx == null) {
            Logger.logW("UtilsNotify", "notify" + "(" + rStringId + ", " + style + "), invalid context:" + ctx);
            return;
        }
        showBottomToast(ctx, ctx.getString(rStringId), style, null);
    }

    private static final void showWithStyle(CharSequence text, ToastStyle style) {
        showBottomToast(getActiveContext(), text, style, null);
    }

    /*****************************************
     * TOOLS
     *****************************************/

    private static final void showBottomToast(Context context, CharSequence text,
            ToastStyle style, View progressBar) {

        // Any missing argument ends the call with a warning, so no task is ever posted with null
        // inputs.
        if (context == null || text == null || style == null) {
            Logger.logW("UtilsNotify", "notify" + "(" + context + ", " + text + ", " + style + "), invalid parameters");
            return;
        }

        try {
            // The Handler is bound to the main looper and post returns at once, so the toast
            // appears later on the main thread; only failures while creating the Handler or
            // posting are caught here, not failures that happen when the task runs.
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new BottomToastTask(context, text, style, progressBar));
        } catch (Exception e) {
            Logger.logE("UtilsNotify", "notifySpecialBottom" + "(" + context + ", " + text + ", " + text
                    + ", " + style + ")", e);
        }
    }

    private static final Context getActiveContext() {
        // The current context is preferred, and the application context is only a fallback, so
        // this returns null only when both are null.
        Context context = AppSettings2.getCurrentContext();
        if (context == null) {
            context = AppSettings2.getAppContext();
        }
        return context;
    }

    public static final void showToast(Context ctx, CharSequence text, int imageRes) {
        showToast(ctx, text, imageRes, Duration.MEDIUM);
    }

    public static final void showToast(Context context, CharSequence text, int imageRes,
            Duration duration) {
        try {
            // For an Activity, runOnUiThread runs the task at once if the caller is already on the
            // UI thread and queues it otherwise; any other context draws directly on the calling
            // thread.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new TopToastTask(context, text,
                            imageRes, duration));
            } else {
                showToastNow(context, text, imageRes, duration);
            }
        } catch (Exception e) {
            Logger.logE("UtilsNotify", "notifySpecialTop" + "(" + context + ", " + text + ", " + imageRes
                    + ", " + duration + ")", e);
        }
    }

    static final void showToastNow(Context context, CharSequence text,
            int imageRes, Duration duration) {
        SuperToast st = new SuperToast(context);
        st.c();
        st.d(SuperToast.m);

        // 3500 is the MEDIUM value, which has no case of its own; for example, LONG sets dur to
        // 5000 before the toast is configured.
        int dur = 3500;
        switch (duration) {
        case SHORT:
            dur = 2000;
            break;
        case LONG:
            dur = 5000;
            break;
        case XLONG:
            dur = 7000;
        }
        st.b(dur);

        st.c(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        st.a(text);
        st.a(context.getResources().getColor(R.color.text_dark));
        st.b();
        // An imageRes of 0 means no icon is added.
        if (imageRes != 0) {
            st.a(imageRes, SuperToast.IconPosition.LEFT);
        }
        st.a();
    }

    // displays toast at the bottom of the screen with given style and optional view
    static final void showBottomToastNow(Context context, CharSequence text,
            ToastStyle style, View view) {
        // Unlike showToastNow, the background, duration and text colour all come from the passed
        // ToastStyle, and the gravity is bottom centre.
        SuperToast st = new SuperToast(context);
        st.c();
        st.d(style.background);
        st.b(style.duration);
        st.c(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The optional view is, for example, the progress bar built by showProgress.
        if (view != null) {
            st.a(view);
        }
        st.a(text);
        st.a(context.getResources().getColor(style.textColor));
        st.b();
        st.a();
    }

    /**
     * Show message with some button
     * @param ctx context in which will be message displayed
     * @param msgId text of message
     * @param iconId icon in message
     * @param onClickListener action which will be done after pressing of this
     * button
     */
    public static final void showWithButton(Context ctx, int msgId,
            int iconId, View.OnClickListener onClickListener) {
        // Delegates to the five-argument overload with SuperToast.c as the style.
        showWithButton(ctx, msgId, iconId, SuperToast.c,
                onClickListener);
    }

   public static final void showWithButton(Context ctx, int msgId,
           int iconId, int style,
            View.OnClickListener onClickListener) {
        try {
            // A null ctx throws when getMainLooper is called; the catch block below logs that, so
            // the call shows nothing instead of crashing the caller.
            Handler handler = new Handler(ctx.getMainLooper());
            handler.post(new ButtonToastTask(ctx, style, msgId, iconId, onClickListener));
        } catch (Exception e) {
            Logger.logE("UtilsNotify", "notifySpecialBottomWithButton" + "(" + ctx + ", "
                    + msgId + ", " + iconId + ", " + onClickListener + ")", e);
        }
    }

    public static final void showDialogOnce(Activity ctx, String msg,
            String titlePrefSuffix,
            Runnable okAction) {
        // The flag is read under the key titlePrefSuffix and defaults to false; while it is false
        // the dialog is shown with a DialogOkClick that holds both the key and okAction, and once
        // it is true okAction runs at once with no dialog.
        if (!AppSettings2.getBoolean(titlePrefSuffix, false)) {
                new CustomDialog.CustomDialogBuilder(ctx, false)
                .setTitle(R.string.info).setMessageHtml(msg)
                .setNeutralButton(R.string.ok,
                        new DialogOkClick(titlePrefSuffix,
                                okAction)).show6();

        }  else {
            okAction.run();
        }
    }

    /**
     * Display a simple informative notification.
     *
     * @param context
     *            context
     * @param id
     *            id of notification
     * @param title
     *            title of notification.
     * @param text
     *            text of the notification.
     * @param iconResource
     *            resource id of icon to be displayed
     */
    public static final void showNotification(Context context, int id, String title, String text,
            int iconResource) {

        try {
            // The content intent is a broadcast of an empty Intent with request code id and flags
            // 0; setAutoCancel removes the notification when it is tapped.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(iconResource)
                    .setContentTitle(title).setContentText(text).setAutoCancel(true)
                    .setContentIntent(PendingIntent.getBroadcast(context, id, new Intent(), 0));

            NotificationManager mNotifyMgr = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting again with the same id replaces the earlier notification instead of adding a
            // new one.
            mNotifyMgr.notify(id, mBuilder.build());
        } catch (Exception e) {
            Logger.logE("UtilsNotify", "displaySimpleNotification" + "(" + context + ", "
                    + id + ", " + title + ", " + text + ", " + iconResource + ")", e);
        }
    }
}
