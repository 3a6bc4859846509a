/*
 * Carries one point-of-interest hit; as a plain class, instances compare by identity, not by field
 * values.
 */
package com.dradenia.drarino.web.model.poko

import util.uuid.Uuid

class HitPoi(
    val id: Long,
    val reference: Uuid,
    val name: String,
    val coord: Coord,
    var bbox: BBox,
    val location: String? = null,
    val icon: String,
    val highlightedIcon: String
)
