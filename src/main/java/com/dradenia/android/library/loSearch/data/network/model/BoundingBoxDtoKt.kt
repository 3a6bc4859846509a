/*
 * Maps the bounding box DTO to BoundingBox2 in left, top, right, bottom order.
 */
package com.dradenia.android.library.loSearch.data.network.model

import geo.model.BoundingBox2

internal fun BoundingBoxDto.toDomain() = BoundingBox2(left, top, right, bottom)
