/*
 * Section builder that titles a list item with the core-tracks label and adds that icon source.
 */
package com.dradenia.locus.utils.graphics.icons

import o.ListItem

/**
 * Section showing Locus track icons
 */
object CoreTracksSection : (ListItem) -> Unit {

    override fun invoke(receiver: ListItem) {
        receiver.title = ChooseIconDialog.IconSource.CORE_TRACKS.label()
        receiver.add(ChooseIconDialog.IconSource.CORE_TRACKS)
    }
}
