package com.dradenia.locus.basic.features.mainActivity.components

import o.dBz
import o.dCe
import o.elevationCorrection
import o.setRepeatMode

/* tint of the muted notifications icon */

internal class MacRadarThreatsVolumeIcon(private val tintColor: Long) : dCe(2),
    dBz<elevationCorrection, Int, setRepeatMode> {

    /**
     * The tint is the color passed in the constructor; p2 does not change it.
     */
    override fun read(p1: elevationCorrection, p2: Int): setRepeatMode {
        return setRepeatMode.`MediaBrowserCompat$CustomActionResultReceiver`(getColor(p1, p2))
    }

    fun getColor(elevationCorrection: elevationCorrection, value: Int): Long {
        // Opening and closing the group with this key must stay paired around reading the tint.
        elevationCorrection.read(-1102549750)
        val color = tintColor
        elevationCorrection.`MediaBrowserCompat$SearchResultReceiver`()
        return color
    }
}
