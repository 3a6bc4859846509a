/*
 * Maps Type and TypeEntity by constant name; an unmatched name makes valueOf throw.
 */
package com.dradenia.android.library.geotaggedMedia.data.local.model

import com.dradenia.android.library.geotaggedMedia.domain.model.Type

internal fun Type.toData() = TypeEntity.valueOf(name)
internal fun TypeEntity.toDomain() = Type.valueOf(name)
