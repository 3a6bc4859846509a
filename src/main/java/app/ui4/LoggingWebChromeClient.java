/*
 * Forwards WebView console messages to the app logger as debug entries tagged under the CORE
 * category. This happens only when that category's minimum priority level is 3 or lower. Returning
 * false leaves the WebView's default console handling in place.
 */
package app.ui4;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

/**
 * Implementation of {@link WebChromeClient} which has an appropriate
 * {@link WebChromeClient#onConsoleMessage(ConsoleMessage)} method implementation
 * to log console messages.
 */
public final class LoggingWebChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // show logs only if required
        if (LogCategory.CORE.minPriority.level <= 3) {
            ILogger logger = Logger.instance;
            // When Logger.instance is unset, LoggerDefault.INSTANCE takes over so the message is
            // still logged.
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            // Each field read is guarded against a null message. The whole message object is also
            // included through its string form.
            logger.debug(Logger.buildTag(LogCategory.CORE, "WebView.log"),
                    "onConsoleMessage(" + consoleMessage + "), " +
                            "level: " + (consoleMessage != null ? consoleMessage.messageLevel() : null) + ", " +
                            "line: " + (consoleMessage != null ? consoleMessage.lineNumber() : null) + ", " +
                            "message: " + (consoleMessage != null ? consoleMessage.message() : null), null);
        }
        return false;
    }
}
