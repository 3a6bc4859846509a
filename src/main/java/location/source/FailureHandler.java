/*
 * Handles failures from Google Play services tasks, with the `kind` given at construction choosing
 * the reaction and the meaning of `target`. Kind 0 treats `target` as an `Activity` and launches
 * the resolution intent of an `ApiException`. Kind 1 passes the failure on to a
 * `TaskCompletionSource`. Any other kind clears a `RegistrationState` flag and logs a warning.
 * Each branch casts `target` without checking, so the pair passed to the constructor must match.
 */
package location.source;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import compat.ActivityOptionsApi34;
import registration.RegistrationState;

public final class FailureHandler implements OnFailureListener {
    /**
     * Selects the branch in `onFailure`: 0, 1, or anything else.
     */
    public final int kind;
    public final Object target;

    public FailureHandler(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onFailure(Exception exception) {
        try {
            int n = this.kind;
            Bundle bundle = null;
            Object object = this.target;
            switch (n) {
                case 0: {
                    Activity activity = (Activity) object;
                    com.google.android.gms.common.api.ApiException apiException;
                    // A failure that is not an `ApiException`, or one whose status has no
                    // resolution, launches nothing and just returns.
                    if (exception instanceof com.google.android.gms.common.api.ApiException) {
                        apiException = (com.google.android.gms.common.api.ApiException) exception;
                    } else {
                        apiException = null;
                    }
                    if (apiException != null) {
                        Status status = apiException.getStatus();
                        if (status != null) {
                            PendingIntent pendingIntent = status.getResolution();
                            if (pendingIntent != null) {
                                // On API 34 and later the options come from `ActivityOptionsApi34`
                                // applied to basic options; on older versions they stay null.
                                Bundle options = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                                        ? ActivityOptionsApi34.apply(ActivityOptions.makeBasic()).toBundle() : bundle;
                                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 0, null, 0, 0, 0, options);
                            }
                        }
                    }
                    return;
                }
                case 1:
                    ((TaskCompletionSource) object).setException(exception);
                    return;
                default: {
                    // Every kind other than 0 and 1 reaches this branch, so `target` must then be
                    // a `RegistrationState`.
                    RegistrationState registrationState = (RegistrationState) object;
                    registrationState.registered = false;
                    LogCategory object2 = LogCategory.CORE;
                    // The warning is built only when the CORE category allows priority 5 or lower.
                    if (object2.minPriority.level <= 5) {
                        ILogger object3 = Logger.instance;
                        (object3 == null ? LoggerDefault.INSTANCE : object3)
                                .warn(Logger.buildTag(object2, null), "start(), registration failed", null);
                    }
                    return;
                }
            }
        } catch (Throwable throwable) {
            // A throwable from any branch, including a `ClassCastException` from a mismatched
            // `target`, leaves this method as it is, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions (e.g. from startIntentSenderForResult) unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
