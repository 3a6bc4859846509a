package com.dradenia.locus.features.fileBrowser

import android.content.Intent
import app.filebrowser2.FileBrowserFragment
import app.picker.ContentProviderItem
import app.picker.PickerUtils

/**
 * The documents a system picker returned in [intent] (its clip data, or else its data Uri), each
 * with its Uri, name and MIME type; empty when none could be read.
 */
fun PickerUtils.getPickedUris(intent: Intent): List<ContentProviderItem> =
    getSelectedResult2(intent).asList()

/** Whether the browser page still loads its content ([FileBrowserFragment.isLoading]). */
fun FileBrowserFragment.isLoading(): Boolean = isLoading
