/*
 * Pairs a file with its segment update and expected final MD5.
 */
package segments

import java.io.File

public data class DataForUpdate(
    public val file: File,
    public val update: SegmentUpdate,
    public val finalMd5: String,
)
