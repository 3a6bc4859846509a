/*
 * Read-only snapshot of the AR view: screen and radar markers, orientation angles, heading trust
 * and turn hint, starting in loading with empty lists.
 */
package com.dradenia.android.library.arView.domain.model

data class ArUiState(
    val markers: List<ScreenMarker> = emptyList(),
    val radarMarkers: List<RadarMarker> = emptyList(),
    val bearing: Float = 0f,
    val pitch: Float = 0f,
    val roll: Float = 0f,
    val headingTrust: ArHeadingTrust = ArHeadingTrust.OK,
    val turnHint: ArTurnHint = ArTurnHint.NONE,
    val isLoading: Boolean = true
)
