package com.dradenia.brouterwrapper.service.model.config

/**
 * This class provides structured access to Lorlevik profilesConfig definitions.
 */
data class ProfilesConfig(
    val categories: List<Category>,
    val knownUnits: Array<Unit>,
)
