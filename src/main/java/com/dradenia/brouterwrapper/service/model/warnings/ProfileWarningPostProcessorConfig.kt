package com.dradenia.brouterwrapper.service.model.warnings

import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * For each profile, it keeps a list of warning postprocessors.
 */
data class ProfileWarningPostProcessorConfig(

    /**
     * For freetext.
     */
    @field:JsonIgnore
    var commentOnAddingNewPostprocessors: String = "",

    /**
     * For each profile name, stores a list of matching warning postprocessors.
     */
    var profileToPostProcessors: Map<String, List<String>> = emptyMap(),
)
