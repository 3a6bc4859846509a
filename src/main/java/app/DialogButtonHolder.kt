package app

/** The row of dialog buttons (positive, negative, neutral) under the name that screens import. */
typealias DialogButtonHolder = com.dradenia.android.library.androidCore.ui.views.PanelButtons
