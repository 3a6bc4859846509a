package com.dradenia.brouterwrapper.service.model.config

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import androidx.annotation.Keep

/**
 * Container for router parameters.
 */
@Keep
data class LoRouterParamConfig @JsonCreator constructor(
    @JsonProperty("config")
    val config: Map<String, Set<LoRouterParam>>,
)
