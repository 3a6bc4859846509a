package app.taskui;

import android.content.Context;
import android.content.Intent;

import kotlin.Pair;
import kotlin.Unit;

import notifications.AppNotification;

import kotlin.jvm.functions.Function1;

/**
 * Starts the activity whose intent is the second element of a pair, then passes
 * the stored message to the callback.
 */
public final class ActivityLaunchWithArg implements kotlin.jvm.functions.Function0 {

    /**
     * All fields are final, so each instance always launches the same request and delivers the
     * same message.
     */
    public final Context context;
    public final Pair launchRequest;
    public final Function1 callback;
    public final AppNotification argument;
    public final int mode;

    /**
     * Creates a launcher that passes a message to its callback.
     *
     * @param ctx         Context used to start the activity
     * @param request     Pair whose second element is the Intent to start
     * @param onComplete  Callback invoked after the start with the message
     * @param arg         Message passed to the callback
     * @param mode        Branch selector; every branch behaves the same
     */
    public ActivityLaunchWithArg(final Context ctx, final Pair request, final Function1 onComplete, final AppNotification arg, final int mode) {
        this.mode = mode;
        this.context = ctx;
        this.launchRequest = request;
        this.callback = onComplete;
        this.argument = arg;
    }

    /**
     * Starts the activity, then calls the callback with the stored message.
     *
     * @return the unit value
     */
    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                // The value in launchRequest.b must be an Intent, or this cast throws
                // ClassCastException before anything starts.
                this.context.startActivity((Intent) this.launchRequest.getSecond());
                // Runs only after startActivity returns normally; if starting throws, the callback
                // never receives the message.
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
            default:
                this.context.startActivity((Intent) this.launchRequest.getSecond());
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
        }
    }
}
