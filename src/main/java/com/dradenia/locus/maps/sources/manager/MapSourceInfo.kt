package com.dradenia.locus.maps.sources.manager

import app.connectivity.StringUtils
import app.context.ResourceUtils
import app.files2.FileUtils
import org.locationtech.jts.geom.Geometry
import app.jobs.MapManager
import app.map.codec.MultiFileMap
import app.map.codec.OfflineSqliteMap
import app.dispatch2.FileMap
import app.util5.ObjectReader
import app.util5.ObjectWriter
import locus.api.objects.Storable
import geometry.GeometryUtils
import java.io.IOException

/**
 * Object completely cover information about available map file.
 */
class MapSourceInfo : Storable {

    /**
     * Base map format.
     */
    @JvmField
    var mapFormat: Int = 0

    /**
     * Unique identifier key representing map.
     */
    var id: String = ""

    /**
     * Map title.
     */
    @JvmField
    var title: String = ""

    /**
     * Readable path representing data source.
     */
    var dataPath: String = ""

    /**
     * Readable path from which source was imported.
     */
    @JvmField
    var filePath: String = ""

    /**
     * Length of original source (in bytes).
     */
    var lengthBytes: Long = 0L

    /**
     * Map bounds.
     */
    lateinit var coverage: Geometry

    /**
     * Drawable resource or path for display.
     */
    var sourceKey: Any? = null

    /**
     * First set of flags.
     */
    @JvmField
    var flagsA: Int = 0

    /**
     * Second set of flags.
     */
    var flagsB: Int = 0

    /**
     * List of sortable layers.
     */
    @JvmField
    val layers = ArrayList<MapSourceLayerInfo>()

    /**
     * List of additional properties for some specific sources.
     */
    val properties = HashMap<String, String>()

    constructor()

    /**
     * Construct this item from given [FileMap] instance.
     */
    @Throws(IOException::class)
    constructor(source: FileMap) : this() {
        // basic properties
        mapFormat = source.tileSize
        id = source.mapKey
        title = source.title
        if (source is MultiFileMap) {
            dataPath = source.description
        }
        // canonicalPath can throw IOException, hence the constructor's @Throws.
        filePath = source.file.canonicalPath
        lengthBytes = source.getFileSize()

        // preview
        sourceKey = source.getPreviewFile().let {
            // When the preview file is missing, the source type is stored instead of a path.
            if (FileUtils.exists5(it)) {
                it.canonicalPath
            } else {
                source.getSourceType()
            }
        }

        // other properties
        flagsA = source.descriptionText.mapId
        flagsB = source.descriptionText.providerType

        // for Offline maps
        if (source is OfflineSqliteMap) {
            properties["loSource"] = source.mapType.name
            val mapVersion = MapManager.getMapsForgeVersion(source.file)
            // Empty string when no Mapsforge version is found, since properties hold no nulls.
            properties["loMapVer"] = mapVersion?.name ?: ""
            properties["loMapValid"] = if (source.isRenderReady) "1" else "0"
            properties["loAddressVer"] = source.addressDbVersion.toString()
            properties["loPoiVer"] = source.poiDbVersion.toString()
        }

        // prepare area names
        source.group?.let {
            // Blank area names are left out, so getProperty gives "" for them just as for absent
            // keys.
            if (!it.isNullOrBlank()) {
                properties["areaPrim"] = it
            }
        }
        source.subtitle?.let {
            if (!it.isNullOrBlank()) {
                properties["areaSec"] = it
            }
        }
        source.parentGroup?.let {
            if (!it.isNullOrBlank()) {
                properties["areaReg"] = it
            }
        }

        // prepare coverage
        coverage = source.coverage!!.copy()

        // prepare layers
        val layersSorted = source.zoomLevels
        // index keeps each level's position in source.zoomLevels, because the sort below reorders
        // layers by scale factor.
        for (i in layersSorted.indices) {
            val layer = layersSorted[i]
            layers.add(MapSourceLayerInfo().apply {
                scaleFactor = layer.zoom
                layerName = layer.config.name
                index = i
            })
        }

        // sort layers
        layers.sortWith(compareBy { it.scaleFactor })
    }

    /**
     * Try to get property by given `key`. In case item is not available empty string is
     * returned.
     *
     * @param key key to be searched
     */
    fun getProperty(key: String): String {
        // Missing keys give "" instead of null.
        return properties[key] ?: ""
    }

    override fun getVersion(): Int {
        return 8
    }

    /**
     * Fields must be read in exactly the order writeObject writes them, since the stream carries
     * no field names.
     */
    override fun readObject(version: Int, reader: ObjectReader) {
        mapFormat = reader.readInt()
        id = reader.readString()
        title = reader.readString()
        dataPath = reader.readString()

        // drawable resource
        reader.readString().let {
            // sourceKey is stored as two strings: a drawable resource name, then a path. A
            // non-empty name is mapped back to an Int id.
            if (StringUtils.isNotEmpty(it)) {
                sourceKey = ResourceUtils.getDrawableId(it)
            }
        }
        // simple path
        reader.readString().let {
            // This is read after the resource name, so a non-empty path wins if both are set.
            if (StringUtils.isNotEmpty(it)) {
                sourceKey = it
            }
        }

        // file path
        filePath = reader.readString()
        lengthBytes = reader.readLong()

        // read map coverage
        coverage = GeometryUtils.INSTANCE.fromWkb(reader.readBytes(reader.readInt()))

        // read flags
        flagsA = reader.readInt()
        flagsB = reader.readInt()

        // read layers
        layers.addAll(reader.readListStorable(MapSourceLayerInfo::class.java))

        // read properties
        properties.clear()
        (0 until reader.readInt()).forEach {
            // Kotlin evaluates the key argument before the value, so the key is read first, as
            // written.
            properties[reader.readString()] = reader.readString()
        }
    }

    override fun writeObject(writer: ObjectWriter) {
        writer.writeInt(mapFormat)
        writer.writeString(id)
        writer.writeString(title)
        writer.writeString(dataPath)

        // drawable resource / simple path
        when (sourceKey) {
            is Int -> {
                // An Int key is written as its resource name; readObject turns the name back into
                // an id.
                writer.writeString(ResourceUtils.getResourceName(sourceKey as Int))
                writer.writeString("")
            }
            is String -> {
                writer.writeString("")
                writer.writeString(sourceKey as String)
            }
            else -> {
                // Any other key writes two empty strings, so it reads back as null.
                writer.writeString("")
                writer.writeString("")
            }
        }
        writer.writeString(filePath)
        writer.writeLong(lengthBytes)

        // write coverage
        val coverageWkb = GeometryUtils.toWkb(coverage)
        // The coverage is written as a length-prefixed WKB blob at the position where readObject
        // reads the bounding box.
        writer.writeInt(coverageWkb.size)
        writer.writeBytes(coverageWkb)

        // write flags
        writer.writeInt(flagsA)
        writer.writeInt(flagsB)

        // write layers
        writer.writeListStorable(layers)

        // write properties
        writer.writeInt(properties.size)
        // The entry count comes first, then the key and value pairs, matching the read loop.
        for (key in properties.keys) {
            writer.writeString(key)
            writer.writeString(properties[key])
        }
    }

    override fun toString(): String {
        return "MapSourceInfo [mapFormat: $mapFormat, title: $title, filePath: $filePath]"
    }
}
