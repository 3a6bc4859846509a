/*
 * Holds one route warning compared by display content: equals and hashCode use only type,
 * geometry, localization and icon, so warnings that differ only in span, id, severity or context
 * collapse into one entry in hash sets and maps. Jackson skips severityAbsolute and data when
 * serializing. It sorts by start index and converts to and from WarningDescriptorHashAll.
 */
package com.dradenia.brouterwrapper.service.model.warnings

import routing.WarningContext
import com.fasterxml.jackson.annotation.JsonIgnore

data class WarningDescriptorHashReduced(
    var startIndex: Int,
    var endIndex: Int,
    var type: String,

    // geometry
    var geometry: WarningGeometry,

    // user facing text
    var localization: String,

    // android resource expected to be drawable
    var icon: String,

    // enum severity
    var severity: Severity,
    
    // origin id, -1 means no information
    var id: Int,

    // absolute severity parsed
    @field:JsonIgnore
    var severityAbsolute: Int,

    // warning data
    @field:JsonIgnore
    var data: WarningContext
): Comparable<WarningDescriptorHashReduced>, LayerClustered {

    /**
     * Every reduced warning built from the full variant gets id -1, since the full variant has no
     * id.
     */
    constructor(d: WarningDescriptorHashAll): this(
        startIndex = d.startIndex,
        endIndex = d.endIndex,
        type = d.type,
        geometry = d.geometry,
        localization = d.localization,
        icon = d.icon,
        severity = d.severity,
        id = -1,
        severityAbsolute = d.severityAbsolute,
        data = d.data,
    )

    /**
     * Orders only by start index, so sorting disagrees with equals, which ignores indexes
     * entirely.
     */
    override fun compareTo(other: WarningDescriptorHashReduced): Int {
        return startIndex.compareTo(other.startIndex)
    }

    override fun provideStartIndex(): Int = startIndex

    override fun clusteredCopy(): LayerClustered = this.copy()

    /**
     * Severity, severityAbsolute and data are also left out, so two warnings that differ only in
     * severity count as equal.
     */
    override fun equals(other: Any?): Boolean {
        // deliberatelly does not compare id, or indexes
        if (other !is WarningDescriptorHashReduced) {
            return false
        }

        return type == other.type &&
            geometry == other.geometry &&
            localization == other.localization &&
            icon == other.icon
    }

    /**
     * Mixes the same four fields as equals with factor 31, so objects that are equal always get
     * equal hashes.
     */
    override fun hashCode(): Int {

        var result = type.hashCode()

        // deliberatelly does not hash id, or indexes
        result = 31 * result + geometry.hashCode()
        result = 31 * result + localization.hashCode()
        result = 31 * result + icon.hashCode()
        return result
    }

    override fun provideHashAllCopy(): WarningDescriptorHashAll {
        return WarningDescriptorHashAll(this)
    }

    /**
     * Unlike the conversion from the full variant, this copy keeps the current id.
     */
    override fun provideHashReducedCopy(): WarningDescriptorHashReduced = this.copy()

    override fun toString(): String {
        return "W, hash REDUCED: Type: " + type + ", localization: " + localization + ", " +
                " geometry: " + geometry + ", startInc: " + startIndex + ", endInc: " + endIndex + ", id: " + id
    }
}
