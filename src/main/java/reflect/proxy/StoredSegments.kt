package reflect.proxy

import app.context.AppContextHolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import segments.Segment

/**
 * `ExtractResult(1)`, the block of BackgroundTaskCoroutine's task 15: the router segments stored
 * on the device, whose updates the segment update screen (UpdatesLoader) looks for when no area is
 * chosen (with an area it takes the segments covering it). Only kind 1 is built.
 */
fun ExtractResult(kind: Int): StoredSegments {
    require(kind == 1) { "ExtractResult: kind $kind is not built" }
    return StoredSegments()
}

/** Lists the stored router segments; see [ExtractResult]. */
class StoredSegments {

    /**
     * The segments whose files are stored: each `<id>.rd5` in router/segments4 under the app's
     * root directory (where GeoHelper.getSegmentFile puts a segment's file) gives Segment(id).
     * [input] is not read. An empty list when the folder is missing.
     */
    suspend fun execute(@Suppress("UNUSED_PARAMETER") input: Any?): List<Segment> = withContext(Dispatchers.IO) {
        val dir = File(AppContextHolder.app.getSecondaryDirectory(), "router/segments4")
        val files = dir.listFiles { file -> file.isFile && file.name.endsWith(".rd5", ignoreCase = true) }
        files?.map { Segment(it.nameWithoutExtension) } ?: emptyList()
    }
}
