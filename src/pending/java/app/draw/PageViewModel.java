package app.draw;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.dialog.EventViewModel;

import xn0.s_2;
import xn0.v1_2;

public final class PageViewModel extends EventViewModel {

    /**
     * Created through s_2.c with -1 as the starting value; showPage3 replaces it.
     */
    public final v1_2 pageState = s_2.c(-1);

    public void showPage3(int i) {
        LogCategory logCategory = LogCategory.CORE;
        if (logCategory.minPriority.level <= 3) {
            ILogger iLogger = Logger.sLogger;
            (iLogger == null ? LoggerDefault.INSTANCE : iLogger).debug(
                    Logger.buildTag(logCategory, null), "showPage(" + i + ")", null);
        }
        // Every call sets the value, even for the same index again.
        this.pageState.n(null, Integer.valueOf(i));
    }
}
