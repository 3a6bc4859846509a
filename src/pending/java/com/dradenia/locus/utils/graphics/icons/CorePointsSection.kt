/*
 * Section builder that titles a list item with the core-points label and adds that icon source.
 */
package com.dradenia.locus.utils.graphics.icons

import o.ListItem

/**
 * Section showing Locus point icons
 */
object CorePointsSection : (ListItem) -> Unit {

    override fun invoke(receiver: ListItem) {
        receiver.title = ChooseIconDialog.IconSource.CORE_POINTS.label()
        receiver.add(ChooseIconDialog.IconSource.CORE_POINTS)
    }
}
