package com.dradenia.android.library.dataCollector.domain.model

/**
 * Event dispatched to inform about usage of POI.
 * @param poiId ID of used POI
 * @param eventType type of used event
 * @param eventSource represents source of event.
 * @param deviceId unique device ID.
 * @param userId unique user ID.
 */
class DcEventPoiUse(
        val poiId: Long,
        val eventType: DcEventPoiUseEvent,
        val eventSource: String,
        val deviceId: String,
        val userId: String)
