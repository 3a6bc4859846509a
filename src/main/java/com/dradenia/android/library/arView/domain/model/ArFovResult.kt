package com.dradenia.android.library.arView.domain.model

/**
 * Combined FOV result – camera sensor data + preview viewport correction.
 */
data class ArFovResult(
    // camera intrinsic
    val focalXPx: Float = 0f,
    val focalYPx: Float = 0f,
    val usedFocalMm: Float = 0f,
    val usedSensorWidthMm: Float = 0f,
    val usedSensorHeightMm: Float = 0f,
    val bufferWidth: Int = 0,
    val bufferHeight: Int = 0,
    // full sensor FOV
    val hFovFullDeg: Float = 0f,
    val vFovFullDeg: Float = 0f,
    // effective FOV of the visible preview area
    val previewHFovDeg: Float = 0f,
    val previewVFovDeg: Float = 0f,
    // aspect ratios of the preview and the sensor
    val previewAspect: Float = 0f,
    val sensorAspect: Float = 0f,
    val isFallback: Boolean = false
)
