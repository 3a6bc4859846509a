/*
 * Copy of a PrefListItem that is always placed in the primary section and hands parsing and
 * formatting to prefItem, so its stored strings are read and written the same way as prefItem's.
 */
package com.dradenia.android.library.core.settings.values

import app.locus.background.PaidStorage as PreferenceSection

class PrefListItemCopy<T> constructor(
        val prefItem: PrefListItem<T>,
        titleId: Int,
        summaryId: Int,
        key: String,
        def: List<T>
) : PrefListItem<T>(
        titleId,
        summaryId,
        key,
        def,
        PreferenceSection.prim
) {

    override fun parseItem(string: String): T? {
        return prefItem.parseItem(string)
    }

    override fun formatItem(item: T?): String {
        return prefItem.formatItem(item)
    }
}
