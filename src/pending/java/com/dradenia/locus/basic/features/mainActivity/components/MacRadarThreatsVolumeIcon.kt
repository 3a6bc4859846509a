package com.dradenia.locus.basic.features.mainActivity.components

import o.dBz
import o.dCe
import androidx.compose.runtime.Composer
import o.setRepeatMode

/* tint of the muted notifications icon */

internal class MacRadarThreatsVolumeIcon(private val tintColor: Long) : dCe(2),
    dBz<Composer, Int, setRepeatMode> {

    /**
     * The tint is the color passed in the constructor; p2 does not change it.
     */
    override fun read(p1: Composer, p2: Int): setRepeatMode {
        return setRepeatMode.`MediaBrowserCompat$CustomActionResultReceiver`(getColor(p1, p2))
    }

    fun getColor(Composer: Composer, value: Int): Long {
        // Opening and closing the group with this key must stay paired around reading the tint.
        Composer.read(-1102549750)
        val color = tintColor
        Composer.`MediaBrowserCompat$SearchResultReceiver`()
        return color
    }
}
