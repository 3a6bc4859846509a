package app.vector.reader

import mapfile.MapFileInfo
import mapfile.MapFileInfoBuilder
import mapfile.OptionalFields
import org.mapsforge.map.reader.MapFile
import java.io.File

/**
 * An offline vector map file (Mapsforge binary format) opened for reading: mapsforge's [MapFile],
 * with its header given as the project's [MapFileInfo].
 *
 * @param language preferred language of names, or null for the map's default
 */
class VectorMapFile(file: File, language: String?) {

    /** The open map file. */
    val mapFile: MapFile = MapFile(file, language)

    /** Header of the map file. */
    val header: Header = Header(mapFile.mapFileInfo)

    /** Closes the map file. */
    fun close() {
        mapFile.close()
    }

    /** The header read from the file; [info] holds its values. */
    class Header(source: org.mapsforge.map.reader.header.MapFileInfo) {

        /** The header's values in the project's form. */
        val info: MapFileInfo

        init {
            // header flags of the Mapsforge format, which OptionalFields reads back
            var flags = 0
            if (source.debugFile) flags = flags or 0x80
            if (source.startPosition != null) flags = flags or 0x40
            if (source.startZoomLevel != null) flags = flags or 0x20
            if (source.languagesPreference != null) flags = flags or 0x10
            if (source.comment != null) flags = flags or 0x08
            if (source.createdBy != null) flags = flags or 0x04
            val optional = OptionalFields(flags.toByte())
            optional.comment = source.comment
            optional.createdBy = source.createdBy
            optional.languagePreference = source.languagesPreference
            optional.startPosition = source.startPosition
            optional.startZoomLevel = source.startZoomLevel
            val builder = MapFileInfoBuilder()
            builder.boundingBox = source.boundingBox
            builder.fileVersion = source.fileVersion
            builder.mapDate = source.mapDate
            builder.optionalFields = optional
            builder.poiTags = source.poiTags
            builder.projectionName = source.projectionName
            builder.wayTags = source.wayTags
            info = MapFileInfo(builder)
        }
    }
}
