/*
 * Routes a running export's callbacks back to its activity: progress values go straight to the
 * TaskContext, and a successful finish with showResult set schedules a TaskDispatcher on the main
 * thread without delay.
 */
package app.dataexport;

import com.dradenia.locus.basic.features.dataExport.DataExportActivity;

import app.ui4.ViewUtils;

import app.elmevio.TaskDispatcher;

import handlers.StringUtils;

import app.dialog.BaseDrawerActivity;

import app.progress.TaskContext;

import app.error.ErrorInfo;

public final class ExportController extends StringUtils {
	public final DataExportActivity activity;
	public final TaskContext listener;

	public ExportController(DataExportActivity activity, TaskContext listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public BaseDrawerActivity getActivity() {
		return activity;
	}

	@Override
	public void onExportDone(ErrorInfo error, boolean showResult) {
		// Nothing is scheduled when the error reports failure or showResult is false.
		if (error.isOk() && showResult) {
			ViewUtils.runOnMainThreadDelayed(0L, new TaskDispatcher(activity, 24));
		}
	}

	@Override
	public void onProgress(int n) {
		listener.setProgress(n);
	}
}
