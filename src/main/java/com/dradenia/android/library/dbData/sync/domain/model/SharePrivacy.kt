/*
 * Lists two privacy levels: private, or shared by URL.
 */
package com.dradenia.android.library.dbData.sync.domain.model

enum class SharePrivacy {
	PRIVATE,
	SHARED_URL
}
