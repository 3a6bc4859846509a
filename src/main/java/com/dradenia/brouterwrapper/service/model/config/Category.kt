package com.dradenia.brouterwrapper.service.model.config

/**
 * Describes a category, i.e. a group of [Profile]s.
 */
data class Category(
    val id: String,
    val name: String,
    val profiles: List<Profile>,
)
