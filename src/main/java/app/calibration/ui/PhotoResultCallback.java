/*
 * Serves as both an activity result callback and a dialog button handler for the calibrator. As a
 * dialog handler it resets the calibrator session and reports the click as handled. As a result
 * callback in mode 0 it reads a Boolean and, if true, loads the shared map file in a coroutine
 * tied to the calibrator's lifecycle. Other modes take exactly one picked content item, copy it
 * over the map file and load it the same way. When no file results, a delayed action runs instead.
 */
package app.calibration.ui;

import androidx.lifecycle.LifecycleKt;

import app.cache.CacheSize;
import app.coroutine.steps.CoroutineStep;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import app.files2.FileUtils;
import kotlin.collections.ArraysKt;
import app.picker.ContentProviderItem;
import androidx.activity.result.ActivityResultCallback;
import app.ui4.ViewUtils;
import app.util7.AppUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator;

import java.io.File;

public final class PhotoResultCallback implements ActivityResultCallback, OnDialogButtonClick {
    // mode 0 loads the map file after a positive result, other modes load a picked photo
    public final int mode;
    public final OnBoardMapCalibrator calibrator;

    public PhotoResultCallback(OnBoardMapCalibrator OBcalibrator, int n) {
        this.mode = n;
        this.calibrator = OBcalibrator;
    }

    @Override
    public boolean onClick(AppDialog dialog, int which) {
        // The which argument is ignored; ConfigActions attaches this handler as the positive
        // listener of the remove-configuration question.
        calibrator.resetSession();
        return true;
    }

    @Override
    public void onActivityResult(Object result) {
        OnBoardMapCalibrator calibrator = this.calibrator;
        switch (mode) {
            case 0:
                // Only a true result starts loading; false leaves everything as it was.
                if ((Boolean) result) {
                    File file = OnBoardMapCalibrator.mapFile;
                    calibrator.setLoadingState(true);
                    // The loading state is switched on before the launch, and the coroutine uses
                    // the calibrator's lifecycle scope.
                    BuildersKt.launch(
                            LifecycleKt.getCoroutineScope(calibrator.getLifecycle()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new CoroutineStep(calibrator, file, null, 4));
                }
                return;
            default:
                ContentProviderItem[] items = (ContentProviderItem[]) result;
                // Exactly one item is required; a null, empty or multi-item result does nothing,
                // not even the delayed fallback.
                if (items != null && items.length == 1) {
                    File file = AppUtils.getFileFromContentProvider(
                            calibrator,
                            ((ContentProviderItem) ArraysKt.single(items)).getUri(),
                            null);

                    // copy picked photo to the map file
                    if (file != null) {
                        try {
                            FileUtils fileUtils = FileUtils.INSTANCE;
                            File mapFile = OnBoardMapCalibrator.mapFile;
                            // The existing map file is deleted before the copy, and deleted again
                            // if copying throws, so a failed copy does not keep the old file as
                            // the map.
                            FileUtils.deleteQuietly3(mapFile, true);
                            FileUtils.copyFile(fileUtils, file, mapFile);
                            file = mapFile;
                        } catch (Exception e) {
                            LogCategory category = LogCategory.CORE;
                            // Logs only when the category's minimum priority is at most 6, using
                            // the default logger when no instance is set.
                            if (category.minPriority.priority <= 6) {
                                ILogger logger = Logger.instance;
                                (logger == null ? LoggerDefault.INSTANCE : logger)
                                        .error(Logger.buildTag(category, null),
                                                "selectPhoto: copy to " + OnBoardMapCalibrator.mapFile.getName() + " failed",
                                                e);
                            }

                            FileUtils.deleteQuietly3(OnBoardMapCalibrator.mapFile, true);
                            file = null;
                        }
                    }

                    if (file != null) {
                        calibrator.setLoadingState(true);
                        BuildersKt.launch(
                                LifecycleKt.getCoroutineScope(calibrator.getLifecycle()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new CoroutineStep(calibrator, file, null, 4));
                    } else {
                        // Reached when the content provider gave no file or the copy failed: a
                        // CacheSize action is scheduled on the main thread after 1000 ms.
                        ViewUtils.runOnMainThreadDelayed(1000L, new CacheSize(22));
                    }
                }
                return;
        }
    }
}
