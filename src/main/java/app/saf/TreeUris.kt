package app.saf

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import app.context.AppContextHolder
import app.holder.AppUtils

/**
 * The document of this Storage Access Framework tree URI (a folder the user granted), or null
 * when the platform has no document support for it.
 */
fun Uri.toDocumentFile(): DocumentFile? = DocumentFile.fromTreeUri(AppContextHolder.context, this)

/**
 * File-system path of the folder behind this tree URI (for example "primary:Download" gives
 * "<external storage>/Download"), or null when the provider exposes none.
 */
fun Uri.getFilePathFromTreeUri(): String? = AppUtils.getFilePathFromUri(this)
