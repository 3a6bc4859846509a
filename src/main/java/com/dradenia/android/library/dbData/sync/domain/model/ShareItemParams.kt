/*
 * Couples a privacy level with the parameters of the track being shared.
 */
package com.dradenia.android.library.dbData.sync.domain.model

data class ShareItemParams(
	val privacy: SharePrivacy,
	val item: TrackItemParams
)
