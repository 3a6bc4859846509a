package app.filters

import java.io.File

/**
 * File filter by the file name's extension; [kind] picks the files the filter is for.
 */
class SuffixFilter(
    private val suffix: String,
    private val kind: Int,
) : (File) -> Boolean {

    override fun invoke(file: File): Boolean = when (kind) {
        // map theme definitions: plain files with the extension, ignoring case
        25 -> file.isFile && file.extension.equals(suffix, ignoreCase = true)
        else -> throw IllegalStateException("unknown filter kind $kind")
    }
}
