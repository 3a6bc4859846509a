package app.core

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Formats used in names of files that the app writes.
 */
object FormatUtils {

    /**
     * Date and time stamp for file names, the pattern the app uses for its own generated files
     * (captured media, the backup made before optimizing): "20240131_154502".
     */
    @JvmField
    val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
}
