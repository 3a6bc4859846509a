package com.dradenia.locus.basic.features.mainActivity.components

import o.dBz
import o.dCe
import o.elevationCorrection
import o.setRepeatMode

/* tint of the radar device icon */

internal class MacRadarThreatsDeviceIcon(private val tintColor: Long) : dCe(2),
    dBz<elevationCorrection, Int, setRepeatMode> {

    /**
     * This returns the constructor tint. The group with this key is opened and closed around
     * reading it.
     */
    fun getColor(elevationCorrection: elevationCorrection, value: Int): Long {
        elevationCorrection.read(-1950400996)
        val color = tintColor
        elevationCorrection.`MediaBrowserCompat$SearchResultReceiver`()
        return color
    }

    /**
     * This wraps the tint from getColor; p2 does not change it.
     */
    override fun read(p1: elevationCorrection, p2: Int): setRepeatMode {
        return setRepeatMode.`MediaBrowserCompat$CustomActionResultReceiver`(getColor(p1, p2))
    }
}
