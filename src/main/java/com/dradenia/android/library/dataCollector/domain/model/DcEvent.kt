package com.dradenia.android.library.dataCollector.domain.model

import java.util.Date

/**
 * Model for event in DC (data collector).
 * @property targetDataset target dataset
 * @property createdAt time of creation of record
 * @property data collected data
 */
data class DcEvent(
    val targetDataset: String,
    val createdAt: Date,
    val data: Map<String, String>
) {

    override fun toString(): String {
        val formattedData = StringBuilder("{").apply {
            data.entries.forEachIndexed { index, entry ->
                val (key, value) = entry
                append("\"$key\": \"$value\"")
                // Adds a separator between entries only, so two entries give {"a": "1", "b": "2"},
                // and an empty map gives {}.
                if (index < data.size - 1) {
                    append(", ")
                }
            }
        }.append("}").toString()
        return "DcEvent [targetDataset: $targetDataset, createdAt: $createdAt, data: $formattedData]"
    }
}
