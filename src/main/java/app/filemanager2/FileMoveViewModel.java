/*
 * Starts moving data to a chosen directory. It logs the request at debug level, then puts the
 * progress holder into a loading state labelled with the working string. Last, it launches a
 * BackgroundTask for the directory on the IO dispatcher. The events holder sits beside progress as
 * a second state holder.
 */
package app.filemanager2;

import androidx.lifecycle.ViewModelKt;

import app.dialog.EventViewModel;
import app.context.ResourceUtils;
import app.form.UiStateHolder;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import app.values.Pair2;
import app.webserver.BackgroundTask;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.values.PrefSetDirectory;

import weltatra.android.locus.R;

public final class FileMoveViewModel
        extends EventViewModel {

    public final UiStateHolder events = new UiStateHolder();
    public final UiStateHolder progress = new UiStateHolder();

	public final void startActionMove(PrefSetDirectory directory, kotlin.jvm.functions.Function1 dispatcherDefault) {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(category, null), "startActionMove(" + directory + ")", null);
        }
        UiStateHolder.showLoading(progress, 0, null, null, new Pair2(ResourceUtils.getString(R.string.working), 0), 7);
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        // Launching in viewModelScope ties the task to this view model, so clearing the view model
        // cancels it; the caller's dispatcherDefault function goes to the task along with this
        // view model.
        CoroutineLauncher.launch(scope, Dispatchers.getIO(), null, new BackgroundTask(directory, this, dispatcherDefault, null, 26), 2);
    }

}
