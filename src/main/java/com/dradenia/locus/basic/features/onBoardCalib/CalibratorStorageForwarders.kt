package com.dradenia.locus.basic.features.onBoardCalib

import android.net.Uri
import app.file.StorageFile

/** The file's uri, under the accessor name that OnBoardMapCalibrator calls. */
fun StorageFile.getUri(): Uri = uri

/** The path shown to the user: the file path, or the document uri when there is no path. */
val StorageFile.displayPath: String
    get() = getPath2() ?: uri.toString()
