/*
 * Callbacks an import run sends when it starts, reports progress and finishes, each carrying its
 * summary.
 */
package app.dratatra;

import app.importer2.ImportSummary;
import app.mapimport.DisplayMode;

public interface ImportListener {

	void onImportStarted(ImportSummary summary);

	void onImportFinished(ImportSummary summary);

	void onImportProgress(DisplayMode type, ImportSummary summary);
}
