/*
 * A category with an id and a display name, plus optional plain, vector and highlighted vector
 * icons.
 */
package com.dradenia.drarino.web.model.poko

data class Category(val id: String, val name: String, val icon: String? = null, val vectorIcon: String? = null, val highlightedVectorIcon: String? = null)
