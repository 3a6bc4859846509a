package app.bottombar

import com.dradenia.locus.basic.utils.ads.AdsCore

/**
 * [MainMapPanel]'s banner-ads controller is the app's [AdsCore] (built from the activity and the
 * ads panel, as the top panel's other version builds it). Refreshing it when the map shows again
 * loads the banner anew: [AdsCore.loadAds], which hides the panel where ads are not to be shown.
 */
internal fun AdsCore.refresh() = loadAds()
