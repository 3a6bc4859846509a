package com.dradenia.brouterwrapper.service.model.warnings

import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * Per-profile warning order. Defaults give an empty config with no comment and no profiles mapped.
 */
data class ProfileWarningConfig(

    /**
     * Free text comment, a hint for the maintainer on adding new warnings.
     */
    @field:JsonIgnore
    var commentOnAddingNewWarnings: String = "",

    /**
     * For each profile, it keeps ordered mapping of warnings in correct order.
     * Note that it does not take postprocessed warnings into account.
     * 
     * Profiles are keyed by "profile name" and not "profile filename".
     */
    var profileToWarnings: Map<String, List<String>> = emptyMap(),

    )
