package app.labels

/**
 * A label shown as a chip of a [com.dradenia.android.library.androidCore.ui.containers.labelView.LabelViewLayout]
 * (its id, title, icon and colours): the layout's own label class under the name the store's
 * label code uses.
 */
typealias LabelItem = labels.SpeechPhrase
