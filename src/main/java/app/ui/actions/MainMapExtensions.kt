package app.ui.actions

import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap

/**
 * The search shown above the map, under the name the point detail calls
 * ([MainActivityMap.findSearchView]): null when none, or more than one, is shown.
 */
fun MainActivityMap.getSearchAboveMapView(): LoSearchAboveMapView? = findSearchView()
