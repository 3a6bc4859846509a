package mapservices

/**
 * Kind of a web map service as the web-service library hands it (WFS, WMS, WMTS), matched by name
 * to the app's own com.dradenia.locus.maps.services.Type (helpers.AppHelpers.findTypeByName).
 */
typealias ServiceType = com.dradenia.android.wsLibrary.data.network.model.ServiceTypeEntity
