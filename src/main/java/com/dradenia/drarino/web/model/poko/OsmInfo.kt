/*
 * Identifies an item by a numeric id together with a type string, both required.
 */
package com.dradenia.drarino.web.model.poko

data class OsmInfo(val id: Long, val type: String)
