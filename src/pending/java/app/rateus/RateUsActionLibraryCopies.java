package app.rateus;

import android.content.Context;
import android.util.Log;

import app.review.ReviewLibrary;
import app.review.ReviewRequestTask;
import app.review.ReviewService;
import app.review.log.PlayCoreLogger;
import app.review.model.ReviewErrorCodes;
import app.review.service.ServiceConnector;
import app.review.service.ServiceTask;
import app.text.StringJoin;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Locale;

/**
 * The copy of the Play in-app review library (ReviewManagerFactory.create(context).requestReviewFlow())
 * that the first commit wrote inline in RateUsAction case 0, under the shrinker's names. The built
 * RateUsAction calls the library itself; these lines stay here, out of the build, as written (README).
 */
final class RateUsActionLibraryCopies {
    static Task requestReview(Context context) {
                    Task task;
                    int libraryVersion = ReviewLibrary.version;
                    Context applicationContext = context.getApplicationContext();
                    // Falls back to the given context when no application context is returned.
                    Context reviewContext = applicationContext == null ? context : applicationContext;
                    Object[] logArgs = new Object[1];
                    ReviewService service = new ReviewService(reviewContext);
                    com.google.android.play.core.review.b_2 reviewManager = new com.google.android.play.core.review.b_2(service);
                    ReviewService reviewService = reviewManager.a;
                    logArgs[0] = reviewService.packageName;
                    PlayCoreLogger logger = ReviewService.LOGGER;
                    logger.info("requestInAppReview (%s)", logArgs);
                    ServiceConnector connector = reviewService.connector;
                    // With no connector, the task is created already failed with status code -1.
                    // The message gets detail text only if the error table holds key -1.
                    if (connector == null) {
                        Object[] errorArgs = new Object[0];
                        if (Log.isLoggable("PlayCore", 6)) {
                            Log.e("PlayCore",
                                    PlayCoreLogger.format(logger.tag,
                                    "Play Store app is either not installed or not the official version", errorArgs));
                        }
                        Locale locale = Locale.getDefault();
                        Integer errorCode = -1;
                        HashMap messages = ReviewErrorCodes.messages;
                        Integer errorKey = -1;
                        String message = String.format(locale, "Review Error(%d): %s", errorCode,
                                !messages.containsKey(errorKey) ? ""
                                : StringJoin.concat((String) messages.get(errorKey),
                                " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                                (String) ReviewErrorCodes.anchors.get(errorKey), ")"));
                        Status status = new Status(-1, message, null, null);
                        task = Tasks.forException(new com.google.android.gms.common.api.k_2(status));
                    } else {
                        TaskCompletionSource source = new TaskCompletionSource<>();
                        ReviewRequestTask requestTask = new ReviewRequestTask(reviewService, source, source);
                        ServiceTask serviceTask = new ServiceTask(connector, source, source, requestTask);
                        connector.getHandler().post(serviceTask);
                        task = source.getTask();
                    }
        return task;
    }
}
