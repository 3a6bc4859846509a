package importers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import app.context.AppContextHolder
import com.dradenia.android.library.logger.Logger
import locus.api.android.objects.PackPoints
import java.io.File

/**
 * Reading of the data that API intents send as a file instead of in their extras.
 */
object IntentImports {

    /**
     * The point packs of the file an intent names in INTENT_EXTRA_POINTS_FILE_PATH (a file path)
     * or INTENT_EXTRA_POINTS_FILE_URI (a content Uri), the path first. The file holds the list of
     * packs as written by DataWriterBigEndian.writeListStorable (the same form as
     * INTENT_EXTRA_POINTS_DATA_ARRAY). A missing or unreadable file gives an empty list.
     */
    @JvmStatic
    fun readPackPoints(activity: Activity?, intent: Intent): List<PackPoints> {
        try {
            val data: ByteArray? = if (intent.hasExtra("INTENT_EXTRA_POINTS_FILE_PATH")) {
                val path = intent.getStringExtra("INTENT_EXTRA_POINTS_FILE_PATH")
                val file = if (path.isNullOrEmpty()) null else File(path)
                if (file != null && file.isFile) file.readBytes() else null
            } else if (intent.hasExtra("INTENT_EXTRA_POINTS_FILE_URI")) {
                val uri = intent.getParcelableExtra<Parcelable>("INTENT_EXTRA_POINTS_FILE_URI") as Uri?
                if (uri == null) {
                    null
                } else {
                    val resolver = (activity ?: AppContextHolder.app).contentResolver
                    resolver.openInputStream(uri)?.use { it.readBytes() }
                }
            } else {
                null
            }
            if (data == null || data.isEmpty()) {
                Logger.logError("readPackPoints($intent), no data in the file")
                return ArrayList()
            }
            return locus.api.objects.Storable.Companion.parseList(PackPoints::class.java, data)
        } catch (e: Exception) {
            Logger.logError(e, "readPackPoints($intent)")
            return ArrayList()
        }
    }
}
