package app.measurement

import java.nio.charset.Charset

/**
 * Result of analysing a zip archive (archive.ZipUtils.analyzeFile2): the charset that opened it
 * (null for ZipFile's own choice), the total uncompressed size of the counted entries and the
 * error that ended the analysis, null when it succeeded.
 */
class OpResult(
    @JvmField val charset: Charset?,
    @JvmField val totalUncompressedBytes: Long,
    @JvmField val error: Exception?,
) {
    override fun toString(): String =
        "OpResult(charset=$charset, totalUncompressedBytes=$totalUncompressedBytes, error=$error)"
}
