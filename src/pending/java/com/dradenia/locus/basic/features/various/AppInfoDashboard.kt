/*
 * Builds an app info dialog that lists actions under section headers and runs the chosen action
 * when a row is tapped. onCreateDialog decides which rows to show from a build flag, the package
 * source, a feature state, license and version checks, and whether each stored link is non-blank.
 * addItem turns each action id into a row, taking its title from getTitle and its icon from
 * getIconRes. The rows go into a recycler whose click listener passes the row id to performAction,
 * which dispatches on the same constants. The four links are read once, when the fragment is
 * constructed, so the row filtering and the link opening use the same values.
 */
package com.dradenia.locus.basic.features.various

import android.app.Dialog
import android.os.Bundle
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.basic.api.addons.AddonsDialog
import com.dradenia.locus.basic.features.rateUs.RateUsDialog
import com.dradenia.locus.basic.gui.fragments.CoAppsDialog
import com.dradenia.locus.core.R
import o.AboutAppScreen
import o.ActivityHolder
import o.AppContext
import o.AppVersion
import o.ClipboardHelper2
import o.MaterialDialog
import app.dialog.BaseDrawerActivity as CustomActivity
import o.FeatureState
import o.ItemAdapter
import o.LicenseInfo
import o.ListItem
import o.PackageSource
import o.RecyclerBuilder
import o.ReflectionUtils
import o.StyleDefaults
import o.StringResolver

/**
 * Class for providing app info dashboard. Dashboard offers to user possibility to "Rate us",
 * recommend the app, access helpdesk, F/B page, etc...
 */
class AppInfoDashboard : DialogFragmentEx() {

    // f/b link
    private val facebookUrl = StyleDefaults.getFacebook().getUrl()

    // website link
    private val websiteUrl = StyleDefaults.getWebsite().getUrl()

    // helpdesk link
    private val helpdeskUrl = StyleDefaults.getHelpdesk().getUrl()

    // twitter link
    private val twitterUrl = StyleDefaults.getTwitter().getUrl()

    /* INTERFACE */

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // this is list of possible action items
        val list = mutableListOf<ListItem>()

        // add rate us item if target is Google Play
        if (StringResolver.getBoolean(weltatra.android.locus.R.bool.param_version_from_google_play)
                && PackageSource.getCurrent() == PackageSource.Type.MANUAL) {
            // On this branch the rating row is added unconditionally. On the other branch it
            // depends on the feature state resolved below.
            addItem(list, ACTION_ID_FEEDBACK)
        } else {
            // state holder is resolved through reflection
            val stateHolder = (ReflectionUtils.resolveClass(4, 23, '\uc669') as Class<*>)
                    .getField("\u03b9").get(null)
            // Calls a no-argument method on the holder taken from the static field, then casts the
            // result to FeatureState. A wrong type fails here with a cast exception.
            val featureState = try {
                (ReflectionUtils.resolveClass(4, 23, '\uc669') as Class<*>)
                        .getMethod("\u0131").invoke(stateHolder) as FeatureState
            } catch (e: Throwable) {
                // Method.invoke wraps anything the target throws in an InvocationTargetException.
                // Rethrowing the cause surfaces the real exception, and the wrapper itself is
                // rethrown only when it has no cause.
                throw e.cause ?: e
            }
            // When the feature is disabled, no rating row is shown and the dialog is otherwise
            // unchanged.
            if (featureState.isEnabled()) {
                addItem(list, ACTION_ID_FEEDBACK)
            }
        }

        // add recommend Locus item if available
        if (LicenseInfo.canRecommend()) {
            // Rows added so far belong to the rating group only. This is what lets the header
            // below be inserted at index 0.
            addItem(list, ACTION_ID_RECOMMEND_LOCUS)
        }

        // add header above rating items
        if (list.isNotEmpty()) {
            // The header is added only if the rating or recommend rows exist. For example, with
            // feedback enabled and recommend not allowed, [feedback] becomes [header, feedback],
            // and with neither the section disappears entirely.
            list.add(0, ListItem.header(weltatra.android.locus.R.string.do_you_like_Locus))
        }

        // add section for addons
        if (AppVersion.supportsAddons()) {
            // Both the co-apps row and the addons row depend only on the single supportsAddons
            // check.
            list.add(ListItem.header(R.string.app_info_more_functions))
            addItem(list, ACTION_ID_ADDONS)
            addItem(list, ACTION_ID_CO_APPS)
        }

        // add section to have possibility of contact developers
        list.add(ListItem.header(R.string.app_info_need_help))
        // A blank link hides its row, so performAction never opens an empty URL for helpdesk,
        // website, Facebook or Twitter.
        if (helpdeskUrl.isNotBlank()) {
            addItem(list, ACTION_ID_HELPDESK)
        }
        // Knowledge base and about are always added, so the help header never stands alone.
        addItem(list, ACTION_ID_KNOWLEDGE_BASE)
        if (websiteUrl.isNotBlank()) {
            addItem(list, ACTION_ID_WEBSITE)
        }
        addItem(list, ACTION_ID_ABOUT)

        // add possibility to follow on social networks
        list.add(ListItem.header(R.string.follow_us))
        // If both social links are blank, the follow header is still added, with no rows under it.
        if (facebookUrl.isNotBlank()) {
            addItem(list, ACTION_ID_FACEBOOK)
        }
        if (twitterUrl.isNotBlank()) {
            addItem(list, ACTION_ID_TWITTER)
        }

        // build recyclerView with list of items
        val view = RecyclerBuilder(requireActivity()) { val receiver = this
            // set items
            receiver.setItems(list)
            // define click callback
            receiver.setOnItemClickListener(object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // The row id is the action constant that addItem passed in, so converting it
                    // back to Int gives the same value that performAction matches on.
                    performAction(item.id.toInt())
                }
            })
            receiver.fillLastRow()
            receiver.attachList()
        }.create().view

        // build dialog
        return MaterialDialog.Builder(activity, true)
                .setTitle(R.string.about_app)
                .setView(view)
                .create(true)
    }

    /**
     * Add item for specific id.
     */
    private fun addItem(list: MutableList<ListItem>, id: Int) {
        // The id is used for the row id, the title and the icon. Any new action id must therefore
        // be handled in getTitle, getIconRes and performAction, or it shows an empty title, a
        // placeholder icon and does nothing when tapped.
        list.add(ListItem(id) { val item = this
            item.title = getTitle(id)
            item.icon = getIconRes(id)
        })
    }

    /**
     * Get title string for specific action id.
     */
    private fun getTitle(id: Int): CharSequence {
        // The else branch returns an empty title. It is reached only for ids this class never
        // adds.
        return when (id) {
            ACTION_ID_ABOUT -> StringResolver.getS(R.string.about_app)
            ACTION_ID_CO_APPS -> StringResolver.getS(R.string.co_apps)
            ACTION_ID_ADDONS -> StringResolver.getS(R.string.addons)
            ACTION_ID_FACEBOOK -> StringResolver.getS(weltatra.android.locus.R.string.facebook)
            ACTION_ID_KNOWLEDGE_BASE -> StringResolver.getS(weltatra.android.locus.R.string.knowledge_base)
            ACTION_ID_HELPDESK -> StringResolver.getS(R.string.app_helpdesk)
            ACTION_ID_TWITTER -> StringResolver.getS(R.string.twitter)
            ACTION_ID_RECOMMEND_LOCUS -> StringResolver.getS(weltatra.android.locus.R.string.recommend_locus)
            ACTION_ID_WEBSITE -> StringResolver.getS(R.string.app_website)
            ACTION_ID_FEEDBACK -> StringResolver.getS(R.string.rate_us)
            else -> ""
        }
    }

    /**
     * Invoke action specified by specific id.
     */
    private fun performAction(id: Int) {
        // The cast throws if there is no current activity or if it is another type. The action
        // runs against the holder's current activity, not the one this fragment is attached to.
        val activity = ActivityHolder.getCurrentActivity() as CustomActivity

        // Ids with no branch are ignored, so the tap does nothing.
        when (id) {
            ACTION_ID_ABOUT -> AboutAppScreen.show(activity)
            ACTION_ID_CO_APPS -> activity.showDialog(CoAppsDialog(), TAG_DIALOG_CO_APPS)
            ACTION_ID_ADDONS -> activity.showDialog(AddonsDialog(), TAG_DIALOG_CO_APPS)
            // Only the Facebook and Twitter actions dismiss the dashboard. Every other action
            // leaves it open beneath whatever it shows.
            ACTION_ID_FACEBOOK -> {
                ClipboardHelper2.handleLink(activity, facebookUrl)
                dismiss()
            }
            // The help center is fetched from the app-wide context instance on each tap rather
            // than cached.
            ACTION_ID_KNOWLEDGE_BASE -> AppContext.getInstance().getHelpCenter().show(activity, 1)
            ACTION_ID_HELPDESK -> ClipboardHelper2.handleLink(activity, helpdeskUrl)
            ACTION_ID_TWITTER -> {
                ClipboardHelper2.handleLink(activity, twitterUrl)
                dismiss()
            }
            ACTION_ID_RECOMMEND_LOCUS -> LicenseInfo.recommend()
            ACTION_ID_WEBSITE -> ClipboardHelper2.handleLink(activity, websiteUrl)
            ACTION_ID_FEEDBACK -> RateUsDialog.show(activity)
        }
    }

    /**
     * Get drawable resource for specific action id.
     */
    private fun getIconRes(id: Int): Int {
        return when (id) {
            ACTION_ID_ABOUT -> weltatra.android.locus.R.drawable.ic_locus
            ACTION_ID_CO_APPS -> R.drawable.ic_co_apps
            ACTION_ID_ADDONS -> weltatra.android.locus.R.drawable.ic_addons
            ACTION_ID_FACEBOOK -> R.drawable.ic_social_facebook
            ACTION_ID_KNOWLEDGE_BASE -> weltatra.android.locus.R.drawable.ic_info_circle_outline
            ACTION_ID_HELPDESK -> weltatra.android.locus.R.drawable.ic_question_circle_outline
            ACTION_ID_TWITTER -> R.drawable.ic_social_twitter
            ACTION_ID_RECOMMEND_LOCUS -> R.drawable.ic_recommend_to
            ACTION_ID_WEBSITE -> weltatra.android.locus.R.drawable.ic_www
            ACTION_ID_FEEDBACK -> R.drawable.ic_social_rate_us

            else -> weltatra.android.locus.R.drawable.var_empty_48
        }
    }

    /**
     * The action ids need only be distinct, because they are stored as row ids and compared in the
     * three when blocks. Their numeric order does not set the order of rows, which comes from the
     * sequence of addItem calls.
     */
    companion object {

        /**
         * Tag for showing co-apps dialog.
         */
        private const val TAG_DIALOG_CO_APPS = "DIALOG_TAG_CO_APPS"

        /**
         * Show about app.
         */
        private const val ACTION_ID_ABOUT = 1

        /**
         * Show list of available addons.
         */
        private const val ACTION_ID_ADDONS = 4

        /**
         * Show list of available co-apps.
         */
        private const val ACTION_ID_CO_APPS = 5

        /**
         * Rate us.
         */
        private const val ACTION_ID_FEEDBACK = 9

        /**
         * Show f/b page.
         */
        private const val ACTION_ID_FACEBOOK = 6

        /**
         * Show knowledge base.
         */
        private const val ACTION_ID_KNOWLEDGE_BASE = 12

        /**
         * Show helpdesk.
         */
        private const val ACTION_ID_HELPDESK = 11

        /**
         * Show twitter.
         */
        private const val ACTION_ID_TWITTER = 7

        /**
         * Recommend Locus to someone.
         */
        private const val ACTION_ID_RECOMMEND_LOCUS = 2

        /**
         * Show website link.
         */
        private const val ACTION_ID_WEBSITE = 10
    }
}
