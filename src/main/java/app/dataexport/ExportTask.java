/*
 * Runs a data export as a visitor job: visit builds a DataExporter from the content config and
 * settings and drives it with an ExportController bound to the activity and the supplied
 * TaskContext.
 */
package app.dataexport;

import com.dradenia.locus.basic.features.dataExport.DataExportActivity;

import java.util.Objects;

import geometry.model.TreeVisitor;

import export.ExportSettings;

import app.progress.TaskContext;

public final class ExportTask extends TreeVisitor {
	public final DataExportActivity activity;
	public final ExportContent config;
	public final ExportSettings source;

	public ExportTask(ExportContent config, ExportSettings source, DataExportActivity activity) {
		super(4);
		this.config = config;
		this.source = source;
		this.activity = activity;
	}

	@Override
	public final void visit(TaskContext listener) {
		// A null config throws here before exporting starts, and each visit creates a fresh
		// exporter and controller.
		new DataExporter(Objects.requireNonNull(config), source).doExport(new ExportController(activity, listener));
	}

	@Override
	public final int getPriority() {
		return 100;
	}

	@Override
	public final void finish() {}

}
