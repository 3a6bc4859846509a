/*
 * Uploads a track to OpenStreetMap as a GPX trace. upload first writes the track to a GPX 1.1 file
 * in the export cache through a TypedExportFormat of type 2. If that file exists, it hands the
 * file, with tags and visibility read from the caller's settings, to an OsmGpxUploadTask run by
 * the single OsmOAuthProvider instance. The outcome comes back as the text "true" or "false", and
 * any exception inside the try block is logged and reported as "false".
 */
package app.export;

import android.graphics.drawable.Drawable;

import app.common.AppUtils;
import app.compass.calibration.DeviceUtils;
import app.dialog.BaseDrawerActivity;
import app.export2.ExportPanel;
import app.export2.SimpleExportPanel;
import app.export3.TrackExporter;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.osm.OsmGpxUploadTask;
import app.osm.OsmOAuthProvider;
import app.picker.StoragePaths;
import app.prefs2.GpxVersion;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.dataExport.DataExportActivity;

import export.ExportSettings;

import kotlin.collections.EmptyList;

import java.io.File;

import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

public final class OsmUploadFormat extends UploadFormat {
    @Override
    public final ExportPanel createWriter(DataExportActivity dataExportActivity) {
        ExportPanel simpleExportPanel = new SimpleExportPanel(0);
        simpleExportPanel.activity = dataExportActivity;
        return simpleExportPanel;
    }

    @Override
    public final Drawable getIcon(DefaultOptions defaultOptions) {
        defaultOptions.getClass();
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.iconResId = -1;
        Integer num = Integer.valueOf(R.drawable.ic_logo_osm);
        // The builder draws the OSM logo drawable with the given options.
        iconBuilder.iconResId = num != null ? num.intValue() : R.drawable.var_empty;
        iconBuilder.options = defaultOptions;
        return iconBuilder.buildDrawable();
    }

    @Override
    public final int getSortOrder() {
        return 7;
    }

    @Override
    public final int getMinZoom() {
        return 0;
    }

    @Override
    public final int getMaxZoom() {
        // The zoom range is 0 to 1, while the file formats reach Integer.MAX_VALUE.
        return 1;
    }

    @Override
    public final String getFormatName() {
        return "OpenStreetMap";
    }

    @Override
    public final String upload(BaseDrawerActivity context, Track track, String fileName, ExportSettings settings) {
        // A null fileName or settings throws a NullPointerException here, outside the try block,
        // so it reaches the caller instead of being logged.
        fileName.getClass();
        settings.getClass();
        boolean uploaded = false;
        try {
            // Write the track into a temporary GPX file first
            GpxVersion gpxVersion = GpxVersion.V11;
            // A fresh ExportSettings drives the temporary file, so the caller's settings are read
            // only for tags, visibility and the log message. Generated descriptions and
            // attachments are switched off.
            ExportSettings exportSettings = new ExportSettings();
            exportSettings.exportDestination = DeviceUtils.createFileInfo(AppUtils.getDirCache(StoragePaths.EXPORT_CACHE));
            exportSettings.exportGeneratedDesc = false;
            exportSettings.gpxVersion = gpxVersion;
            exportSettings.exportAttachments = false;
            // Type 2 selects the GPX writer, and the same object is stored as the settings' export
            // format.
            FileExport exportFormat = new TypedExportFormat(2);
            exportSettings.exportFormat = exportFormat;
            TrackExporter exporter = exportFormat.getFileExport2(fileName, exportSettings, EmptyList.INSTANCE);
            FileExport.exportTrack2(track, exporter, exportSettings);
            String path = exporter.finishExport();
            // finishExport yields the written path. An empty path or a missing file skips the
            // upload and leaves uploaded false.
            if (path.length() != 0) {
                File file = new File(path);
                if (file.exists()) {
                    // The provider is created lazily with double-checked locking. instance is read
                    // again inside the lock, so a thread that waited reuses the provider the first
                    // thread stored.
                    OsmOAuthProvider provider = OsmOAuthProvider.instance;
                    if (provider == null) {
                        synchronized ("OsmHandler") {
                            provider = OsmOAuthProvider.instance;
                            if (provider == null) {
                                provider = new OsmOAuthProvider();
                                OsmOAuthProvider.instance = provider;
                            }
                        }
                    }
                    String tags = (String) settings.getParameter("", "osmTags");
                    int visibilityType = ((Number) settings.getParameter(0, "osmVisibility")).intValue();
                    // Map the stored visibility option to the OSM GPX visibility value
                    String visibility = visibilityType != 1 ? visibilityType != 2 ? visibilityType != 3 ? "identifiable" : "private" : "trackable"
                            : "public";
                    // The task gets a one-element array, and its entry is read once execute
                    // returns. It stays false unless the task sets it.
                    boolean[] result = {false};
                    provider.execute(new OsmGpxUploadTask(file, fileName, tags, visibility, provider, result), 1);
                    uploaded = result[0];
                }
            }
        } catch (Exception e) {
            // The error is logged under CORE only when that category's minimum priority is 6 or
            // lower, through Logger.delegate or through LoggerDefault when no delegate is set.
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.priority <= 6) {
                ILogger logger = Logger.delegate;
                (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.tag(category, null), "uploadTrack(" + track + ", " + settings + ")", e);
            }
        }
        // The caller receives "true" or "false", not a path or a message.
        return Boolean.toString(uploaded);
    }
}
