/*
 * Reacts to a session state update by optionally logging its id, status, error code and the
 * pending language request id, then scheduling a TaskDispatcher for that state on the main thread
 * after one second.
 */
package app.language;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.locus.SessionState;
import app.elmevio.TaskDispatcher;
import app.ui4.ViewUtils;
import listener.InstallListener;

public final class StateUpdateConsumer implements InstallListener {
    @Override
    public final void accept(Object obj) {
        SessionState sessionState = (SessionState) obj;
        LogCategory category = LogCategory.CORE;
        // The message is built only when the category's minimum priority is at most 3.
        if (category.minPriority.getValue() <= 3) {
            ILogger logger = Logger.instance;
            // Falls back to the default logger when no instance is set.
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            String tag = Logger.buildTag(category, null);
            int id = sessionState.id;
            int status = sessionState.status;
            int errorCode = sessionState.errorCode;
            String message = "onStateUpdate(" + sessionState + "" + id + ", status: " + status + ", error: " + errorCode + ", reqLang: ";
            int requestId = LanguageRequester.pendingRequestId;
            StringBuilder builder = new StringBuilder(message);
            builder.append(requestId);
            logger.debug(tag, builder.toString(), null);
        }
        // Scheduled whether or not the logging ran.
        ViewUtils.runOnMainThreadDelayed(1000L, new TaskDispatcher(sessionState, 20));
    }
}
