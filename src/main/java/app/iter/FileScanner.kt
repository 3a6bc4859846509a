package app.iter

import java.io.File

/**
 * Reads text files line by line.
 */
object FileScanner {

    /**
     * Hands every line of [file] (UTF-8, without its line break) to [reader], in file order. The
     * file is closed afterwards, also when [reader] throws; the exception reaches the caller.
     */
    @JvmStatic
    fun scanFile(file: File, reader: (String) -> Any?) {
        file.forEachLine { line -> reader(line) }
    }
}
