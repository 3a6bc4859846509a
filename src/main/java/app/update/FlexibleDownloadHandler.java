/*
 * Reacts to each value emitted by a flow. At debug level it logs that a flexible update finished
 * downloading, then asks InAppUpdateNotifier to show the restart notification. The emitted install
 * state is never inspected. The notifier's result, including a suspension marker, is returned as
 * emit's result.
 */
package app.update;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlexibleDownloadHandler implements FlowCollector {
    public static final FlexibleDownloadHandler INSTANCE = new FlexibleDownloadHandler();

    @Override
    public final Object emit(Object installState, Continuation continuation) {
        LogCategory category = LogCategory.CORE;
        if (category.minPriority.level <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }

            String tag = Logger.buildTag(category, (String) null);
            logger.debug(tag, "flexible update downloaded, prompting restart", (Throwable) null);
        }

        return InAppUpdateNotifier.INSTANCE.showUpdateDownloadedNotification(continuation);
    }
}
