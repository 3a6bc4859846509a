/*
 * Runs one of several small jobs chosen by the type code, with arg1, arg2 and flag read
 * differently for each type. Types 0 and 9 optionally pass a file to
 * DirectoryUtils.isFileInDirectories and then run an optional callback; they differ only in which
 * slot holds the file. Type 2 puts text at the top of a MapDownloadCreatingFragment's data layout,
 * and type 1 sets up the notification delegate and then completes a TaskCompletionSource. Every
 * other type marks a map download fragment as finished at 100 percent. Callers must store objects
 * of the exact types each branch casts to, or run throws ClassCastException.
 */
package app.geocaching.mapitems;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Binder;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenia.locus.features.mapDownload.MapDownloadService;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.ui4.ViewUtils;

import app.directory.DirectoryUtils;
import textlayout.PlatformCompat;
import prefs.PrefsHelper;
import app.mapdownload.MapDownloadCreatingFragment;

import java.io.File;

import weltatra.android.locus.R;

/**
 * Runnable that performs one of several small tasks, selected by its type.
 */
public final class BackgroundTask implements Runnable {

    /**
     * Untyped slots whose meaning depends on type; each branch of run casts them differently.
     */
    public final Object arg1;
    public final boolean flag;
    public final Object arg2;
    public final int type;

    /**
     * Create task that checks the file and then runs the callback.
     *
     * @param testMapToo if the file should be checked
     * @param file       file to check
     * @param callback   optional callback to run afterwards
     */
    public BackgroundTask(boolean testMapToo, File file, Runnable callback) {
        // Type 0 keeps the file in arg1 and the callback in arg2, which matches the casts in the
        // first branch of run.
        this.type = 0;
        flag = testMapToo;
        arg1 = file;
        arg2 = callback;
    }

    public BackgroundTask(Object arg1, Object arg2, boolean flag, int type) {
        this.type = type;
        this.arg1 = arg1;
        this.flag = flag;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        // Case order does not affect matching: default is listed before cases 2 and 1 but only
        // handles codes other than 0, 9, 2 and 1.
        switch (type) {
            case 0: {
                File file = (File) arg1;
                Runnable runnable = (Runnable) arg2;
                // The result of the directory check is discarded, and the callback runs whether or
                // not flag is set.
                if (flag) {
                    DirectoryUtils.isFileInDirectories(file);
                }

                if (runnable != null) {
                    runnable.run();
                }
                break;
            }
            case 9: {
                // Built by the data-file loads: the callback comes first, then the file.
                Runnable runnable = (Runnable) arg1;
                File file = (File) arg2;
                if (flag) {
                    DirectoryUtils.isFileInDirectories(file);
                }

                if (runnable != null) {
                    runnable.run();
                }
                break;
            }
            default: {
                MapDownloadCreatingFragment fragment = (MapDownloadCreatingFragment) this.arg1;
                MapDownloadService service = (MapDownloadService) this.arg2;
                if (fragment.titleView != null) {
                    fragment.titleView.setText(R.string.finished);
                }
                // The title change and the progress update always happen; the dialog is hidden
                // only when flag is false.
                if (!this.flag) {
                    fragment.hideDialog();
                }
                fragment.updateProgress(service, 100);
                break;
            }
            case 2: {
                MapDownloadCreatingFragment fragment = (MapDownloadCreatingFragment) this.arg1;
                CharSequence text = (CharSequence) this.arg2;
                ViewGroup dataLayout = fragment.dataLayout;
                if (dataLayout != null) {
                    View firstChild = dataLayout.getChildAt(0);
                    // With flag set and a TextView already first, that view is reused and gets the
                    // text unparsed. Otherwise a new view holding the text parsed as HTML is
                    // inserted at index 0, above any earlier children.
                    if (firstChild instanceof TextView && flag) {
                        ((TextView) firstChild).setText(text);
                    } else {
                        TextView view = ViewUtils.createTextView(fragment.activity, null);
                        view.setText(Html.fromHtml(text.toString()));
                        fragment.dataLayout.addView(view, 0);
                    }
                }
                break;
            }
            case 1: {
                Context context = (Context) this.arg1;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.arg2;
                try {
                    // The preference is written and the delegate changed only when the binder
                    // calling uid equals this app's uid; a mismatch is just logged.
                    if (Binder.getCallingUid() != context.getApplicationInfo().uid) {
                        Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                    } else {
                        PrefsHelper.getPrefs(context).edit()
                                .putBoolean("proxy_notification_initialized", true)
                                .apply();

                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);

                        if (this.flag) {
                            PlatformCompat.setNotificationDelegate(notificationManager);
                        } else if ("com.google.android.gms".equals(PlatformCompat.getNotificationDelegate(notificationManager))) {
                            PlatformCompat.clearNotificationDelegate(notificationManager);
                        }
                    }
                } finally {
                    // Because this runs in finally, anything waiting on the task's result is
                    // released even if an exception escapes the branch.
                    taskCompletionSource.trySetResult(null);
                }
            }
        }
    }
}
