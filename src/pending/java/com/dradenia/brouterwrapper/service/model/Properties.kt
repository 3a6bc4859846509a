package com.dradenia.brouterwrapper.service.model

import com.dradenia.brouterwrapper.service.model.warnings.WarningLevels
import app.ui.helpers.i0_2
import app.ui.helpers.k0_2

/**
 * Lists only the eight string-valued keys; voicehints, messages, warnings and times are not named
 * here.
 */
@k0_2(
        "creator",
        "name",
        "track-length",
        "filtered ascend",
        "plain-ascend",
        "total-time",
        "total-energy",
        "cost"
)
/**
 * Route figures such as trackLength and cost are kept as strings. totalTime and warnings are var,
 * so they can be replaced after construction.
 */
data class Properties(
        @field:i0_2("creator")
        val creator: String,
        @field:i0_2("name")
        val name: String,
        @field:i0_2("track-length")
        val trackLength: String,
        @field:i0_2("filtered ascend")
        val filteredAscend: String,
        @field:i0_2("plain-ascend")
        val plainAscend: String,
        @field:i0_2("total-time")
        var totalTime: String,
        @field:i0_2("total-energy")
        val totalEnergy: String,
        @field:i0_2("cost")
        val cost: String,
        @field:i0_2("voicehints")
        val voiceHints: List<List<Number>>,
        @field:i0_2("messages")
        val messages: List<List<String>>,
        @field:i0_2("warnings")
        var warnings: WarningLevels,
        @field:i0_2("times")
        val times: List<Double>
)
