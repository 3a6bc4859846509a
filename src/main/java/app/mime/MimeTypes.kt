package app.mime

import zc.AppHelpers

/**
 * MIME type of the file this name (or path) stands for, found from its extension the way the
 * upload bodies do (AppHelpers.getMimeTypeByPath2): the known type, or the any-type wildcard when none is known.
 */
fun String.mimeTypeOf(): String = AppHelpers.getMimeTypeByPath2(this)

/**
 * MIME type of a file extension or path (AppHelpers.getMimeTypeByPath2), as the file picker asks
 * for the types of the supported formats.
 */
fun String.getMimeTypeByPath2(): String = AppHelpers.getMimeTypeByPath2(this)
