package app.iter

import java.io.File

/** Writing of text files. */
object TextWriter {

    /** Writes [text] to [file] as UTF-8, replacing any existing content (as the lookups file is written). */
    @JvmStatic
    fun writeText(file: File, text: String) {
        file.writeText(text)
    }
}
