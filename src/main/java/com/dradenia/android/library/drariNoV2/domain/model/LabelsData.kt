package com.dradenia.android.library.drariNoV2.domain.model

/**
 * Holder class for storing list of labels of
 * BravaLio
 */
class LabelsData(
        /** List of all labels for needed place */
        val labels: Array<Label>
) {

    /**
     * Inline, so the action may return from the enclosing function; labels visit in array order.
     */
    inline fun forEach(action: (Label) -> Unit) {
        for (element in labels) action(element)
    }

    /**
     * Check if stored data contains at least one label.
     */
    fun hasLabels(): Boolean {
        return labels.isNotEmpty()
    }
}
