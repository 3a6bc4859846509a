/*
 * Copies a warning, converts it to either descriptor variant, and reports its start index.
 */
package com.dradenia.brouterwrapper.service.model.warnings

interface LayerClustered {

    fun clusteredCopy(): LayerClustered

    fun provideHashAllCopy(): WarningDescriptorHashAll

    fun provideHashReducedCopy(): WarningDescriptorHashReduced

    fun provideStartIndex(): Int
}
