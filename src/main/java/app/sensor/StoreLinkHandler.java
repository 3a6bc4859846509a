/*
 * Serves as both a dialog button handler and a Play Services Task continuation, with mode choosing
 * the behaviour. argument is read as a package id, a skin name, a URI or an expected suffix,
 * depending on mode. No instance keeps any other state.
 */
package app.sensor;

import android.text.TextUtils;
import android.util.Pair;

import app.context.AppContextHolder;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.dialog.AppDialog;
import app.dialog.BaseDrawerActivity;
import app.dialog.OnDialogButtonClick;
import app.files2.FileUtils;
import app.toast.Toaster;

import com.dradenia.locus.basic.features.customScreen.CustomUserActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutionException;

import weltatra.android.locus.R;

public final class StoreLinkHandler implements OnDialogButtonClick, Continuation {
    public final String argument;
    public final int mode;

    public StoreLinkHandler(String str, int i) {
        this.mode = i;
        this.argument = str;
    }

    /**
     * The third argument is ignored.
     */
    public StoreLinkHandler(String str, int i, Object obj) {
        this.mode = i;
        this.argument = str;
    }

    @Override
    public boolean onClick(AppDialog appDialog, int i) {
        switch (this.mode) {
            case 0:
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                activity.getClass();
                // Mode 0 appends the argument as an app id to a store details address and opens it
                // from the current activity.
                IntentHelper.viewUri(activity, "https://play.google.com/store/apps/details?id=".concat(this.argument));
                return true;
            case 3:
                // Mode 3 deletes the named skin file, then shows a short confirmation. Every other
                // mode opens the argument as a URI. Each branch returns true.
                FileUtils.deleteQuietly3(CustomUserActivity.getSkinFile(this.argument), true);
                Toaster.showShort(Toaster.INSTANCE, R.string.deleted);
                return true;
            default:
                BaseDrawerActivity activity2 = AppContextHolder.getCurrentScreen();
                activity2.getClass();
                IntentHelper.viewUri(activity2, this.argument);
                return true;
        }
    }

    @Override
    public Object then(Task task) throws ExecutionException {
        switch (this.mode) {
            case 1:
                if (task.isSuccessful()) {
                    String deepLink = (String) task.getResult();
                    // Mode 1 needs a non-empty result ending with the argument. It then returns
                    // the argument, not the whole result. A result ending in "abc" with argument
                    // "abc" gives "abc".
                    if (!TextUtils.isEmpty(deepLink)) {
                        if (deepLink.endsWith(this.argument)) {
                            return this.argument;
                        }
                    }
                    throw new ExecutionException(new IllegalArgumentException("Unexpected Error: FID NOT matching!"));
                }
                // A failed task is rethrown wrapped in an ExecutionException.
                throw new ExecutionException(task.getException());
            default:
                // Other modes chain a new Task. Failure forwards the task's exception, or a
                // CancellationException when there is none. Success pairs the result with the
                // argument.
                return !task.isSuccessful() ? Tasks.forException(task.getException() != null ? task.getException() : new java.util.concurrent.CancellationException("Task was cancelled")) : Tasks.forResult(new Pair(task.getResult(), this.argument));
        }
    }
}
