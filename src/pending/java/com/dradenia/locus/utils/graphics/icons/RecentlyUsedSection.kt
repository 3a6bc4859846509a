/*
 * Section builder that titles a list item with the localized recently-used string and adds the
 * icon list given at construction.
 */
package com.dradenia.locus.utils.graphics.icons

import o.ListItem
import o.SourceIcon
import o.StringResolver

/**
 * Section showing recently used icons
 */
class RecentlyUsedSection(private val list: List<SourceIcon>) : (ListItem) -> Unit {

    override fun invoke(receiver: ListItem) {
        val s = StringResolver.getS(com.dradenia.locus.core.R.string.recently_used)
        receiver.title = s
        receiver.add(list)
    }
}
