package com.dradenia.locus.data.directions.sources

import app.context.ResourceUtils

/**
 * Representation of single compute type for routing engine.
 */
data class ComputeType(
        val id: Int,
        val referenceType: Int = id,
        val title: String,
        val image: String,
        val profileBrf: String = ""
) {
    @Transient
    val imageRes: Int = ResourceUtils.getDrawableId(image)

    /**
     * @return {@code true} if this compute type is internal, {@code false}
     * otherwise
     */
    val isInternal: Boolean get() = id <= 100

    /**
     * @return {@code true} if this type represents "no type"
     */
    val isNoType: Boolean get() = id == 100
}
