package com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui

import androidx.recyclerview.widget.RecyclerView
import app.listing.ListBuilder
import app.locus.background.PaidStorage
import o.ThemeColors

/**
 * Names the chat screen uses for members that stand elsewhere under other names.
 */

/** Stores [value] under [key] (PaidStorage.putPref; a ByteArray is stored compressed). */
internal fun PaidStorage.put(value: Any?, key: String) {
    putPref(value, key)
}

/** The value under [key], read as the type of [defValue], or [defValue] (PaidStorage.getPref). */
internal fun <T> PaidStorage.get(defValue: T, key: String): T = getPref(defValue, key)

/** Theme colour for content on the surface (colorOnSurface), as the chat's floating button icon. */
internal fun ThemeColors.onSurface(): Int = getOnSurface()

/**
 * Configures [view] with this builder's settings (layout manager, adapter, divider, listeners):
 * [ListBuilder.attachTo].
 */
internal fun ListBuilder.setup(view: RecyclerView) {
    attachTo(view)
}
