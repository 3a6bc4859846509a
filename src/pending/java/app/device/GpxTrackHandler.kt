/*
 * Reads the child tags of one activity element (kind 0) or course element (any other kind) for
 * GpxTrackParser. Each track element goes to owner.parseTracks, which fills and returns the
 * session kept in currentTrack, while notes or name gives the title. On the closing activity or
 * course tag, the track is named and passed to owner.sink with owner.context. Course tracks first
 * have their points matched to the track.
 */
package app.device

import app.xml.XmlElementHandler
import app.xml.XmlReader
import app.track2.ElmeVio
import courses.CoursePointHandler
import tracks.matchPointsToTrack

class GpxTrackHandler constructor(
    private val owner: GpxTrackParser,
    private val kind: Int
) : XmlElementHandler {

    private var currentTrack: ElmeVio? = null
    private var trackName = ""

    override fun onOpen() {
    }

    override fun onStartTag(reader: XmlReader, name: String): Boolean {
        // Only courses read coursePoint tags and take their title from a name tag. Activities take
        // it from notes.
        when (kind) {
            0 -> when {
                // track name
                name.equals("notes", true) -> {
                    trackName = owner.parser.readText()
                }
                name.equals("lap", true) -> {

                }
                // parse the track
                name.equals("track", true) -> currentTrack = owner.parseTracks(owner.parser, currentTrack)
                // unknown tag
                else -> owner.parser.logUnknownTag(name)
            }

            else -> when {
                name.equals("coursePoint", true) -> owner.parser.parseElements(
                    CoursePointHandler(
                        owner,
                        currentTrack
                    )
                )
                name.equals("lap", true) -> {}
                name.equals("name", true) -> {
                    // read new name
                    trackName = reader.readText()
                }

                // parse the track
                name.equals("track", true) -> {
                    // parseTracks returns null when the track has no points, so an empty track
                    // element also drops a track passed in from before.
                    currentTrack = owner.parseTracks(owner.parser, currentTrack)
                }

                // unknown tag
                else -> reader.logUnknownTag(name)
            }
        }
        return true
    }

    override fun onEndTag(reader: XmlReader, name: String): Boolean {
        return when(kind) {
            0 -> when {
                name.equals("activity", true) -> {
                    // currentTrack is null when no track produced points, and then nothing is
                    // imported.
                    currentTrack?.let { editor ->
                        editor.t.b = trackName // set parsed name
                        owner.sink!!.addTrackImport2(editor.t, owner.context)
                    }
                    false
                }

                else -> true
            }
            else ->  when {
                name.equals("course", true) -> {
                    currentTrack?.let { editor ->
                        editor.t.b = trackName // set parsed name
                        // match points to track
                        editor.matchPointsToTrack()
                        owner.sink!!.addTrackImport2(editor.t, owner.context)
                    }
                    false
                }

                else -> true
            }
        }
    }
}
