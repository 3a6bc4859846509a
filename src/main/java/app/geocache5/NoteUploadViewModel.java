/*
 * Holds a geocache's local and external note texts for a notes screen, with a separate progress
 * holder for each. The cache id, code and starting notes are taken from the fragment's point at
 * construction. setNotes replaces the local text; it can broadcast the change on the EventBus,
 * start a BackgroundTask on the IO dispatcher, or both. uploadExternal shows progress on the
 * external holder and launches its own coroutine in the view-model scope.
 */
package app.geocache5;

import androidx.lifecycle.ViewModelKt;
import app.context.ResourceUtils;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import app.dialog.EventViewModel;
import org.greenrobot.eventbus.EventBus;
import kotlinx.coroutines.MainCoroutineDispatcher;
import app.events2.OnGeocacheNotesChanged;
import app.folder.BackgroundTask;
import app.form.UiStateHolder;
import app.links.AutoCoroutine;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.text.StringsKt;
import app.util10.ArrayFactory;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import locus.api.objects.geocaching.GeocachingData;
import weltatra.android.locus.R;

public final class NoteUploadViewModel extends EventViewModel {
    /**
     * Copied once from the fragment's point and sent with every notes-changed event.
     */
    public final long cacheId;
    public final String geocacheCode;
    public final UiStateHolder localProgress = new UiStateHolder();
    public String localNotes = "";
    public final UiStateHolder externalProgress = new UiStateHolder();
    /**
     * Stays empty unless the point carries non-empty external notes in V0.
     */
    public String externalNotes = "";

    public NoteUploadViewModel(GcNotesFragment gcNotesFragment) {
        this.cacheId = gcNotesFragment.getPt().a;
        GeocachingData geocachingData = gcNotesFragment.getPt().H0;
        // getClass() throws NullPointerException here if the point has no geocaching data, so
        // construction fails before any field is set from it.
        geocachingData.getClass();
        this.geocacheCode = geocachingData.b;
        GeocachingData geocachingData2 = gcNotesFragment.getPt().H0;
        geocachingData2.getClass();
        this.localNotes = geocachingData2.T0;
        // TextUtils.isEmpty treats null and "" alike, so in both cases the default empty string is
        // kept.
        if (!android.text.TextUtils.isEmpty(geocachingData2.V0)) {
            this.externalNotes = geocachingData2.V0;
        }
    }

    public final void uploadExternal() {
        String stringRes = ResourceUtils.getStringRes(R.string.uploading);
        // The uploading message shows on the external progress holder before the coroutine is
        // launched.
        UiStateHolder.showLoading$default(this.externalProgress, 0, stringRes, null, null, 13);
        // Launched in the view-model scope with an empty context, so it runs on that scope's
        // dispatcher and is cancelled when the view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AutoCoroutine(this, null, 15));
    }

    /**
     * Logs both texts, then posts OnGeocacheNotesChanged carrying the cache id and the current
     * local and external texts.
     */
    public final void saveNotes2() {
        LogCategory category = LogCategory.f;
        // The log message is built only when the category's threshold allows level 3, which avoids
        // the string concatenation otherwise.
        if (category.b.a <= 3) {
            // Falls back to LoggerDefault.a when no logger has been installed.
            ILogger logger = Logger.a;
            (logger == null ? LoggerDefault.a : logger)
                    .b(Logger.a(category, null), ArrayFactory.concat("saveNotes(), local: ", this.localNotes, ", external: ", this.externalNotes), null);
        }
        // Subscribers get whatever the fields hold at this moment, so localNotes must be updated
        // before this is called, as setNotes does.
        EventBus.getDefault().post(new OnGeocacheNotesChanged(this.cacheId, this.localNotes, this.externalNotes, false));
    }

    /**
     * z posts the change through saveNotes2, and z2 shows upload progress and starts the
     * background task. When both are set, the event is posted before the task starts.
     */
    public final void setNotes(String str, boolean z, boolean z2) {
        // A null text throws NullPointerException before any state changes.
        str.getClass();
        this.localNotes = str;
        if (z) {
            saveNotes2();
        }
        if (z2) {
            UiStateHolder.showLoading$default(this.localProgress, 0, ResourceUtils.getStringRes(R.string.uploading), null, null, 13);
            CoroutineScope scope = ViewModelKt.getViewModelScope(this);
            MainCoroutineDispatcher dispatcher = Dispatchers.getMain();
            BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new BackgroundTask(this, null, 26));
        }
    }
}
