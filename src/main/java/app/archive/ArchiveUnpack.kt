package app.archive

import com.dradenia.android.library.core.utils.io.zip.UtilsZip
import java.io.File

/**
 * Unzips this archive into [outputDir], keeping only entries whose extension is in
 * [allowedExtensions] (all entries when null); [withReplace] overwrites files already there.
 * Returns the absolute paths of the unpacked files; on any error (shown as a toast) the list is
 * empty. FileImporter.listImportFiles uses it for the files of an import archive.
 */
fun File.unpackArchive(
    outputDir: File,
    allowedExtensions: Array<String>?,
    withReplace: Boolean,
): List<String> = UtilsZip.unzip(this, outputDir, allowedExtensions, withReplace)
