/*
 * Converts a SortOrder to Sort by constant name; Sort.valueOf throws IllegalArgumentException when
 * no Sort constant shares that name.
 */
@file:JvmName("SortKt")

package com.dradenia.android.library.drariNoV2.data.network.model

import app.drarino.request.SortOrder

internal fun SortOrder.toData() = Sort.valueOf(this.name)
