/*
 * View model of the file manager that collects a comma-separated trail of user action codes. When
 * it is cleared, it may show the finish dialog and reports the trail as one analytics event.
 */
package app.filemanager;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.context.AppContextHolder;
import app.dialog.EventViewModel;
import app.dialog2.MainCloseDialog;
import kotlin.text.StringsKt;

import parse.lexer.Analytics;

public final class FileManagerViewModel extends EventViewModel {
    public boolean processing;
    public boolean pendingCancel;
    public boolean active = true;
    public String actions = "";

    @Override // app.dialog.EventViewModel
    public final void onCleared() {
        ILogger iLogger = LoggerDefault.INSTANCE;
        if (LogCategory.CORE.minPriority.priority <= 3) {
            ILogger iLogger2 = Logger.instance;
            if (iLogger2 != null) {
                iLogger = iLogger2;
            }
            iLogger.debug(Logger.buildTag(LogCategory.CORE, null), "onCleared(), restartAfterClose: " + this.pendingCancel, null);
        }
        // The parent's cleanup runs before the finish dialog and the analytics report.
        super.onCleared();
        // When pendingCancel is set, the finish dialog of type 4 is shown on the app's fallback
        // activity.
        if (this.pendingCancel) {
            MainCloseDialog.showFinishDialog(AppContextHolder.getFallbackActivity(), 4);
        }
        String str = this.actions;
        str.getClass();
        if (LogCategory.CORE.minPriority.priority <= 3) {
            ILogger iLogger3 = Logger.instance;
            if (iLogger3 != null) {
                iLogger = iLogger3;
            }
            iLogger.debug(Logger.buildTag(LogCategory.CORE, null), "logFileManagerFlow(" + str + ")", null);
        }
        // A blank trail sends no event.
        if (StringsKt.isBlank(str)) {
            return;
        }
        Analytics.logEvent("item_name", str, "lco_file_manager_flow");
    }

    public final void appendAction(String str) {
        // A separator is added only once something has been logged: appending "BC" to "" gives
        // "BC", and appending "XY" next gives "BC,XY".
        if (!StringsKt.isBlank(this.actions)) {
            this.actions = this.actions + ",";
        }
        this.actions = this.actions + str;
    }
}
