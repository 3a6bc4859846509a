/*
 * Covers six file formats chosen by one int. Each method switches on formatType, and every switch
 * sends any value outside 0 to 4 to the TCX branch. Every type gets the same BasicExportPanel. The
 * types differ in sort order, zoom range, name, extension and the TrackExporter that
 * createFileExport builds from the destination and the type's own ExportSettings fields.
 * OsmUploadFormat relies on type 2 to write GPX.
 */
package app.export;

import app.export2.BasicExportPanel;
import app.export2.ExportPanel;
import app.export3.BinaryExporter;
import app.export3.CsvTrackExporter;
import app.export3.DxfWriter;
import app.export3.ExportOptions;
import app.export3.GpxWriter;
import app.export3.KmlExporter;
import app.export3.TcxWriter;
import app.export3.TrackExporter;
import app.filter.Callback2;

import com.dradenia.locus.basic.features.dataExport.DataExportActivity;

import export.ExportSettings;

public final class TypedExportFormat extends FileExport {
    /**
     * 0 is CSV, 1 DXF, 2 GPX, 3 KML/KMZ and 4 Ov2. Any other value, negative ones included, acts
     * as TCX.
     */
    public final int formatType;

    public TypedExportFormat(int type) {
        this.formatType = type;
    }

    @Override
    public final ExportPanel createWriter(DataExportActivity dataExportActivity) {
        // All branches build an identical BasicExportPanel, so formatType does not affect the
        // panel.
        switch (this.formatType) {
            case 0: {
                ExportPanel panel = new BasicExportPanel();
                panel.activity = dataExportActivity;
                return panel;
            }
            case 1: {
                ExportPanel panel = new BasicExportPanel();
                panel.activity = dataExportActivity;
                return panel;
            }
            case 2: {
                ExportPanel panel = new BasicExportPanel();
                panel.activity = dataExportActivity;
                return panel;
            }
            case 3: {
                ExportPanel panel = new BasicExportPanel();
                panel.activity = dataExportActivity;
                return panel;
            }
            case 4: {
                ExportPanel panel = new BasicExportPanel();
                panel.activity = dataExportActivity;
                return panel;
            }
            default: {
                ExportPanel panel = new BasicExportPanel();
                panel.activity = dataExportActivity;
                return panel;
            }
        }
    }

    @Override
    public final int getSortOrder() {
        // Sort positions are GPX 0, KML 1, DXF 6, CSV 8, TCX 9 and Ov2 13. These fall between
        // OpenStreetMap's 7 and FIT's 16.
        switch (this.formatType) {
            case 0:
                return 8;
            case 1:
                return 6;
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return 13;
            default:
                return 9;
        }
    }

    @Override
    public final int getMinZoom() {
        // Types 0 to 4 report Integer.MAX_VALUE as their minimum, and only the TCX default reports
        // 0.
        switch (this.formatType) {
            case 0:
                return Integer.MAX_VALUE;
            case 1:
                return Integer.MAX_VALUE;
            case 2:
                return Integer.MAX_VALUE;
            case 3:
                return Integer.MAX_VALUE;
            case 4:
                return Integer.MAX_VALUE;
            default:
                return 0;
        }
    }

    @Override
    public final int getMaxZoom() {
        // Only type 4 returns 0 here, and all other types return Integer.MAX_VALUE.
        switch (this.formatType) {
            case 0:
                return Integer.MAX_VALUE;
            case 1:
                return Integer.MAX_VALUE;
            case 2:
                return Integer.MAX_VALUE;
            case 3:
                return Integer.MAX_VALUE;
            case 4:
                return 0;
            default:
                return Integer.MAX_VALUE;
        }
    }

    @Override
    public final String getFormatName() {
        switch (this.formatType) {
            case 0:
                return "CSV";
            case 1:
                return "DXF";
            case 2:
                return "GPX";
            case 3:
                return "KML/KMZ";
            case 4:
                return "Ov2";
            default:
                return "TCX";
        }
    }

    @Override
    public final TrackExporter createFileExport(String path, ExportSettings settings) {
        // Each branch rejects a null settings through getClass before reading its destination,
        // then passes on only the settings fields its writer takes.
        switch (this.formatType) {
            case 0:
                settings.getClass();
                return new CsvTrackExporter(settings.getExportDestination(), path);
            case 1:
                settings.getClass();
                return new DxfWriter(settings.getExportDestination(), path, settings.dxfDisplayAlt, settings.dxfRealAlt);
            case 2: {
                settings.getClass();
                // The GPX options wrap the settings in a Callback2 with the value 3. Generated
                // descriptions and attachments follow the settings, and OsmUploadFormat turns both
                // off.
                ExportOptions options = new ExportOptions(new Callback2(settings, 3));
                return new GpxWriter(settings.getExportDestination(), path, settings.exportGeneratedDesc, settings.exportAttachments, options);
            }
            case 3:
                settings.getClass();
                // Generated descriptions, KMZ packing and navigation points come from settings,
                // while the two true flags are fixed.
                return new KmlExporter(settings.getExportDestination(), path, settings.exportGeneratedDesc, true, settings.kmlPackAsKMZ, true, settings.kmlInclNavPoints);
            case 4:
                settings.getClass();
                // Ov2 reads nothing from settings but the destination, and the 3 and both false
                // flags are fixed.
                return new BinaryExporter(settings.getExportDestination(), path, 3, false, false);
            default:
                settings.getClass();
                // TCX takes its mode and the attachments flag from settings.
                return new TcxWriter(settings.getExportDestination(), path, settings.tcxMode, settings.exportAttachments);
        }
    }

    @Override
    public final String getExtension() {
        // KML/KMZ reports "kml" even when kmlPackAsKMZ is set.
        switch (this.formatType) {
            case 0:
                return "csv";
            case 1:
                return "dxf";
            case 2:
                return "gpx";
            case 3:
                return "kml";
            case 4:
                return "ov2";
            default:
                return "tcx";
        }
    }
}
