package com.dradenia.android.library.geocaching.data.network.model

import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto

data class GcGeocacheLogDto(
    val referenceCode: String = "",
    val ownerCode: String = "",
    val imageCount: Int = 0,
    val loggedDate: String,
    val text: String,
    val geocacheLogType: GcTypeDto,
    val updatedCoordinates: GcCoordinatesDto? = null,
    val geocacheCode: String = "",
    val geocacheName: String = "",
    val usedFavoritePoint: Boolean = false,
    val owner: GcUserDto? = null,
    val images: Array<GcImageDto> = emptyArray()
) {

    companion object {

        /** All variables required to create log object */
        val getVars: String
            get() = "referenceCode,loggedDate,text,geocacheLogType[id],updatedCoordinates,owner[username,findCount]"

        /** All variables required to create log object and include image data */
        val getVarsWithImages: String
            get() = getVars + ",images[" + GcImageDto.getAllVars + "]"
    }
}
