/*
 * Has the same fields as Category plus an integer order, which defaults to 0 when omitted.
 */
package com.dradenia.drarino.web.model.poko

data class CategorySearch(val id: String, val name: String, val icon: String? = null, val vectorIcon: String? = null, val highlightedVectorIcon: String? = null, val order: Int = 0)
