package app.taskui;

import android.content.Context;
import android.content.Intent;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Starts the activity whose intent is the second element of a pair, then runs
 * the callback.
 */
public final class ActivityLaunchNoArg implements kotlin.jvm.functions.Function0 {

    public final Context context;
    public final Pair launchRequest;
    /**
     * The callback is itself a uk0.a_2, so another ActivityLaunchNoArg can be passed here to chain
     * launches.
     */
    public final kotlin.jvm.functions.Function0 callback;
    public final int mode;

    /**
     * Creates a launcher whose callback takes no argument.
     *
     * @param ctx         Context used to start the activity
     * @param request     Pair whose second element is the Intent to start
     * @param onComplete  Callback invoked after the start
     * @param mode        Branch selector; every branch behaves the same
     */
    public ActivityLaunchNoArg(final Context ctx, final Pair request, final kotlin.jvm.functions.Function0 onComplete, final int mode) {
        this.mode = mode;
        this.context = ctx;
        this.launchRequest = request;
        this.callback = onComplete;
    }

    /**
     * Starts the activity, then calls the callback without arguments.
     *
     * @return the unit value
     */
    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                // The value in launchRequest.b must be an Intent, or this cast throws
                // ClassCastException.
                this.context.startActivity((Intent) this.launchRequest.getSecond());
                // Runs only after startActivity returns normally; a failed start skips the
                // callback.
                this.callback.invoke();
                return Unit.INSTANCE;
            default:
                this.context.startActivity((Intent) this.launchRequest.getSecond());
                this.callback.invoke();
                return Unit.INSTANCE;
        }
    }
}
