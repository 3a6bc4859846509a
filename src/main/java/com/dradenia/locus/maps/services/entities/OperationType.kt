package com.dradenia.locus.maps.services.entities

/**
 * Operations a WMTS service declares in its capabilities' OperationsMetadata. [operationName] is
 * the "name" attribute of the <Operation> element (matched ignoring case when parsed).
 */
enum class OperationType(val operationName: String) {
    GET_CAPABILITIES("GetCapabilities"),
    GET_TILE("GetTile"),
    GET_FEATURE_INFO("GetFeatureInfo"),
}
