package com.dradenia.locus.basic.features.mainActivity.components

import o.Bi
import o.`SurfaceControl$Transaction`
import o.dyP
import o.invokeExact
import o.setStartIconTintList
import o.setSuffixText
import o.setTextAppearanceActive

/**
 * Maps each transaction through IconCompatParcelizer() and passes the list on. An empty set passes
 * an empty list. Must be called from a coroutine.
 */
internal suspend fun invokeExact.pairWithTransactions(
    transactions: Set<`SurfaceControl$Transaction`>
) = dyP.RemoteActionCompatParcelizer(this, transactions.map { it.IconCompatParcelizer() })

internal class ItemIconUpdate(
    private val enabled: Boolean,
    private val navigation: MacNavigation,
    private val index: Int,
    private val iconIndex: Int
) : (setTextAppearanceActive) -> Boolean {
    override fun invoke(appearance: setTextAppearanceActive): Boolean {
        val menuItem = when(enabled) {
            true -> MacNavigation.MediaDescriptionCompat(navigation)
            false -> MacNavigation.`MediaBrowserCompat$ItemReceiver`(navigation)
        }[index] as setSuffixText?
        if (menuItem != null) {
            setStartIconTintList.read(menuItem as setStartIconTintList, iconIndex, false, false, null, 14, null)
        }
        MacNavigation.write(navigation, Bi.`MediaBrowserCompat$ItemReceiver`().`MediaBrowserCompat$ItemReceiver`())
        // Always returns true.
        return true
    }
}
