package handlers;

import app.dialog.BaseDrawerActivity;
import app.error.ErrorInfo;

/**
 * Receiver of one data export run (DataExporter.doExport): gives the activity the export works
 * in, and gets the progress and the final result. Implemented by the export screen
 * (ExportController) and by the export task of the tasks queue.
 */
public abstract class StringUtils {

    /**
     * The activity the export runs for: dialogs, loading of full points and uploads use it. Null
     * when there is none (then the steps that need it are skipped).
     */
    public abstract BaseDrawerActivity getActivity();

    /** Export progress, in percent. */
    public abstract void onProgress(int progress);

    /**
     * The export finished.
     *
     * @param result     outcome of the export (ok or the error)
     * @param showResult true when the export is complete and its result may be shown / the screen
     *                   closed; false for a finish that reports only the result (errors, a cancel)
     */
    public abstract void onExportDone(ErrorInfo result, boolean showResult);
}
