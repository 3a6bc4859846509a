package app.export;

import android.graphics.drawable.Drawable;

import app.export2.ExportPanel;
import app.graphics.DefaultOptions;

import com.dradenia.locus.basic.features.dataExport.DataExportActivity;

/**
 * One export or upload target: the panel it opens, its icon, sort position, zoom limits, display
 * name and kind.
 */
public abstract class ExportFormat {
    public abstract ExportPanel createWriter(DataExportActivity activity);

    public abstract Drawable getIcon(DefaultOptions options);

    public abstract int getSortOrder();

    public abstract int getMinZoom();

    public abstract int getMaxZoom();

    public abstract String getFormatName();

    public abstract int getKind();

    /**
     * Returns true only for EmailCredentials instances.
     */
    public boolean isSpecialFormat() {
        // from its callers: the special kind (EmailCredentials) is a target that this version's
        // closed set of targets (AppHelpers createExporters: the file formats, FIT, the upload
        // services, OSM) does not have, so no target of the base kind is special; ExportType makes
        // Velo Hero special through its override, and DataExporter shows every other result
        return false;
    }
}
