/*
 * Failure listener whose kind selects what gets logged. Kind 0 writes an Android error log under
 * the Crashlytics tag. Kinds 1 and 2, and any other value, write through the app logger under the
 * core category, each with its own message.
 */
package crashlytics.analytics;

import android.util.Log;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.google.android.gms.tasks.OnFailureListener;

public final class FailureHandler implements OnFailureListener {
    /**
     * Fixed at construction; negative values and values above 2 all take the default branch.
     */
    public final int kind;

    public FailureHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception error) {
        switch (kind) {
            case 0: {
                Log.e("FirebaseCrashlytics", "Error fetching settings.", error);
                break;
            }
            case 1: {
                LogCategory category = LogCategory.CORE;
                // Skipped entirely when the core category's level priority is above 6. Otherwise
                // Logger.current is used, falling back to LoggerDefault when it is null.
                if (category.level.priority <= 6) {
                    ILogger logger = Logger.current;
                    (logger == null ? LoggerDefault.INSTANCE : logger).logError(Logger.tag(category, null), "failure, " + error.getMessage(), error);
                }
                break;
            }
            case 2: {
                LogCategory category = LogCategory.CORE;
                if (category.level.priority <= 6) {
                    ILogger logger = Logger.current;
                    (logger == null ? LoggerDefault.INSTANCE : logger).logError(Logger.tag(category, null), "startFlexibleUpdate(), failed", error);
                }
                break;
            }
            default: {
                LogCategory category = LogCategory.CORE;
                if (category.level.priority <= 6) {
                    ILogger logger = Logger.current;
                    (logger == null ? LoggerDefault.INSTANCE : logger).logError(Logger.tag(category, null), "startImmediateUpdate(), failed", error);
                }
                break;
            }
        }
    }
}
