/*
 * Holds one route warning with its index span, display fields, severity and context, using the
 * data class equality generated over every constructor field. It sorts by start index and converts
 * to and from WarningDescriptorHashReduced, so callers can move between all-field comparison and
 * display-only comparison.
 */
package com.dradenia.brouterwrapper.service.model.warnings

import routing.WarningContext

data class WarningDescriptorHashAll(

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

    // absolute severity parsed
    var severityAbsolute: Int,

    // warning data
    var data: WarningContext
): Comparable<WarningDescriptorHashAll>, LayerClustered {

    /**
     * Conversion from the reduced variant drops its id, and every other field is assigned as is.
     */
    constructor(d: WarningDescriptorHashReduced): this(
        startIndex = d.startIndex,
        endIndex = d.endIndex,
        type = d.type,
        geometry = d.geometry,
        localization = d.localization,
        icon = d.icon,
        severity = d.severity,
        severityAbsolute = d.severityAbsolute,
        data = d.data,
    )

    /**
     * Orders only by start index, so warnings with the same start compare as 0 even when other
     * fields differ.
     */
    override fun compareTo(other: WarningDescriptorHashAll): Int {
        return startIndex.compareTo(other.startIndex)
    }

    override fun provideStartIndex(): Int = startIndex

    override fun clusteredCopy(): LayerClustered = this.copy()

    override fun provideHashAllCopy(): WarningDescriptorHashAll = this.copy()

    /**
     * The reduced copy gets id -1 because this variant carries no id.
     */
    override fun provideHashReducedCopy(): WarningDescriptorHashReduced {
        return WarningDescriptorHashReduced(this)
    }

    override fun toString(): String {
        return "W, hash WITH ALL: Type: " + type + ", localization: " + localization + ", " +
                " geometry: " + geometry + ", startInc: " + startIndex + ", endInc: " + endIndex
    }
}
