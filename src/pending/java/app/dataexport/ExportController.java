package app.dataexport;

import com.dradenia.locus.basic.features.dataExport.DataExportActivity;

import app.ui4.HandlerUtils;

import app.elmevio.TaskDispatcher;

import app.connectivity.StringUtils;

import app.dialog.BaseDrawerActivity;

import app.progress.TaskContext;

import app.result.ErrorInfo;

public final class ExportController extends StringUtils {
	public final DataExportActivity activity;
	public final TaskContext listener;

	public ExportController(DataExportActivity activity, TaskContext listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public BaseDrawerActivity getContext() {
		return activity;
	}

	@Override
	public void onResult(ErrorInfo error, boolean showResult) {
		// Errors, or success with showResult false, schedule nothing.
		if (error.isSuccess() && showResult) {
			// Zero delay still posts to the main thread rather than running inline.
			HandlerUtils.runOnMainThreadDelayed(0L, new TaskDispatcher(activity, 24));
		}
	}

	@Override
	public void onProgress(int n) {
		listener.setProgress(n);
	}
}
