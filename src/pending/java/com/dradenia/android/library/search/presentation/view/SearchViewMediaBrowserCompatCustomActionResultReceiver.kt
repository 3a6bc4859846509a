package com.dradenia.android.library.search.presentation.view

import o.getCarrier
import o.getDrawerContent
import o.isActivityFinished
import o.setEnergy

/**
 * Forwards layout changes of the search content to [SearchView] and to the bottom sheet behavior.
 */
internal class SearchViewLayoutListener(
    private val behavior: SearchBottomSheetBehavior,
    private val energy: setEnergy<Int>
) : Function1<getDrawerContent, Unit> {

    override fun invoke(content: getDrawerContent) {
        // The same layout change goes to SearchView first and then, after conversion by a separate
        // helper, to the bottom sheet behavior.
        SearchView.read(
            energy,
            getCarrier.`MediaBrowserCompat$CustomActionResultReceiver`(content.IconCompatParcelizer())
        )
        behavior.`MediaBrowserCompat$CustomActionResultReceiver`(
            isActivityFinished.IconCompatParcelizer(content)
        )
    }
}
