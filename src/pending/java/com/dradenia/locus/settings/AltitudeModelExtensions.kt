package com.dradenia.locus.settings

import app.file.StorageFile
import app.geoid.ModelInfo

/**
 * The model's description, shown as the summary of its entry in the geoid-model list.
 */
internal val ModelInfo.description: CharSequence
    get() = desc

/**
 * The file's path on the file system, null where the storage has none.
 */
internal val StorageFile.path: String?
    get() = getPath2()
