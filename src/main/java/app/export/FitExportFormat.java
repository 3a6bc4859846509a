/*
 * Describes the FIT file target. It gives the export screen a basic panel, a sort position of 16
 * and a zoom range from 0 to Integer.MAX_VALUE, and it builds a TrackFileWriter for a file with
 * the extension fit.
 */
package app.export;

import app.export2.BasicExportPanel;
import app.export2.ExportPanel;
import app.export3.TrackExporter;
import app.export3.TrackFileWriter;

import com.dradenia.locus.basic.features.dataExport.DataExportActivity;

import export.ExportSettings;

public final class FitExportFormat extends FileExport {
    @Override
    public final ExportPanel createWriter(DataExportActivity dataExportActivity) {
        ExportPanel instance = new BasicExportPanel();
        instance.activity = dataExportActivity;
        return instance;
    }

    @Override
    public final int getSortOrder() {
        return 16;
    }

    @Override
    public final int getMinZoom() {
        return 0;
    }

    @Override
    public final int getMaxZoom() {
        return Integer.MAX_VALUE;
    }

    @Override
    public final String getFormatName() {
        return "FIT";
    }

    @Override
    public final TrackExporter createFileExport(String filename, ExportSettings settings) {
        // Calling getClass makes a null settings fail here with a NullPointerException before any
        // writer is built.
        settings.getClass();
        // The destination and the FIT mode come from settings, and the last flag is fixed at true.
        return new TrackFileWriter(settings.getExportDestination(), filename, settings.fitMode, true);
    }

    @Override
    public final String getExtension() {
        return "fit";
    }
}
