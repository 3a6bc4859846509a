package app.click

import app.context.AppContextHolder
import app.geocaching2.GeocachingUtils
import app.locus.util2.LocusUtils
import app.rateus.RateUsFragment
import addons.AddonsFragment
import app.menu.ui.MenuScreen

/**
 * Click action of an app info dashboard row, stored as the row's payload (the rows run their
 * payload as a no-argument function). [kind] selects the action, as DispatchingFunction 15 to 18
 * set it: 11 knowledge base, 12 rate us, 13 co-apps, 14 add-ons.
 */
class ItemClickAction(val kind: Int) : () -> Unit {

    override fun invoke() {
        // The actions open over the visible activity; with none (or a finishing one) a click does
        // nothing, except the knowledge base, which opens the browser from any context.
        val activity = AppContextHolder.currentActivity?.takeIf { !it.isFinishing }
        when (kind) {
            // knowledge base: manual page 1 is its main page
            11 -> LocusUtils.getDataStore().getManualLinks()
                .openManualFor(activity ?: AppContextHolder.context, 1)
            // rate us: the dialog RateUsManager also shows, under the same tag
            12 -> activity?.let {
                GeocachingUtils.showFragment(it, RateUsFragment(), "DIALOG_TAG_RATE_US")
            }
            // co-apps: this version's co-apps screen (app.menu.ui: AppsMenu's list, MenuLambda's clicks);
            // the older CoAppsDialog (com.dradenia.locus.basic.gui.fragments) stays out of the build
            13 -> activity?.let {
                GeocachingUtils.showFragment(it, MenuScreen(), TAG_DIALOG_CO_APPS)
            }
            // add-ons: this version's add-ons screen (addons.AddonsFragment over AddonItems); the older
            // AddonsDialog (com.dradenia.locus.basic.api.addons) stays out of the build
            14 -> activity?.let {
                GeocachingUtils.showFragment(it, AddonsFragment(), TAG_DIALOG_CO_APPS)
            }
            else -> throw IllegalArgumentException("ItemClickAction, unknown kind: $kind")
        }
    }

    companion object {

        /**
         * Tag of the co-apps and add-ons dialogs (both use it, so only one of them is shown).
         */
        private const val TAG_DIALOG_CO_APPS = "DIALOG_TAG_CO_APPS"
    }
}
