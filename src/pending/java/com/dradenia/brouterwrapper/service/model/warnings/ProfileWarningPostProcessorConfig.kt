package com.dradenia.brouterwrapper.service.model.warnings

import helpers.FilterStore

/**
 * For each profile, it keeps a list of warning postprocessors.
 */
data class ProfileWarningPostProcessorConfig(

    /**
     * For freetext.
     */
    @field:FilterStore
    var commentOnAddingNewPostprocessors: String = "",

    /**
     * For each profile name, stores a list of matching warning postprocessors.
     */
    var profileToPostProcessors: Map<String, List<String>> = emptyMap(),
)
