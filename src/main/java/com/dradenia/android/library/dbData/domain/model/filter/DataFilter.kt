package com.dradenia.android.library.dbData.domain.model.filter

/**
 * Data filter class for use while filtering displayed items within application.
 */
data class DataFilter(

    val id: Long = 0L,

    val name: String = "",

    val filter: FilterContainer = FilterContainer()
)
