package com.dradenia.android.library.bravaLioOnline.domain.model

class LabelsData(
    val labels: Array<Label>
) {
    /**
     * @return \c true if there's at least one label to show.
     */
    fun hasLabels() = labels.isNotEmpty()

    /**
     * Performs the given [action] on each label.
     */
    fun forEach(action: (Label) -> Unit) {
        // Visits labels in array order; an empty array never calls action.
        for (element in labels) action(element)
    }
}
