/*
 * Holds the options of one data export and converts them to and from a flat JSON string with
 * json-simple. Both constructors first call initDefaults(), so any option the JSON constructor
 * leaves untouched keeps its default. toJson() writes the same keys that constructor reads, so
 * options survive a round trip. The content to export (waypoints, dates, track) lives in plain
 * fields that are never serialised. formatName() maps an export type code to a display label.
 */
package com.dradenia.locus.data.export.types;

import com.dradenia.locus.settings.AppPreferences;
import com.dradenia.locus.gui.activities.fileBrowser.ExportDirectory;
import com.dradenia.locus.data.io.services.BreadcrumbsActivity;
import com.dradenia.locus.data.io.services.BreadcrumbsBundle;

import java.io.StringWriter;
import java.util.ArrayList;

import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.ParseUtils;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public final class DataExportParams {

    public static enum GpxVersion {
        V10,
        V11
    }

    public int exportType;
    public int exportFormat;
    public ExportDirectory exportDirectory;
    public boolean onlyVisible;
    public boolean shareExported;
    public boolean generateDescription;
    public boolean gpxTrackAsRoute;
    public GpxVersion gpxVersion;
    public boolean kmlPackAsKmz;
    public String gpsiesAuthHash;
    public String gpsiesActivity;
    public boolean gpsiesPublic;
    public BreadcrumbsBundle breadcrumbsBundle;
    public boolean breadcrumbsPublic;
    public BreadcrumbsActivity breadcrumbsActivity = null;
    public String trainingstagebuchSessionId = null;
    public boolean dxfDisplayAlt;
    public boolean dxfRealAlt;
    public String osmTags;
    public String osmDesc;
    public int osmVisibility;

    // objects to process
    public ArrayList waypoints;
    /**
     * These, like waypoints, describe the content rather than options; toJson() and the JSON
     * constructor ignore them, so they must be set again after restoring.
     */
    public long dateFrom;
    public long dateTo;
    public locus.api.objects.extra.l track;

    /**
     * Starts from defaults for the given type; the content fields stay null or zero until set.
     */
    public DataExportParams(int type) {
        this.initDefaults();
        this.exportType = type;
    }

    @SuppressWarnings("unchecked")
    public DataExportParams(String json) {
        this.initDefaults();
        // json-simple's map returns null for keys that are not present, so the string options
        // below end up null when absent.
        JSONObject root = (JSONObject)JSONValue.parse(json);
        exportType = ParseUtils.toInt(root.get("type"));
        exportFormat = ParseUtils.toInt(root.get("exportFormat"));
        // The directory is replaced only when a source is stored; otherwise the default from
        // initDefaults() stays.
        if (root.containsKey("exportDirSource")) {
            exportDirectory = new ExportDirectory(
                    ParseUtils.toInt(root.get("exportDirSource")),
                    (String)root.get("exportDirPath"));
        }
        onlyVisible = ParseUtils.toBoolean(root.get("onlyVis"));
        shareExported = ParseUtils.toBoolean(root.get("shareExported"));
        generateDescription = ParseUtils.toBoolean(root.get("exportGeneratedDesc"));
        gpxTrackAsRoute = ParseUtils.toBoolean(root.get("gpxTrackAsRte"));
        int gpxVersionInt = ParseUtils.toInt(root.get("gpxVersion"));
        // gpxVersion is stored as an enum ordinal; an index at or above the number of versions,
        // e.g. 2, is ignored and the V11 default is kept.
        if (gpxVersionInt < GpxVersion.values().length) {
            gpxVersion = GpxVersion.values()[gpxVersionInt];
        }
        kmlPackAsKmz = ParseUtils.toBoolean(root.get("kmlPackAsKMZ"));
        gpsiesAuthHash = (String)root.get("gpsiesAuthHash");
        gpsiesActivity = (String)root.get("gpsiesActivity");
        gpsiesPublic = ParseUtils.toBoolean(root.get("gpsiesPublic"));
        // The nested bundle object is optional; when absent breadcrumbsBundle stays null as set by
        // initDefaults().
        JSONObject bundle = (JSONObject)root.get("breadcrumbsBundle");
        if (bundle != null) {
            breadcrumbsBundle = new BreadcrumbsBundle();
            breadcrumbsBundle.id = ParseUtils.toInt(bundle.get("id"));
            breadcrumbsBundle.name = (String)bundle.get("name");
            breadcrumbsBundle.description = (String)bundle.get("description");
        }
        breadcrumbsPublic = ParseUtils.toBoolean(root.get("breadcrumbsPublic"));
        // Same optional nested form as the bundle, carrying only id and name.
        JSONObject activity = (JSONObject)root.get("breadcrumbsActivity");
        if (activity != null) {
            breadcrumbsActivity = new BreadcrumbsActivity();
            breadcrumbsActivity.id = ParseUtils.toInt(activity.get("id"));
            breadcrumbsActivity.name = (String)activity.get("name");
        }
        trainingstagebuchSessionId = (String)root.get("trainingstagebuchSessionId");
        dxfDisplayAlt = ParseUtils.toBoolean(root.get("dxfDisplayAlt"));
        dxfRealAlt = ParseUtils.toBoolean(root.get("dxfRealAlt"));
        osmTags = (String)root.get("osmTags");
        osmDesc = (String)root.get("osmDesc");
        osmVisibility = ParseUtils.toInt(root.get("osmVisibility"));
    }

    /**
     * Resets every option so a fresh instance and one restored from JSON start alike.
     */
    private void initDefaults() {
        exportType = 0;
        exportFormat = 0;
        // The default target is source 0 with the absolute path of the app's default directory.
        exportDirectory = new ExportDirectory(
                0,
                FileUtils.getAbsolutePath(AppPreferences.getDefaultDir()));
        onlyVisible = false;
        shareExported = false;
        generateDescription = false;
        gpxTrackAsRoute = false;
        gpxVersion = GpxVersion.V11;
        kmlPackAsKmz = true;
        dxfDisplayAlt = true;
        dxfRealAlt = false;
        gpsiesAuthHash = null;
        gpsiesActivity = null;
        // Both visibility flags come from saved preferences, falling back to true when nothing is
        // saved.
        gpsiesPublic = AppPreferences.getBoolean("KEY_B_GPSIES_PUBLIC", true);
        breadcrumbsBundle = null;
        breadcrumbsPublic = AppPreferences.getBoolean("KEY_B_BREADCRUMBS_PUBLIC", true);
        breadcrumbsActivity = null;
        trainingstagebuchSessionId = null;
        osmTags = null;
        osmDesc = null;
        osmVisibility = 0;
    }

    @SuppressWarnings("unchecked")
    public final String toJson() {
        JSONObject root = new JSONObject();
        root.put("type", exportType);
        root.put("exportFormat", exportFormat);
        // Both directory keys are written only when a directory exists, matching the containsKey
        // check on read.
        if (exportDirectory != null) {
            root.put("exportDirSource", exportDirectory.source);
            root.put("exportDirPath", exportDirectory.path);
        }
        root.put("onlyVis", onlyVisible);
        root.put("shareExported", shareExported);
        root.put("exportGeneratedDesc", generateDescription);
        root.put("gpxTrackAsRte", gpxTrackAsRoute);
        // Stored as an ordinal, so reordering GpxVersion would change the meaning of saved values.
        root.put("gpxVersion", gpxVersion.ordinal());
        root.put("kmlPackAsKMZ", kmlPackAsKmz);
        // Null strings are still put, so the key is present with a JSON null value.
        root.put("gpsiesAuthHash", gpsiesAuthHash);
        root.put("gpsiesActivity", gpsiesActivity);
        root.put("gpsiesPublic", gpsiesPublic);
        // Nested objects are written only when set, which the reader treats as absent.
        if (breadcrumbsBundle != null) {
            JSONObject bundle = new JSONObject();
            bundle.put("id", breadcrumbsBundle.id);
            bundle.put("name", breadcrumbsBundle.name);
            bundle.put("description", breadcrumbsBundle.description);
            root.put("breadcrumbsBundle", bundle);
        }
        root.put("breadcrumbsPublic", breadcrumbsPublic);
        if (breadcrumbsActivity != null) {
            JSONObject activity = new JSONObject();
            activity.put("id", breadcrumbsActivity.id);
            activity.put("name", breadcrumbsActivity.name);
            root.put("breadcrumbsActivity", activity);
        }
        root.put("trainingstagebuchSessionId", trainingstagebuchSessionId);
        root.put("dxfDisplayAlt", dxfDisplayAlt);
        root.put("dxfRealAlt", dxfRealAlt);
        root.put("osmTags", osmTags);
        root.put("osmDesc", osmDesc);
        root.put("osmVisibility", osmVisibility);

        StringWriter out = new StringWriter();
        out.write(root.toString());
        return out.getBuffer().toString();
    }

    /**
     * Codes 0 to 9 each have a label, e.g. 8 gives CSV and 9 gives TCX; any other code gives an
     * empty string.
     */
    public static String formatName(int type) {
        String result = "";
        switch (type) {
            case 0:
                result = "GPX";
                break;
            case 1:
                result = "KML/KMZ";
                break;
            case 8:
                result = "CSV";
                break;
            case 2:
                result = "GPSies";
                break;
            case 3:
                result = "Breadcrumbs";
                break;
            case 4:
                result = "Ride With GPS";
                break;
            case 5:
                result = "Trainingstagebuch.org";
                break;
            case 6:
                result = "DXF";
                break;
            case 7:
                result = "OpenStreetMap";
                break;
            case 9:
                result = "TCX";
                break;
        }
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DataExportParams [");
        sb.append("type: ").append(exportType).append(", ");
        sb.append("wpts: ").append(waypoints).append(", ");
        sb.append("exportFormat: ").append(exportFormat).append(", ");
        sb.append("exportPath: ").append(exportDirectory).append(", ");
        sb.append("onlyVis: ").append(onlyVisible).append(", ");
        sb.append("shareExported: ").append(shareExported).append(", ");
        sb.append("exportGeneratedDesc: ").append(generateDescription).append(", ");
        sb.append("gpxTrackAsRte: ").append(gpxTrackAsRoute).append(", ");
        sb.append("gpxGarminCompa: ").append(gpxVersion).append(", ");
        sb.append("kmlPackAsKMZ: ").append(kmlPackAsKmz).append(", ");
        sb.append("gpsiesAuthHash: ").append(gpsiesAuthHash).append(", ");
        sb.append("gpsiesActivity: ").append(gpsiesActivity).append(", ");
        sb.append("gpsiesPublic: ").append(gpsiesPublic).append(", ");
        sb.append("breadcrumbsBundle: ").append(breadcrumbsBundle).append(", ");
        sb.append("breadcrumbsPublic: ").append(breadcrumbsPublic).append(", ");
        sb.append("breadcrumbsActivity: ").append(breadcrumbsActivity).append(", ");
        sb.append("trainingstagebuchSessionId: ").append(trainingstagebuchSessionId).append(", ");
        sb.append("dxfDisplayAlt: ").append(dxfDisplayAlt).append(", ");
        sb.append("dxfRealAlt: ").append(dxfRealAlt).append(", ");
        sb.append("]");
        return sb.toString();
    }
}
