package com.dradenia.android.library.dataCollector.domain.model

/**
 * Kinds of POI interaction, with one constant for each interaction type.
 */
enum class DcEventPoiUseEvent {

	// navigation to POI
	NAVIGATION,
	// search result click
	SEARCH_RESULT_CLICK,
	// detail view
	VIEW_DETAIL,
	// image click in search results
	IMAGE_CLICK,
	// stored POI in MA database
	SAVE_IN_DB,
	// on share item
	SHARE

}
