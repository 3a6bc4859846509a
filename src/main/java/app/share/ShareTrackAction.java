/*
 * A view model, started from its constructor, that exports the track held in saved state to a file
 * in the cache export directory and emits a ShareContentFile event for that file. runInScope first
 * shows a loading state. It reports an ErrorInfo with code 10602 through eventChannel2 when the
 * track is missing, when the export throws, or when the result is not a valid file.
 */
package app.share;

import androidx.lifecycle.SavedStateHandle;

import app.common.AppUtils;
import app.compass.calibration.DeviceUtils;
import app.compose3.ScopedViewModel;
import app.context.ResourceUtils;
import kotlinx.coroutines.CoroutineScope;
import app.coroutines.core.Continuation2;
import app.error.ErrorInfo;
import export.ExportSettings;
import app.export.FileExport;
import app.export3.TrackExporter;
import app.export.TypedExportFormat;
import app.files2.FileUtils;
import app.form.UiStateHolder;
import app.layout.FunctionDispatcher;
import kotlin.collections.EmptyList;
import app.picker.StoragePaths;
import app.prefs2.GpxVersion;
import app.share2.ShareContentFile;
import app.track4.TrackUtils2;
import app.values.Unit2;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.io.File;

import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

public final class ShareTrackAction extends ScopedViewModel {
    public final SavedStateHandle viewModel;

    public ShareTrackAction(SavedStateHandle savedStateHandle) {
        super();
        savedStateHandle.getClass();
        // Stored before launchInScope, so whatever that call starts already finds the handle set.
        this.viewModel = savedStateHandle;
        launchInScope();
    }

    // exports the track into a cache file and shares it
    @Override
    public final Object runInScope(CoroutineScope scope, kotlin.coroutines.Continuation continuation) {
        Unit2 unit = Unit2.INSTANCE;
        SavedStateHandle vm = this.viewModel;
        UiStateHolder stateHolder = this.eventChannel2;
        String working = ResourceUtils.getStringRes(R.string.working);
        working.getClass();
        UiStateHolder.showLoading(stateHolder, 0, working, null, null, 13);
        Track track = TrackUtils2.getTrackFromSavedState(vm);
        // Without a track in saved state nothing is exported; the error goes out and the method
        // ends.
        if (track == null) {
            ErrorInfo err = new ErrorInfo(10602, null, new FunctionDispatcher(13), 2);
            UiStateHolder.setError(this.eventChannel2, err);
            return unit;
        }

        String path;
        try {
            String name = track.getName();
            GpxVersion version = GpxVersion.V11;
            name.getClass();
            ExportSettings settings = new ExportSettings();
            File cacheDir = AppUtils.getDirCache2(StoragePaths.EXPORT_DIR);
            settings.exportDestination = DeviceUtils.createFileInfo(cacheDir);
            settings.exportGeneratedDesc = false;
            settings.gpxVersion = version;
            settings.exportAttachments = false;

            FileExport format = new TypedExportFormat(2);
            settings.exportFormat = format;

            // The exporter is built for the track's name with no extra items, using settings that
            // fix GPX version V11 and turn off generated descriptions and attachments;
            // finishExport returns the path that is checked below.
            TrackExporter exporter = format.getFileExport2(name, settings, EmptyList.INSTANCE);
            FileExport.exportTrack2(track, exporter, settings);
            path = exporter.finishExport();
            path.getClass();
        } catch (Exception e) {
            // Any exception from the name lookup through finishExport ends here with path null.
            // This includes a NullPointerException from a null name or a null path, and it leads
            // to the error below.
            LogCategory category = LogCategory.CORE;
            // Logged only when the CORE category's level priority is at most 6; a null
            // Logger.instance falls back to LoggerDefault.INSTANCE.
            if (category.level.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).d(Logger.tagFor(category, null), "doActionImpl()", e);
            }
            path = null;
        }

        // valid path check
        if (path != null) {
            File f = new File(path);
            if (!FileUtils.isValidFile(f)) {
                path = null;
            }
        } else {
            path = null;
        }
        // A null path, whether from the catch or from a file that FileUtils.isValidFile rejects,
        // reports error 10602 with an empty message and empty details; otherwise the file is sent
        // for sharing.
        if (path == null) {
            ErrorInfo em = new ErrorInfo(10602, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
            em.message = "";
            em.details = "";
            em.extra = null;
            UiStateHolder.setError(this.eventChannel2, em);
        } else {
            sendEvent(new ShareContentFile(new File(path), 0, 1));
        }
        return unit;
    }
}
