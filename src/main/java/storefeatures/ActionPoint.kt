package storefeatures

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.ranking.RankBadges
import app.store.ui2.StoreItemDetailFragment

/**
 * The store item detail's small actions, chosen by [kind] (each from its construction site in
 * StoreItemDetailFragment):
 * - 0: "more info" of the hint that the item comes free with the subscription (shown while the gold
 *   tier is not owned, RankBadges.gold): the gold tier's notice of what it unlocks.
 * - 1: the action of the header with the item's featured image and promo video: plays the promo video.
 * - 2: the retry of refreshContent 500 ms later, for a detail that was not yet in the view model.
 */
class ActionPoint(private val fragment: StoreItemDetailFragment, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // from its callers: the hint stands for the gold tier (RankBadges.gold.isEnabled()),
                // so its "more info" is that tier's own notice; the key only names the asking
                // feature in the log, as the other showUnlock callers do.
                RankBadges.gold.showUnlock(fragment.storeActivity(), "store_item_in_subs_for_free")
            }
            1 -> {
                // from its callers: HeaderImageState(image, promoVideoUrl, this); the action beside
                // the video's address opens it, in the app that can play it.
                val url = fragment.item.promoVideoUrl
                if (!url.isNullOrEmpty()) {
                    try {
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        // no app can show the video: nothing opens
                    }
                }
            }
            else -> {
                // kind 2. The retry only makes sense while the fragment is still shown.
                if (fragment.isAdded) {
                    fragment.refreshContent()
                }
            }
        }
    }
}
