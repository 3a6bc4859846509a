/*
 * A plain, non-data class holding an id, a Uuid reference, a name and an icon; its equality is by
 * identity, not by field values.
 */
package com.dradenia.drarino.web.model.poko

import util.uuid.Uuid

class HitCategory(
    val id: String,
    val reference: Uuid,
    val name: String,
    val icon: String
)
