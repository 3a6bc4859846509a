package app.callbacks2

import app.compass.CompassPointer
import com.dradenia.locus.features.skyplotScreen.CompassView

/**
 * The compass screen's dial that shows the pitch: CompassView draws the sun pointer's ticks by the
 * pitch calibration (magenta while an offset is set).
 */
val CompassView.pitchTarget: CompassPointer?
    get() = sunPointer

/**
 * The compass screen's dial that shows the roll: CompassView draws the azimuth pointer's ticks by
 * the roll calibration.
 */
val CompassView.rollTarget: CompassPointer?
    get() = azimuthPointer
