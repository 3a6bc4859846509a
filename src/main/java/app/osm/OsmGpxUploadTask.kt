package app.osm

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Uploads a GPX [file] to the OSM API as a new GPS trace (API 0.6 "gpx/create": the file, its
 * description, tags and visibility), signed with [provider]'s access token. result[0] tells
 * whether OSM accepted the trace. Returns false only when OSM rejected the token (HTTP 401), so
 * that [OsmOAuthProvider.execute] refreshes it and runs the upload again.
 */
class OsmGpxUploadTask(
    private val file: File,
    private val name: String,
    private val tags: String,
    private val visibility: String,
    private val provider: OsmOAuthProvider,
    private val result: BooleanArray
) : () -> Boolean {

    override fun invoke(): Boolean {
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody("application/gpx+xml".toMediaType()))
            .addFormDataPart("description", name)
            .addFormDataPart("tags", tags)
            .addFormDataPart("visibility", visibility)
            .build()
        val request = HttpUtils.newRequestBuilder(UPLOAD_URL)
            .header("Authorization", provider.authorizationHeader())
            .post(body)
            .build()
        HttpUtils.executeRequestDefaults(request).use { response ->
            if (response.code == 401) {
                return false
            }
            result[0] = response.isSuccessful
        }
        return true
    }

    companion object {
        const val UPLOAD_URL = "https://api.openstreetmap.org/api/0.6/gpx/create"
    }
}
