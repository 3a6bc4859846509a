package app.account2;

import android.os.Handler;
import android.os.Looper;

import app.auth4.LocusWorldUser;
import app.context.AppContextHolder;
import app.dialog.BaseDrawerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The user-loaded callback of a {@link PurchaseTask} (type 0) in the form that {@link DispatchCallback}
 * kind 0 calls, (user, loaded): the task's own listener takes (activity, user), so the user is handed
 * on to it on the main thread, for the activity then in front. With no activity in front there is
 * nothing to show the user in, and the listener is not called.
 */
public final class UserLoadedCallback implements Function2<LocusWorldUser, Boolean, Unit> {

    /** The listener given to UserManager2.load: (BaseDrawerActivity, LocusWorldUser). */
    public final Function2 onLoaded;

    public UserLoadedCallback(Function2 onLoaded) {
        this.onLoaded = onLoaded;
    }

    @Override
    public Unit invoke(LocusWorldUser user, Boolean loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
            if (activity != null) {
                onLoaded.invoke(activity, user);
            }
        });
        return Unit.INSTANCE;
    }
}
