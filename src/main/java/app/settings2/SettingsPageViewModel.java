/*
 * Holds the settings category list from the app's settings2 repository and the category currently
 * shown, which starts at SettingsCategoryId(10L, null). showPage logs the request at debug level,
 * updates that state, then emits a navigation event.
 */
package app.settings2;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.SettingsPage;
import com.dradenia.locus.settings.ui.SettingsCategoryId;

import app.dialog.EventViewModel;

import app.runtime.AppBase;
import app.context.AppContextHolder;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SettingsPageViewModel extends EventViewModel {
    public final SettingsPage[] categories;
    public final MutableStateFlow selectedCategory;

    public SettingsPageViewModel() {
        this.categories = ((AppBase) AppContextHolder.getApp()).getSettings2().getRepository().categories();
        this.selectedCategory = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(new SettingsCategoryId(10L, null));
    }

    public final void showPage(SettingsCategoryId id) {
        LogCategory category = LogCategory.CORE;
        // Logs only when CORE's priority level is 3 or lower, and falls back to LoggerDefault
        // while Logger.instance is null.
        if (category.priority.level <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(category, null), "showPage(" + id + ")", null);
        }
        // The flow already holds the new id when the navigation event is dispatched.
        selectedCategory.setValue(id);
        dispatchEvent(new NavigateToEvent(id));
    }
}
