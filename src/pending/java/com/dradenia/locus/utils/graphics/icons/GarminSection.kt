/*
 * Titles a list item with the Garmin source label and adds that icon source to it.
 */
package com.dradenia.locus.utils.graphics.icons

import o.ListItem

/**
 * Section showing Garmin icons
 */
object GarminSection : (ListItem) -> Unit {

    override fun invoke(receiver: ListItem) {
        receiver.title = ChooseIconDialog.IconSource.GARMIN.label()
        receiver.add(ChooseIconDialog.IconSource.GARMIN)
    }
}
