/*
 * Finishes a map import, or opens files in the photo viewer, depending on the type code. Type 0,
 * scheduled by MapImportTask, clears map state, reinitialises maps behind a dialog and shows a
 * success toast. Any other code passes files to the photo viewer.
 */
package app.mapimport;

import app.context.AppContextHolder;

import app.map.camera.BackgroundTask;

import app.dialog.BaseDrawerActivity;

import com.dradenia.locus.features.mapManager.old.MapManagerActivity;

import kotlin.jvm.functions.Function0;

import addmaps.ActivityFinishRunnable;

import app.dispatch2.MapUtils;

import app.jobs.MapManager;

import weltatra.android.locus.R;

import app.toast.Toaster;

import kotlin.Unit;

import viewer.ViewerUtils;

public final class ShowResultTask implements Function0 {
    public final int type;
    public final String[] files;


    public ShowResultTask(int type, String[] files) {
        this.type = type;
        this.files = files;
    }

    @Override
    public final Object invoke() {
        Unit resultUnit = Unit.INSTANCE;
        String[] files = this.files;
        switch (this.type) {

            case 0: {
                // Built before the branch so the completion callback can run it with the imported
                // files when the map manager is not the current screen.
                BackgroundTask callback = new BackgroundTask(1, files);
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();

                MapUtils.resetMapState();

                // When the map manager screen is current, completion runs ActivityFinishRunnable
                // on it instead of the BackgroundTask; the count given to the callback is ignored
                // in both cases.
                if (activity instanceof MapManagerActivity) {
                    MapManagerActivity managerActivity = (MapManagerActivity) activity;
                    MapManager.runInitializeWithDialog(managerActivity, false, count -> { new ActivityFinishRunnable(managerActivity, 1).run(); return Unit.INSTANCE; }, null);
                } else {
                    MapManager.runInitializeWithDialog(activity, false, count -> { callback.run(); return Unit.INSTANCE; }, null);
                }

                // The toast follows the runInitializeWithDialog call directly, not its completion
                // callback.
                Toaster.showShort(Toaster.INSTANCE, R.string.process_successful);
                return resultUnit;
            }

            default: {
                ViewerUtils.openPhotoViewer(files);
                return resultUnit;
            }
        }
    }
}
