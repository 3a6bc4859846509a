/*
 * Holds the requested page index in a MutableStateFlow for observers to collect. showPage3 logs
 * the request at debug level and publishes the index.
 */
package app.draw;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.dialog.EventViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class PageViewModel extends EventViewModel {

    /**
     * Starts at -1 until the first showPage3. Because StateFlow conflates equal values, requesting
     * the current page again emits nothing new.
     */
    public final MutableStateFlow pageState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(-1);

    public void showPage3(int i) {
        LogCategory logCategory = LogCategory.CORE;
        if (logCategory.minPriority.level <= 3) {
            ILogger iLogger = Logger.instance;
            (iLogger == null ? LoggerDefault.INSTANCE : iLogger).debug(
                    Logger.buildTag(logCategory, null), "showPage(" + i + ")", null);
        }
        // The int is boxed because the flow holds Objects.
        this.pageState.setValue(Integer.valueOf(i));
    }
}
