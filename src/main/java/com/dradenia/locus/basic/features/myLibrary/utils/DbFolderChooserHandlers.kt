package com.dradenia.locus.basic.features.myLibrary.utils

import androidx.compose.ui.platform.ComposeView

/**
 * Stops reporting folder picks of this chooser once its dialog is gone: the listener given to
 * [DbFolderChooserView.selectFolder] is dropped and the composition of the folder field (which
 * collects the picks) is disposed.
 */
fun DbFolderChooserView.stopHandlers() {
    onFolderSelected = null
    for (i in 0 until childCount) {
        (getChildAt(i) as? ComposeView)?.disposeComposition()
    }
}
