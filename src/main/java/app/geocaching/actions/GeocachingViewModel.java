/*
 * Builds geocaching screen state from the launching Intent: a start mode, the "tbAllowLog" flag
 * and an optional cache point read from serialized bytes, plus three UI state holders for user,
 * search and loading. Actions pass through actionWithPermission. When AppSettings.isHidden() is
 * true, it runs them via actionWithUser; otherwise it hands the action id to handleAction2 with
 * the current activity. actionWithUser gives the current GcUser to the action at once, or shows
 * loading on userState and launches a SuspendBlock in the view model scope.
 */
package app.geocaching.actions;

import android.content.Intent;

import androidx.lifecycle.ViewModelKt;

import com.dradenia.locus.basic.geocaching.api.data.GcUser;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.UUID;
import app.context.AppContextHolder;
import app.coroutine2.SuspendBlock;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import app.dashboard.edit.ResultLambda;
import app.dialog.BaseDrawerActivity;
import app.dialog.EventViewModel;
import app.form.UiStateHolder;
import app.settings.AppSettings;
import app.dispatch20.PathUtils;

import geocaching.auth.GeocachingErrorHandler;

import locus.api.objects.geoData.Point;

public final class GeocachingViewModel extends EventViewModel {
    public final int startMode;
    public final UiStateHolder userState;
    public final UiStateHolder searchState;
    public final UiStateHolder loadingState;
    public String searchText;
    public final boolean hasRun;
    /**
     * Null when the Intent has no "cache" extra.
     */
    public final Point cache;
    public final String instanceId;

    public GeocachingViewModel(Intent intent) {
        // Defaults to 0 when the extra is missing.
        startMode = intent.getIntExtra("startMode", 0);
        userState = new UiStateHolder();
        searchState = new UiStateHolder();
        loadingState = new UiStateHolder();
        searchText = "";
        // A missing "tbAllowLog" extra yields true, not false.
        hasRun = intent.getBooleanExtra("tbAllowLog", true);
        byte[] cacheData = intent.getByteArrayExtra("cache");
        Point point;
        if (cacheData != null) {
            point = new Point();
            point.read(cacheData);
        } else {
            point = null;
        }
        cache = point;
        // A fresh random UUID is made on each construction, so each instance carries its own id.
        instanceId = UUID.randomUUID().toString();
    }

    public final void actionWithUser(kotlin.jvm.functions.Function1 action) {
        // Created only to attach the caller's stack trace to the warning below; it is never
        // thrown.
        Exception trace = new Exception();
        LogCategory category = LogCategory.DEFAULT;
        // The warning is logged only when the category's minimum priority is 5 or lower, but the
        // trace above is built either way.
        if (category.minLevel.priority <= 5) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .warn(Logger.tag(category, null), "actionWithUser(), user: " + GeocachingErrorHandler.scope.getValue(), trace);
        }
        GcUser gcUserDto = (GcUser) GeocachingErrorHandler.scope.getValue();
        // A known user runs the action synchronously and leaves userState untouched.
        if (gcUserDto != null) {
            action.invoke(gcUserDto);
            return;
        }
        // no user known yet, load it first and run the action afterwards
        UiStateHolder.showLoading$default(userState, 0, null, null, null, 15);
        // The coroutine runs in viewModelScope, so it is cancelled when the view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuspendBlock(this, action, null, 12));
    }

    public final void startSearchForCache(String code) {
        LogCategory category = LogCategory.DEFAULT;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(category, null), PathUtils.joinParts("startSearchForCache(", code, ")"), null);
        }
        // The mode 0 handler only puts a mode 2 handler into searchState; the search itself starts
        // when that handler is later invoked with the activity.
        actionWithPermission("search_for_cache", new UserActionHandler(this, code, 0));
    }

    public final void actionWithPermission(String s, kotlin.jvm.functions.Function1 action) {
        AppSettings appSettings = AppSettings.instance;
        // Fetched before the branch but used only on the handleAction2 path.
        BaseDrawerActivity baseDrawerActivity = AppContextHolder.getCurrentActivity();
        if (appSettings.isHidden()) {
            actionWithUser(new ResultLambda(18, action));
            return;
        }
        appSettings.handleAction2(baseDrawerActivity, s);
    }
}
