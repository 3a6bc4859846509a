/*
 * Holds the route summary properties that Jackson writes under hyphenated or spaced JSON keys;
 * most figures are strings, and totalTime and warnings are var so they can be replaced after the
 * object is built.
 */
package com.dradenia.brouterwrapper.service.model

import com.dradenia.brouterwrapper.service.model.warnings.WarningLevels
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

/**
 * Names must match the JsonProperty keys exactly, including the space in "filtered ascend"; the
 * unlisted list and warning fields follow these eight.
 */
@JsonPropertyOrder(
        "creator",
        "name",
        "track-length",
        "filtered ascend",
        "plain-ascend",
        "total-time",
        "total-energy",
        "cost"
)
data class Properties(
        @field:JsonProperty("creator")
        val creator: String,
        @field:JsonProperty("name")
        val name: String,
        @field:JsonProperty("track-length")
        val trackLength: String,
        @field:JsonProperty("filtered ascend")
        val filteredAscend: String,
        @field:JsonProperty("plain-ascend")
        val plainAscend: String,
        @field:JsonProperty("total-time")
        var totalTime: String,
        @field:JsonProperty("total-energy")
        val totalEnergy: String,
        @field:JsonProperty("cost")
        val cost: String,
        @field:JsonProperty("voicehints")
        val voiceHints: List<List<Number>>,
        @field:JsonProperty("messages")
        val messages: List<List<String>>,
        @field:JsonProperty("warnings")
        var warnings: WarningLevels,
        @field:JsonProperty("times")
        val times: List<Double>
)
