package app.picker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import app.icons.IconCache
import app.common.AppUtils as CommonAppUtils
import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.ResourceUtils
import app.picker.ContentItems
import app.file.StorageFile
import app.file.StorageType
import app.files2.FileTypes
import app.files2.FileUtils
import app.streams.FileKind
import app.graphics.ColorUtils
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import zc.AppHelpers as MimeAppHelpers
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.ui.helpers.AppHelpers
import app.holder.AppUtils as HolderAppUtils
import app.ui4.ViewUtils
import app.util7.AppUtils as UtilAppUtils
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW
import java.io.File
import java.io.IOException
import java.net.URI
import weltatra.android.locus.R

/**
 * Small helper class to hold utilities specific only for picker program parts.
 */
object PickerUtils {

    /**
     * Secondary icon of file type.
     */
    @JvmStatic
    fun createFileTypeIcon(
        fileName: String,
        defs: DefaultOptions
    ): Bitmap {
        // prepare file extension
        val ext = FileUtils.getExtension(fileName)
            .uppercase()

        // watch if we have in cache
        val cacheKey = "${ext}_${defs.size}"
        // The key combines the upper-cased extension with defs.size, so "a.pdf" and "b.PDF" share
        // one bitmap.
        val cachedBmp = IconCache.get(cacheKey)
        if (cachedBmp != null) {
            return cachedBmp
        }

        // initialization
        val iconBuilder = IconBuilder().apply {
            resId = -1
            resId = R.drawable.ic_file_type_empty
            options = defs
        }

        // build background icon
        val bmp = iconBuilder.build()
        // Positions sit on a 48-unit grid scaled by r. For scale 96, r is 2 and the rect spans
        // 20,44 to 76,76. Bottom is set equal to right, so the rect is always 28 by 16 units.
        val r = defs.scale / 48f
        val rect = RectF().apply {
            left = 10f * r
            top = 22f * r
            right = 38f * r
            bottom = right
        }

        // background color by file type
        val col = when {
            // An importable type gets its own color only when colorImportable is set. Otherwise it
            // falls through to the MIME categories.
            FileTypes.isImportableUrl(ext) && ThemeColors.colorImportable != 0 ->
                ThemeColors.colorImportable
            MimeAppHelpers.matchesMimeCategory(ext, FileKind.AUDIO) -> ThemeColors.colorAudio
            MimeAppHelpers.matchesMimeCategory(ext, FileKind.DOCUMENT) -> ThemeColors.colorDocument
            MimeAppHelpers.matchesMimeCategory(ext, FileKind.IMAGE) -> ThemeColors.colorImage
            MimeAppHelpers.matchesMimeCategory(ext, FileKind.VIDEO) -> ThemeColors.colorVideo
            else -> ThemeColors.colorOther
        }

        // manual text correction
        val text = when (ext) {
            "GEOJSON" -> "JSON"
            else -> ext
        }

        // create a paint
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // load typeface once and keep it for later use
        val context = AppContextHolder.app
        var font = ViewUtils.secondaryTypeface
        if (font == null) {
            font = Typeface.createFromAsset(context.assets, "fonts/RobotoCondensed-Bold.ttf")
            ViewUtils.secondaryTypeface = font
        }
        // calculate proper text size
        paint.apply {
            typeface = font
            textAlign = Paint.Align.CENTER
        }
        val textBounds = Rect()
        // Each pass sets the next size up to 39 and measures the text at it, going back to the
        // previous size and stopping once the text exceeds 90% of the rect's width or height.
        for (sz in 16..39) {
            val prevSize = paint.textSize
            paint.textSize = sz.toFloat()
            paint.getTextBounds(text, 0, text.length, textBounds)
            if (textBounds.width() > rect.width() * 0.9f ||
                textBounds.height() > rect.height() * 0.9f) {
                paint.textSize = prevSize
                break
            }
        }


        // create canvas and draw background
        val canvas = Canvas(bmp)
        paint.color = col
        // The rect is drawn before the translate below. The translate puts the origin at the
        // rect's horizontal center, on a baseline that centers the text vertically, because ascent
        // is negative and descent positive.
        canvas.drawRect(rect, paint)

        // prepare text
        canvas.translate(
            rect.centerX(),
            rect.top + (rect.height() / 2f) - ((paint.ascent() + paint.descent()) / 2f)
        )
        // The text color is derived from the background color col.
        paint.color = ColorUtils.pickTextColor(col)
        canvas.drawText(text, 0f, 0f, paint)

        // cache bitmap and return it
        IconCache.put(cacheKey, bmp)
        return bmp
    }

    /**
     * Extract selected items from [Intent].
     */
    @JvmStatic
    fun getSelectedResult2(intent: Intent): Array<ContentProviderItem> {
        // detect in which "path" we have to get selection from
        val clipData = intent.clipData
        // When clipData is present, intent.data is not read. Items without a uri or without
        // resolvable metadata are skipped, so the array may be shorter than itemCount or empty.
        if (clipData != null) {
            // multiple selection
            val result = ArrayList<ContentProviderItem>()
            for (i in 0 until clipData.itemCount) {
                clipData.getItemAt(i).uri?.let { uri ->
                    ContentItems
                        .getItemMetadata2(AppContextHolder.app, uri)
                        ?.also { result.add(it) }
                }
            }
            result.toTypedArray().also {
                Logger.d(
                    "getSelectedResult($intent), result1: " +
                            it.joinToString { item -> item.uri.toString() }
                )
                return it
            }
        } else {
            // single selection
            val result = ArrayList<ContentProviderItem>()
            // This yields an empty array when there is no data uri or its metadata cannot be read.
            intent.data?.let { uri ->
                ContentItems
                    .getItemMetadata2(AppContextHolder.app, uri)
                    ?.also { result.add(it) }
            }

            Logger.d(
                "getSelectedResult($intent), result2: " +
                        result.joinToString { item -> item.uri.toString() }
            )
            return result.toTypedArray()
        }
    }

    /**
     * Convert selected items to files stored in [permanentDir].
     */
    @JvmStatic
    fun getSelectedResultAsFiles2(
        selectedItems: Array<ContentProviderItem>?,
        permanentDir: File
    ): List<File> {
        // Items that cannot be turned into a file are left out. A null selectedItems yields an
        // empty list.
        val result = selectedItems?.mapNotNull { cpItem ->
            val uri = cpItem.uri
            // log detailed info
            Logger.d(
                "convertToFile($cpItem, $permanentDir), " +
                        "fileDfCompatible: ${uri.scheme == null || uri.scheme == "file" ||
                                HolderAppUtils.createDocument(uri) != null}"
            )

            // define possible return value
            var file: File? = null

            // we try to get file first as DocumentFile, to avoid copying if possible
            if (uri.scheme == null || uri.scheme == "file" ||
                HolderAppUtils.createDocument(uri) != null) {
                // try to recreate path to file directly from URI
                val path = uri.toString()
                val documentFile = if (path.startsWith("file://")) {
                    DocumentFile.fromFile(File(URI(path).path))
                } else {
                    HolderAppUtils.createDocument(Uri.parse(path)) ?:
                    DocumentFile.fromFile(File(path))
                }

                // resolve absolute path by type of storage
                val storageType = if (documentFile.uri.scheme == "file") {
                    StorageType.FILE
                } else {
                    StorageType.DOCUMENT
                }
                val filePath2 = when (storageType) {
                    StorageType.FILE -> File(URI(documentFile.uri.toString())).absolutePath
                    StorageType.DOCUMENT -> HolderAppUtils.getFilePathFromUri(documentFile.uri)
                }

                // try to load file
                if (filePath2 != null && FileUtils.isValidExistingPath(filePath2)) {
                    // validate and replace old path for new one
                    file = validateFileDirectory(File(filePath2), permanentDir)
                    Logger.d(
                        "  converted over 'FileDf', path: ${file.absolutePath}, from: $uri"
                    )
                }
            }

            // if we have file, use it
            if (file != null) {
                return@mapNotNull file
            }

            // if not, we can try to load it over legacy file manager
            val filePath = HolderAppUtils.getFilePathFromUri(uri)
            // Blank paths and paths under the synthetic picker location are not used directly.
            // They go to the copy branch instead.
            if (filePath != null && !filePath.isBlank() &&
                !filePath.contains("/.transforms/synthetic/picker")) {
                // validate and replace old path for new one
                file = validateFileDirectory(File(filePath), permanentDir)
                Logger.d(
                    "  converted over 'DocumentFileHelper', path: ${file.absolutePath}, from: $uri"
                )
            } else {
                // try to copy original file from the content provider
                file = UtilAppUtils
                        .getFileFromContentProvider(
                            AppContextHolder.app, uri, null)

                if (file != null) {
                    // remove existing file or directory on the target place
                    val destFile = File(permanentDir, toFileName(cpItem.name, file.name))
                    // Any existing file or directory at the target is deleted first, so the copied
                    // data replaces it.
                    FileUtils.deleteQuietly3(destFile, true)
                    // and move data from cached file to this new one,
                    FileUtils.moveFile(file, destFile)
                    file = destFile
                    Logger.d(
                        "  converted by coping to 'permanentDir', final: $file, from: $uri"
                    )
                } else {
                    Logger.d(
                        "  unable to load a file from: $uri"
                    )
                    ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                        .apply {
                            text = ResourceUtils.getStringFormat(
                                arrayOf<Any?>(uri),
                                R.string.problem_with_file_X
                            )
                        }
                        .show(0L)
                    // A null here drops the item from the result after the warning toast.
                    return@mapNotNull null
                }
            }

            // if we have something, just return it
            return@mapNotNull file
        }

        // log final output
        Logger.d(
            "getSelectedResultAsFiles(${selectedItems?.size}, $permanentDir)" +
                    ", result: $result"
        )
        return result ?: emptyList()
    }

    /**
     * Reduce [name] to its last path element, using [fallback] if nothing usable remains.
     */
    private fun toFileName(name: String, fallback: String): String {
        val fileName = File(name).name
        // An empty result comes from names like "/" or "". The names "." and ".." would point at a
        // directory, so they also take the fallback.
        return if (fileName.isEmpty() || fileName == "." || fileName == "..") {
            fallback
        } else {
            fileName
        }
    }

    /**
     * Check if file is stored in the cache directory. If so, move it to the
     * expected directory.
     */
    fun validateFileDirectory(
        file: File,
        expectedDir: File
    ): File {
        // If either the file or the directory does not exist, the input file is returned
        // unchanged.
        if (!FileUtils.exists5(file) || !FileUtils.exists5(expectedDir)) {
            Logger.w(
                "doValidateFileDirectory($file, $expectedDir)," +
                        " invalid input parameters"
            )
            return file
        }

        return try {
            // if file is stored in the cache directory, move file
            val cacheDir = CommonAppUtils.getDirCache2(StoragePaths.CACHE)
            // Only files whose path starts with the cache directory path are moved. Any other file
            // is returned as it is.
            if (file.absolutePath.startsWith(cacheDir.absolutePath)) {
                // remove existing file or directory on the target place
                val destFile = File(expectedDir, file.name)
                FileUtils.deleteQuietly3(destFile, true)
                // and move data to new file
                FileUtils.moveFile(file, destFile)
                Logger.d(
                    "doValidateFileDirectory($file, $expectedDir)," +
                            " file moved to new directory"
                )
                destFile
            } else {
                // otherwise just return original file
                file
            }
        } catch (e: IOException) {
            // On an I/O failure the original file object is returned, so callers always get a File
            // back.
            Logger.e("doValidateFileDirectory($file, $expectedDir)", e)
            file
        }
    }

    /**
     * Handle result of directory selection and take persistable permission to
     * the selected directory.
     *
     * @param resultCode result from intent open
     * @param intent current intent
     */
    fun handleSelectDirectoryResult2(
        resultCode: Int,
        intent: Intent?
    ): Pair<Int, StorageFile?> {
        // Result codes are 1 for success with a file, 2 for an OK result with a missing or blank
        // uri, and 4 for a result that is not OK or has no intent.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            val uri = intent.data
            if (uri != null && !uri.toString().isBlank()) {
                val storageFile = StorageFile(uri.toString())
                Logger.w(
                    "handleSelectDirectoryResult($resultCode, $intent)," +
                            " uri: $storageFile" +
                            " abs: ${storageFile.getPath2()}"
                )

                // acquire permission
                val takeFlags: Int = intent.flags and
                        (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                // Only the read and write grant bits from the result intent are kept, since a
                // persistable grant takes no other flags.
                AppContextHolder.app.contentResolver
                    .takePersistableUriPermission(uri, takeFlags)

                return Pair(1, storageFile)
            } else {
                Logger.w(
                    "handleSelectDirectoryResult($resultCode, $intent)," +
                            " received Uri `$uri` not valid"
                )
                return Pair(2, null)
            }
        } else {
            return Pair(4, null)
        }
    }

    /**
     * Calculate values needed for progress view.
     *
     * @param countProgress current counted progress
     */
    @JvmStatic
    fun getProgressInfo(
        countProgress: Long,
        countTotal: Long = -1L,
        countTotalAlt: Long = -1L
    ): ProgressInfo {
        // The first positive value of countTotal and countTotalAlt is used, and -1 marks an
        // unknown total.
        val total = countTotal.takeIf { it > 0 }
            ?: countTotalAlt.takeIf { it > 0 }
            ?: -1L

        // calculate progress percentage
        val percentage = if (total > 0) {
            (100 * countProgress / total)
                .coerceIn(0L, 100L).toInt()
        } else {
            // With no known total, the percentage stays 0 and the text shows only the progress.
            0
        }

        // create text for the view
        val text = FormatUtils.formatBytesDefault(6, countProgress)
            .ifEmpty { "0 bytes" }
            .let { progressText ->
                if (total > 0) {
                    val totalText = FormatUtils.formatBytesDefault(6, total)
                    "$progressText / $totalText"
                } else {
                    progressText
                }
            }

        // return info
        val pi = ProgressInfo(
            percentage, text
        )
        return pi
    }
}
