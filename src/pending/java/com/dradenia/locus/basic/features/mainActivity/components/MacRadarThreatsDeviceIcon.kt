package com.dradenia.locus.basic.features.mainActivity.components

import o.dBz
import o.dCe
import androidx.compose.runtime.Composer
import o.setRepeatMode

/* tint of the radar device icon */

internal class MacRadarThreatsDeviceIcon(private val tintColor: Long) : dCe(2),
    dBz<Composer, Int, setRepeatMode> {

    /**
     * This returns the constructor tint. The group with this key is opened and closed around
     * reading it.
     */
    fun getColor(Composer: Composer, value: Int): Long {
        Composer.read(-1950400996)
        val color = tintColor
        Composer.`MediaBrowserCompat$SearchResultReceiver`()
        return color
    }

    /**
     * This wraps the tint from getColor; p2 does not change it.
     */
    override fun read(p1: Composer, p2: Int): setRepeatMode {
        return setRepeatMode.`MediaBrowserCompat$CustomActionResultReceiver`(getColor(p1, p2))
    }
}
