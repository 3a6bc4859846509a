package app.tasks;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine exception handlers of several scopes, built as (key, kind); [kind] selects what is
 * done with a failure that no coroutine of the scope caught.
 * - 1: LocationTracker's scope: the failure is logged in the core category, so that a failing
 *   location or notify job ends without taking the app down; the tracker can be started again.
 */
public final class ExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final int kind;

    public ExceptionHandler(CoroutineContext.Key<?> key, int kind) {
        super(key);
        this.kind = kind;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        switch (kind) {
            case 1: {
                LogCategory category = LogCategory.CORE;
                if (category.minPriority.getValue() <= 6) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(category, null), "LocationTracker job failed", exception);
                }
                return;
            }
            default:
                throw new IllegalStateException("case " + kind + " not written");
        }
    }
}
