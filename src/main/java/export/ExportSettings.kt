package export

import app.common.AppUtils
import app.documents.documentToItem
import app.export.ExportFormat
import app.filebrowser.model.FileEntry
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.picker.StoragePaths
import app.prefs2.AppConstants.defaultStyle as DEF_STYLE
import app.prefs2.FitMode
import app.prefs2.GpxVersion
import app.prefs2.TcxMode
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import app.config.ConfigFactory
import helpers.AppHelpers
import files.toTypeItem
import java.io.File
import java.io.StringWriter
import json.JsonWriterConfig
import json.JsonObject
import parser.JsonParser

/**
 * Export settings definition.
 */
class ExportSettings {


    // ENUM-TYPE PARAMS

    /**
     * Target format for export function.
     */
    @JvmField
    var exportFormat: ExportFormat = AppHelpers.createExporters()[0]

    /**
     * Object destination
     */
    @JvmField
    var exportDestination: FileEntry = Prefs.getDirectoryT().getDirectory().documentToItem()

    // BOOL PARAMS

    /**
     * Include attachments (pictures, other files).
     */
    @JvmField
    var exportAttachments = true

    /**
     * Parameter that determine whether export function should show result at the end.
     */
    var showResult = true


    /**
     * Flag that determine whether exported data should be passed to some chooser for sharing.
     */
    var shareExported = false

    /**
     * Flag for adding generated description or not.
     */
    @JvmField
    var exportGeneratedDesc = false

    /**
     * Tracks in single file, nothing as diff files. Common parameters.
     */
    var tracksInSingleFile = false


    // KML SPECIFIC

    /**
     * Parameter for exporting KML as zipped.
     */
    @JvmField
    var kmlPackAsKMZ = true

    /**
     * Include navigation points or not.
     */
    @JvmField
    var kmlInclNavPoints = true


    // GPX SPECIFIC

    /**
     * GPX file version.
     */
    @JvmField
    var gpxVersion = DEF_STYLE

    /**
     * Inserts a route-type (rte) version of a track to export.
     */
    var gpxTrackAsRte: Boolean = false

    /**
     * Include navigation points or not.
     */
    var gpxInclNavPoints: Boolean = true


    // TCX SPECIFIC

    /**
     * Defines how TCX export will look like.
     */
    @JvmField
    var tcxMode: TcxMode = TcxMode.COURSE


    // FIT SPECIFIC

    /**
     * Specified how FIT export will look like.
     */
    @JvmField
    var fitMode: FitMode = FitMode.COURSE


    // DXF SPECIFIC

    /**
     * Display DXF altitude instead of latitude/Longitude.
     */
    @JvmField
    var dxfDisplayAlt = true

    /**
     * Flag that will export DXF point real 3D position.
     */
    @JvmField
    var dxfRealAlt = false


    // MAP OBJECTS

    /**
     * List of text parameters that are not visible directly.
     */
    private val stringParams = HashMap<String, String>()

    /**
     * List of special parameters that are not visible directly.
     */
    private val intParams = HashMap<String, Int>()

    /**
     * List of advance parameters that are not visible directly.
     */
    private val boolParams = HashMap<String, Boolean>()


    /**
     * Get proper <b>export destination</b> for this moment. If [shareExported] is checked,
     * export destination will be cache directory.
     *
     * @return proper export destination directory
     */
    fun getExportDestination(): FileEntry {
        // check if we are supposed to share content
        return if (shareExported) {
            // While sharing, the stored exportDestination is bypassed but kept unchanged, and
            // toJson still saves it.
            AppUtils.getDirCache2(StoragePaths.shareCache).toTypeItem()
        } else exportDestination
    }

    /**
     * Request a parameter.
     *
     * @param key          parameter name, always as [String]
     * @param defaultValue default value that is provided
     * @return parameter value or default value
     */
    fun getParameter(defaultValue: Any?, key: String): Any? {
        // check parameter
        LocusUtils.checkKeyNotEmpty(key)

        // try to find parameter value
        if (defaultValue is Boolean) {
            // The runtime type of defaultValue picks the map, so a key stored under another type
            // is not found. A null default, or one of any other type, is returned without a
            // lookup.
            val value = boolParams[key]
            if (value != null) {
                return value
            }
        } else if (defaultValue is Int) {
            val value = intParams[key]
            if (value != null) {
                return value
            }
        } else if (defaultValue is String) {
            val value = stringParams[key]
            // A stored empty string counts as absent, so the default is returned instead.
            if (value != null && value != "") {
                return value
            }
        }

        // value not found
        return defaultValue
    }

    val isStravaCommute: Boolean
        /**
         * Returns whether export will use Strava commute flag.
         *
         * @return if export will use strava commute flag, default `false`
         */
        get() {
            val prim = PaidStorage.prim
            // A per-export "stravaCommute" boolean parameter overrides the app preference, which
            // only serves as the default.
            return getParameter(prim.getPref(false, "KEY_B_STRAVA_COMMUTE"), "stravaCommute") as Boolean
        }

    val isStravaPreserveAltitude: Boolean
        /**
         * Returns whether export will use Strava activity preserve altitude flag.
         *
         * @return if export will use strava activity preserve altitude flag, default `false`
         */
        get() {
            val prim = PaidStorage.prim
            // Same rule as isStravaCommute, using the "stravaPreserveAltitude" parameter.
            return getParameter(prim.getPref(false, "KEY_B_STRAVA_PRESERVE_ALTITUDE"), "stravaPreserveAltitude") as Boolean
        }


    /**
     * Load parameters from given JSON object.
     *
     * @param json JSON string
     */
    fun load(json: String?) {
        // Null or empty input leaves every field and parameter map unchanged. A null json shows as
        // "null" in the warning.
        if (json == null || json.isEmpty()) {
            // no data to load
            if (LogCategory.DEFAULT.minPriority.value <= 5) {
                val externalLogger = Logger.instance ?: LoggerDefault
                val tag = Logger.buildTag(LogCategory.DEFAULT, null)
                val sb = StringBuilder("load(")
                sb.append(json)
                sb.append("), cannot read empty JSON object")
                externalLogger.warn(tag, sb.toString(), null)
            }
            return
        }

        // create JSON object from given string
        val map = JsonParser.parse(-8193, json) ?: JsonObject()

        // ENUM-TYPE

        // find export type
        exportFormat = AppHelpers.findExportType(
            ConfigFactory.getInt(
                map,
                "exportFormat",
                exportFormat.getSortOrder()
            )
        ) ?: exportFormat
        // These two keys are read first, and a later exportStorageEntry replaces the result, so it
        // wins when both are present. Source 1 keeps the path as id and title without resolving it
        // as a File. toJson never writes these keys.
        if (map.containsKey("exportDirSource")) {
            val dirSource = ConfigFactory.getInt(map, "exportDirSource", 0)
            val dirPath = ConfigFactory.getString(map, "exportDirPath", "")
            if (dirSource == 1) {
                // entry defined directly by its stored path
                val tie = FileEntry(1, null)
                tie.id = dirPath
                tie.title = dirPath
                exportDestination = tie
            } else {
                exportDestination = File(dirPath).toTypeItem()
            }
        }
        if (map.containsKey("exportStorageEntry")) {
            val entry = ConfigFactory.getJsonObject(
                map,
                "exportStorageEntry"
            )
            // A missing or non-object entry keeps the previous destination.
            if (entry != null) {
                exportDestination = AppUtils.entryFromJson(entry)
            }
        }

        // load common default flags
        shareExported = ConfigFactory.getBoolean(map, "shareExported", shareExported)
        exportGeneratedDesc = ConfigFactory.getBoolean(map, "exportGeneratedDesc", exportGeneratedDesc)
        if (map.containsKey("exportAttachments")) {
            exportAttachments = ConfigFactory.getBoolean(map, "exportAttachments", exportAttachments)
        }
        tracksInSingleFile = ConfigFactory.getBoolean(map, "tracksInSingleFile", tracksInSingleFile)
        showResult = ConfigFactory.getBoolean(map, "showResult", showResult)

        // load DXF specific flags
        dxfDisplayAlt = ConfigFactory.getBoolean(map, "dxfDisplayAlt", dxfDisplayAlt)
        dxfRealAlt = ConfigFactory.getBoolean(map, "dxfRealAlt", dxfRealAlt)

        // load FIT specific flags
        run {
            // load and adjust value
            //   check proper index
            val style = ConfigFactory.getInt(
                map,
                "fitMode",
                1
            )
            // Modes are stored by ordinal, so reordering FitMode entries changes what saved
            // settings mean. An index past the end keeps the current mode.
            if (style < FitMode.entries.size) {
                fitMode = FitMode.entries.toTypedArray()[style]
            }
        }

        // load GPX specific flags
        gpxTrackAsRte = ConfigFactory.getBoolean(map, "gpxTrackAsRte", gpxTrackAsRte)
        run {
            // load and adjust value
            //   check proper index
            val style = ConfigFactory.getInt(
                map,
                "gpxVersion",
                0
            )
            if (style < GpxVersion.entries.size) {
                // Stored by ordinal, like fitMode; an index past the end keeps the current
                // version.
                gpxVersion = GpxVersion.entries.toTypedArray()[style]
            }
        }
        // load GPX specific flags
        gpxInclNavPoints = ConfigFactory.getBoolean(map, "gpxInclNavPoints", gpxInclNavPoints)

        // load KML specific flags
        kmlPackAsKMZ = ConfigFactory.getBoolean(map, "kmlPackAsKMZ", kmlPackAsKMZ)
        kmlInclNavPoints = ConfigFactory.getBoolean(map, "kmlInclNavPoints", kmlInclNavPoints)

        // load TCX specific flags
        run {
            val style = ConfigFactory.getInt(
                map,
                "tcxMode",
                1
            )
            if (style < TcxMode.entries.size) {
                // Same ordinal rule: an index past the end keeps the current tcxMode.
                tcxMode = TcxMode.entries.toTypedArray()[style]
            }
        }

        // process all parameters
        for (k in map.keys.filterIsInstance<String>()) {
            // Every key is copied, including the named fields above, and the maps are not cleared
            // first, so entries from earlier loads stay. Null values are skipped.
            val o = map[k]
            if (o != null) {
                // advance parameters
                if (o is String) {
                    stringParams.put(k, o)
                } else if (o is Int) {
                    intParams.put(k, (o).toInt())
                } else if (o is Boolean) {
                    boolParams.put(k, (o as Boolean?)!!)
                } else {
                    // Values of other types, such as the exportStorageEntry object, are logged and
                    // not stored.
                    if (LogCategory.DEFAULT.minPriority.value <= 5) {
                        val externalLogger2 = Logger.instance ?: LoggerDefault
                        val tag2 = Logger.buildTag(LogCategory.DEFAULT, null)
                        val sb2 = StringBuilder("Unknown type:")
                        sb2.append(k)
                        sb2.append(", ")
                        sb2.append(o)
                        externalLogger2.warn(tag2, sb2.toString(), null)
                    }
                }
            }
        }
    }

    /**
     * Set a parameter.
     *
     * @param key   parameter key name, always as [String]
     * @param value parameter value
     */
    fun setParameter(value: Any?, key: String) {
        // check parameter
        LocusUtils.checkKeyNotEmpty(key)

        // set value by its type
        if (value is Boolean) {
            // One key may end up in several maps if it is set with different value types.
            boolParams.put(key, (value as Boolean?)!!)
        } else if (value is Int) {
            intParams.put(key, (value).toInt())
        } else if (value is String) {
            stringParams.put(key, value)
        } else {
            // Null or unsupported values leave any existing entry for the key untouched.
            if (LogCategory.DEFAULT.minPriority.value <= 5) {
                val externalLogger = Logger.instance ?: LoggerDefault
                val tag = Logger.buildTag(LogCategory.DEFAULT, null)
                val sb = StringBuilder("setParameter(")
                sb.append(key)
                sb.append(", ")
                sb.append(value)
                sb.append("), unsupported type")
                externalLogger.warn(tag, sb.toString(), null)
            }
        }
    }

    /**
     * [setParameter] under the name the Runalyze export page (Java) calls.
     */
    fun setParameter2(value: Any?, key: String) {
        setParameter(value, key)
    }

    /**
     * Return in-depth copy of this object as JSON string.
     *
     * @return in-depth copy as JSON string
     */
    fun toJson(): String {
        // Feeding the output back into load restores the named fields and adds their keys to the
        // parameter maps.
        val map = JsonObject()

        // ENUM-TYPE
        map.put("exportFormat", exportFormat.getSortOrder())
        // The destination is saved only in this form, and it is saved even while shareExported is
        // on.
        map.put("exportStorageEntry", exportDestination.toMap(true))

        // store common default flags
        map.put("shareExported", shareExported)
        map.put("exportGeneratedDesc", exportGeneratedDesc)
        map.put("exportAttachments", exportAttachments)
        map.put("tracksInSingleFile", tracksInSingleFile)
        map.put("showResult", showResult)

        // store DXF specific flags
        map.put("dxfDisplayAlt", dxfDisplayAlt)
        map.put("dxfRealAlt", dxfRealAlt)

        // store FIT specific flags
        map.put("fitMode", fitMode.ordinal)

        // store GPX specific flags
        map.put("gpxTrackAsRte", gpxTrackAsRte)
        // Enum fields are saved as ordinals, which load reads back by index.
        map.put("gpxVersion", gpxVersion.ordinal)
        // store GPX specific flags
        map.put("gpxInclNavPoints", gpxInclNavPoints)

        // store KML specific flags
        map.put("kmlPackAsKMZ", kmlPackAsKMZ)
        map.put("kmlInclNavPoints", kmlInclNavPoints)

        // store TCX specific flags
        map.put("tcxMode", tcxMode.ordinal)

        // store all additional parameters
        for (s in stringParams.keys) {
            // Parameters are written after the named fields, so a parameter with the same key
            // replaces that field's value.
            map.put(s, stringParams[s])
        }
        for (s in intParams.keys) {
            map.put(s, intParams[s])
        }
        // Booleans go last, so they win over int or string parameters that share a key.
        for (s in boolParams.keys) {
            map.put(s, boolParams[s])
        }

        // generate result
        val writer = StringWriter().apply {
            write(JsonObject.toJsonString(map, JsonWriterConfig.DEFAULT))
        }
        return writer.toString()
    }
}
