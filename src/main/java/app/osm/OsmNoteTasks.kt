package app.osm

import app.context.ResourceUtils
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.progress.TaskContext
import geometry.model.TreeVisitor
import locus.api.objects.extra.Location
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import weltatra.android.locus.R

/**
 * The OSM API 0.6 notes calls of the notes dialog (OsmNotesDialog's send button), run by
 * ProgressDialogFragment: the request goes out through [OsmNotesHelper.sendRequest], which signs
 * it with the user's OSM token when there is one and reports the answer with a toast.
 */
private const val NOTES_URL = "https://api.openstreetmap.org/api/0.6/notes"

private fun postRequest(url: HttpUrl): Request =
    Request.Builder().url(url).post(ByteArray(0).toRequestBody(null)).build()

/** Repaints the map, so the notes layer draws again once the note is sent. */
private fun repaintNotes() {
    (MapContent.currentInstance ?: LocusUtils.getMapState()).repaintView()
}

/** Adds [text] as a comment to the OSM note [noteId] (POST notes/{id}/comment?text=...). */
class OsmNoteCommentTask(private val noteId: String?, private val text: CharSequence) : TreeVisitor(0) {

    override fun getLabel(): CharSequence = ResourceUtils.getStringRes(R.string.comment_note)

    override fun visit(taskContext: TaskContext) {
        val url = "$NOTES_URL/${noteId.orEmpty()}/comment".toHttpUrl().newBuilder()
            .addQueryParameter("text", text.toString())
            .build()
        OsmNotesHelper.sendRequest(postRequest(url))
    }

    override fun finish() {
        repaintNotes()
    }
}

/** Creates a new OSM note with [text] at [location] (POST notes?lat=...&lon=...&text=...). */
class OsmNoteCreateTask(private val text: CharSequence, private val location: Location) : TreeVisitor(0) {

    override fun getLabel(): CharSequence = ResourceUtils.getStringRes(R.string.osm_notes)

    override fun visit(taskContext: TaskContext) {
        val url = NOTES_URL.toHttpUrl().newBuilder()
            .addQueryParameter("lat", location.latitude.toString())
            .addQueryParameter("lon", location.longitude.toString())
            .addQueryParameter("text", text.toString())
            .build()
        OsmNotesHelper.sendRequest(postRequest(url))
    }

    override fun finish() {
        repaintNotes()
    }
}
