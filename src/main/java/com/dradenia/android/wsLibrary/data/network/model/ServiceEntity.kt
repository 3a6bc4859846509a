package com.dradenia.android.wsLibrary.data.network.model

import java.util.Date

/**
 * Service information.
 */
class ServiceEntity {

    /**
     * Unique service ID.
     */
    var id: Long = 0

    /**
     * Service type.
     */
    var type: ServiceTypeEntity = ServiceTypeEntity.WMS

    /**
     * Service title.
     */
    var title = ""

    /**
     * Service abstract. It contains information about service.
     */
    var `abstract` = ""

    /**
     * Unique service url.
     */
    var url = ""

    /**
     * Service rating.
     */
    var rating = 0.0

    /**
     * Int that determinate, that user hits rating for this service.
     */
    var rated = 0

    /**
     * Tags that are set for this service.
     */
    var relevantTags = arrayOf<String>()

    /**
     * Last time when service was sen alive.
     */
    var lastSeenAlive: Date? = null

    /**
     * Information about long term status.
     */
    var longTermStatus = WMServiceStatus.RED

    /**
     * Information about last check result.
     */
    var lastCheck = WMServiceCheck.DEAD

    /**
     * Service score.
     */
    var reputationPositive = 0

    /**
     * Service negative score.
     */
    var reputationNegative = 0

    /**
     * Leaves out rating, rated and relevantTags. lastSeenAlive prints as "null" until a date is
     * set. Before parsing fills them, the defaults print as id 0, type WMS, longTermStatus RED and
     * lastCheck DEAD.
     */
    override fun toString(): String {
        return "ServiceEntity(id=$id, type=$type, title='$title', abstract='${`abstract`}', url='$url', " +
                "lastSeenAlive=$lastSeenAlive, longTermStatus=$longTermStatus, lastCheck=$lastCheck, " +
                "reputationPositive=$reputationPositive, reputationNegative=$reputationNegative)"
    }
}
