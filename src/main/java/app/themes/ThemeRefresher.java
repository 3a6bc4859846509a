/*
 * View model that reloads the theme list and watches for finished downloads. Construction starts a
 * first refresh. Each refresh marks pendingThemes as loading and launches a coroutine on the IO
 * dispatcher in the view model scope, which is cancelled when the model is cleared. onEvent
 * arrives through the event bus on the main thread and starts another refresh when a successful
 * store download lands under the vector theme folder. Screens read the list through themes.
 */
package app.themes;

import androidx.lifecycle.ViewModelKt;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.v2.server.data.AStoreData;
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail;
import com.dradenia.locus.api.v2.server.data.StoreItemFile;
import com.dradenia.locus.api.v2.server.data.StoreItemVersion;
import com.dradenia.locus.features.tasksQueue.actions.AAction;
import com.dradenia.locus.features.tasksQueue.actions.ActionDownloadStore;
import com.dradenia.locus.features.tasksQueue.tasks.Task;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineDispatcher;

import app.dialog.EventViewModel;

import org.greenrobot.eventbus.Subscribe;

import app.events3.TaskHolder;

import app.form.UiStateHolder;

import app.media2.GeotaggedMediaCoroutine;

import kotlinx.coroutines.Dispatchers;

import app.size.TaskState;

import app.util10.ArrayFactory;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.ThreadMode;

public final class ThemeRefresher extends EventViewModel {
    public final UiStateHolder themes = new UiStateHolder();
    /**
     * Put into its loading state at the start of every refresh, before the background coroutine is
     * launched.
     */
    public final UiStateHolder pendingThemes = new UiStateHolder();

    /**
     * The theme list state ({@link #themes}) under the name the theme screens read it by.
     */
    public final UiStateHolder getThemesState() {
        return themes;
    }

    public ThemeRefresher() {
        // Refreshing in the constructor starts the loading state and the background load as soon
        // as the model exists, with no call from the UI needed.
        refreshThemes();
    }

    public final void refreshThemes() {
        UiStateHolder.showLoading(this.pendingThemes, 0, null, null, null, 15);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new GeotaggedMediaCoroutine(this, null, 4));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(TaskHolder event) {
        ILogger logger = LoggerDefault.INSTANCE;
        // Debug lines are built only when the core category's minimum priority value is 3 or less;
        // the global Logger instance is used when set, otherwise the default logger.
        if (LogCategory.CORE.minPriority.getValue() <= 3) {
            ILogger logger2 = Logger.instance;
            ILogger backLog2 = logger2 != null ? logger2 : logger;
            String buildTag = Logger.buildTag(LogCategory.CORE, null);
            backLog2.debug(buildTag, "onEvent(" + event + ')', null);
        }
        Task task = event.task;
        // Only successfully finished tasks count; each nested step narrows by type or null check,
        // and any mismatch ends the handler without refreshing.
        if (task.getState() == TaskState.FINISHED_SUCCESS) {
            TaskAction taskAction = task instanceof TaskAction ? (TaskAction) task : null;
            if (taskAction != null) {
                AAction action = taskAction.getAction();
                ActionDownloadStore actionDownloadStore = action instanceof ActionDownloadStore ? (ActionDownloadStore) action : null;
                if (actionDownloadStore != null) {
                    StoreDataItemDetail item = actionDownloadStore.getItem$libLocusCore();
                    if (item != null) {
                        StoreItemVersion activeVersion = item.getActiveVersion();
                        if (activeVersion != null) {
                            StoreItemFile storeItemFile = activeVersion.getStoreItemFile();
                            if (storeItemFile != null) {
                                String destination = storeItemFile.getDestination();
                                // Case-sensitive substring test (ignoreCase false), so a
                                // destination such as a path ending in
                                // mapsVector/_themes/night.zip triggers a refresh, while one
                                // spelled with different case does not.
                                if (destination != null && StringsKt.contains(destination, "mapsVector/_themes", false)) {
                                    if (LogCategory.CORE.minPriority.getValue() <= 3) {
                                        ILogger logger3 = Logger.instance;
                                        ILogger backLog = logger3 != null ? logger3 : logger;
                                        String buildTag2 = Logger.buildTag(LogCategory.CORE, null);
                                        // The item is fetched again only to put its name into the
                                        // log text; the name part is null when the item is.
                                        AStoreData storeData = actionDownloadStore.getItem$libLocusCore();
                                        backLog.debug(buildTag2,
                                                ArrayFactory.concat("onEvent(), new theme '", storeData != null ? storeData.getName() : null,
                                                "' detected, refresh"), null);
                                    }
                                    // Each matching download triggers its own full refresh;
                                    // several finishing in a row are not merged.
                                    refreshThemes();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
