package app.device

import app.files2.FileUtils
import java.io.File

/**
 * The bytes of [path], at most [maxElements] of them (-1 for all), or null when the file can't be
 * read: the read that the GeoJSON reader calls, [FileUtils.loadBytes].
 */
fun FileUtils.readBytes(maxElements: Int, path: File): ByteArray? = loadBytes(maxElements, path)
