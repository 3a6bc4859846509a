package com.dradenia.brouterwrapper.service.model

/**
 * Data class representing a failure response from LorleVik.
 *
 * @param errorCode An integer representing the failure code.
 * @param message Error message.
 */
data class RouteCalculationFailure(
    val errorCode: Int,
    val message: String
) : GeoJsonResponse()
