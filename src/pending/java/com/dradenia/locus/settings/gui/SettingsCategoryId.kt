/*
 * Identifies a settings category destination, parcelable for navigator history.
 */
package com.dradenia.locus.settings.gui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SettingsCategoryId(
    val id: Long,
    val extra: String?
) : Parcelable
