package app.device

import app.dispatch6.ActionDispatcher
import app.importer.ImportStats
import app.importer2.BaseImporter
import app.locus.intents.IntentApiHelper
import app.platform.StateHolder
import app.track2.ElmeVio
import app.xml.XmlReader
import app.kml.KmlParseContext as q70_2
import geodata.createTrackSession
import java.io.File
import locus.api.objects.geoData.Track
import app.handlers.MultiTypeHandler
import org.xmlpull.v1.XmlPullParser

class GpxTrackParser : IntentApiHelper() {

    lateinit var parser: XmlReader
    var context: q70_2? = null
    var sink: BaseImporter? = null

    var depth: Short = 0
    var elapsed: Long = 0

    override fun getFormat(): FileEncoding {
        return FileEncoding.XML
    }

    /**
     * Parse content of a track element.
     *
     * @param reader our parser, currently on track level
     * @param initTrack track to be filled, or null, if you want to create new object
     * @return current track, that will be null in case there is no parsed content
     */
    fun parseTracks(reader: XmlReader, initTrack: ElmeVio?): ElmeVio? {
        // init current track
        val track = initTrack ?: Track().apply {
            c = 0
        }.createTrackSession(null) // parse track pts
        initTrack?.startNewSegment()

        // parse content
        track.t.let {
            // read all trkpt elements
            reader.parseElements(
                MultiTypeHandler(
                    4,
                    this,
                    track
                )
            )
        }
        // A track without points gives null, so empty elements are never imported. A continued
        // track keeps its earlier points and is still returned.
        return if (track.t.G0.size > 0) {
            track
        } else null   // OK, not parsed track will not be accepted
    }

    /**
     * This pass only counts each track start tag as one file in the stats, matched ignoring case.
     * End tags are read but not used.
     */
    override fun onResult(stats: ImportStats, path: String) {
        // create new parser
        val reader = XmlReader(File(path))

        // set namespace
        reader.addPrefix("kml")

        // parse all tags
        var type: Int
        try {
        while (true) {
            // read stream
            type = reader.nextToken()
            if (type == XmlPullParser.END_DOCUMENT) {
                break
            } else if (type == XmlPullParser.START_TAG) {
                // check name of tag
                val name = reader.name
                if (name.equals("track", true)) {
                    stats.addFiles(1)
                }
            } else if (type == XmlPullParser.END_TAG) {
                val name = reader.name
            }
        }
        } finally {
            reader.closeInput()
        }
    }

    override fun parseFileContent(
        config: q70_2,
        importer: BaseImporter
    ): String? {

        // get parser
        this.parser = config.e as XmlReader
        // Parser, context and sink are stored first, because the handlers read them back through
        // this instance.
        this.context = config
        this.sink = importer

        while (true) {
            // read stream
            val type = parser.nextToken()
            if (type == XmlPullParser.END_DOCUMENT) {
                break
            }
            // Only start tags are checked. Children of unknown tags are still visited, because the
            // token loop continues through them.
            if (type != XmlPullParser.START_TAG) {
                continue
            }

            // get name of tag
            val name = parser.name
            // handle known tags
            when {
                name.equals("courses", true) -> parser.parseElements(
                    ActionDispatcher(
                        this,
                        4
                    )
                )
                name.equals("activities", true) -> parser.parseElements(
                    StateHolder(this, 27)
                )

                // unknown tag
                else -> {
                }
            }
        }

        // Always returns null.
        return null
    }
}
