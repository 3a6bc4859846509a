package com.dradenia.locus.features.backup

import app.file.StorageFile

/**
 * The created backup's path, as the backup manager's success message shows it: the file's path,
 * or its name where the document has no file path.
 */
internal val StorageFile.path: String
    get() = getPath2() ?: name
