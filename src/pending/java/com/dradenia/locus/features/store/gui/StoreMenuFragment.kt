/*
 * Builds an inline store menu dialog: a recycler list of store actions under a user profile
 * header, where each item opens a dialog or screen through the host activity. createContent
 * assembles the items, asks the content generator for a recycler-backed container, routes clicks
 * by item id, and adds the header to the adapter before returning the container. onAttach has to
 * run first, because it stores the host activity that every later step uses. Changing the account
 * asks for confirmation, clears the session and the store cache, finishes the activity, and opens
 * the account change screen after a delay.
 */
package com.dradenia.locus.features.store.gui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.DialogFragment2
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R
import com.dradenia.locus.features.store.updates.CheckForUpdatesDialog
import com.dradenia.locus.features.store.vouchers.ConsumeVoucherDialog
import com.dradenia.locus.features.tasksQueue.gui.TasksQueueDialog
import o.ActivityHolder
import o.ActivityNavigator
import o.Analytics
import o.AppVersion
import o.ConfirmDialog
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import weltatra.android.locus.core.utils.DisplayUtils
import o.HeaderAdapter
import o.HostActivity
import o.ItemAdapter
import o.ListItem
import app.activity2.BaseActivity
import o.MaterialDialog
import o.RecyclerBuilder
import o.Scheduler
import o.SessionCleaner
import o.SettingsManager
import o.StoreCache
import o.StoreLauncher
import o.ViewUtils

class StoreMenuFragment : DialogFragment2() {

    /**
     * Clicks are matched against these ids, so they must stay distinct. A duplicate would always
     * run the first matching branch in onItemClick.
     */
    private val purchaseItemId = 1L
    private val downloadsItemId = 2L
    private val updatesItemId = 3L
    private val historyItemId = 4L
    private val voucherItemId = 5L
    private val accountItemId = 6L
    private val subscriptionsItemId = 7L

    /**
     * Assigned in onAttach. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var act: HostActivity

    override fun getPreferredDisplayStyle(): DialogFragmentEx.DisplayStyle =
        DialogFragmentEx.DisplayStyle.INLINE

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // Throws ClassCastException when the fragment is attached to any context that is not a
        // HostActivity.
        this.act = ctx as HostActivity
    }

    override fun createContent(gen: ContentGenerator, args: Bundle?): ContentView {
        // prepare items
        val menuItems = arrayListOf<ListItem>()
        // The purchase entry exists only in the free version, so the position of every other item
        // shifts by one between versions.
        if (AppVersion.isFreeVersion()) {
            menuItems += ListItem(purchaseItemId).apply {
                setTitleRes(R.string.purchase_locoins)
                setIconRes(R.drawable.ic_store)
            }
        }
        menuItems += ListItem(voucherItemId).apply {
            setTitleRes(R.string.voucher_use)
            setIconRes(R.drawable.ic_voucher)
        }
        menuItems += ListItem(downloadsItemId).apply {
            setTitleRes(R.string.current_downloads)
            setIconRes(R.drawable.ic_map_download)
        }
        menuItems += ListItem(updatesItemId).apply {
            setTitleRes(R.string.check_for_updates)
            setIconRes(R.drawable.ic_update)
        }
        menuItems += ListItem(historyItemId).apply {
            setTitleRes(R.string.my_history)
            setIconRes(R.drawable.ic_my_history)
        }
        menuItems += ListItem(subscriptionsItemId).apply {
            setTitleRes(R.string.my_subscriptions)
            setIconRes(R.drawable.ic_synchronize)
        }
        menuItems += ListItem(accountItemId).apply {
            setTitleRes(R.string.change_store_account)
            setIconRes(R.drawable.ic_open_door)
        }

        // content generator
        gen.innerType = app.storeitems.InnerViewType.RECYCLER_VIEW
        // innerType is set just before build so that the container holds a RecyclerView. The cast
        // when the adapter is attached depends on this.
        val contentView = gen.build(0)

        // configure item view
        val adapterHelper = RecyclerBuilder(act).apply {
            initialize()
            configure(
                menuItems,
                paddingBottom = DisplayUtils.dpToPx(64f).toInt())
            setItemClickListener(object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // Matching on the stable id rather than on position keeps clicks correct
                    // whether or not the purchase item or the header row is present.
                    val id = item.getId()
                    if (id == purchaseItemId) {

                        // fast way to purchase loCoins
                        Analytics.logEvent(
                            Analytics.Kind.IN_APP)
                        // Every branch except the account change closes the menu after starting
                        // its action.
                        act.dismissMenu()

                    } else if (id == voucherItemId) {

                        // show voucher menu
                        act.showDialog(
                            ConsumeVoucherDialog(),
                            "DIALOG_TAG_CONSUME_VOUCHER")
                        act.dismissMenu()

                    } else if (id == downloadsItemId) {

                        // show queue dialog
                        TasksQueueDialog.showWithMode(
                            act,
                            TasksQueueDialog.Mode.STORE_CONTENT)
                        act.dismissMenu()

                    } else if (id == updatesItemId) {

                        // check for store updates
                        act.showDialog(
                            CheckForUpdatesDialog(),
                            "DIALOG_UPDATES")
                        act.dismissMenu()

                    } else if (id == historyItemId) {

                        // show history
                        StoreLauncher.openHistory(act)
                        act.dismissMenu()

                    } else if (id == subscriptionsItemId) {

                        // show subscriptions
                        StoreLauncher.openSubscriptions(act)
                        act.dismissMenu()

                    } else if (id == accountItemId) {

                        // allow user to change account
                        showChangeAccountDialog()
                    }
                }
            })
        }

        // apply content view
        val rvContent = adapterHelper.build(contentView.content as RecyclerView)

        // prepare header and let the host activity set it up
        val viewHeader = View.inflate(act, R.layout.store_user_profile_header, null)
        // The host prepares the header with the top padding from ViewUtils before the header is
        // added to the adapter as the first row.
        HostActivity.setHeader(
            viewHeader,
            ViewUtils.getTopPadding(),
            true)

        // add header to the adapter
        (rvContent.adapter as HeaderAdapter<*, *>).addHeader(viewHeader)

        // Returns the generator's container, not the RecyclerView, so the dialog frame built by
        // the generator stays around the list.
        return contentView
    }

    /**
     * Show dialog for account change
     */
    private fun showChangeAccountDialog() {
        val dialog = ConfirmDialog(act, ConfirmDialog.ButtonKind.QUESTION).apply {
            setMessage(R.string.change_store_account_desc)
            // The listener receives the chosen index but never checks it, so the same reset runs
            // for whichever action calls onAction.
            setListener(object : MaterialDialog.ActionMenuListener {
                override fun onAction(
                    dialog: MaterialDialog?,
                    actionView: View?,
                    index: Int
                ): Boolean {
                    // clear current session, we need to login again
                    SessionCleaner.clean()

                    // clear store cache files & data
                    StoreCache.clear()

                    // apply re-login
                    SettingsManager.applyAccountChange(
                        act as BaseActivity,
                        1)
                    // The host is finished before the delayed step. That is why the scheduled
                    // block opens the account screen from ActivityHolder.currentActivity, read
                    // when it runs, rather than from act.
                    act.finish()

                    // launch dialog
                    Scheduler.postDelayed(1000) {
                        // Runs 1000 ms later. Whatever activity is current at that moment becomes
                        // the parent of the account change screen.
                        ActivityNavigator.openStoreAccountChange(
                            ActivityHolder.currentActivity,
                            1)
                    }

                    return true
                }
            })
        }

        // The dialog is created and configured first and only shown here, so its listener is in
        // place before the user can press anything.
        dialog.show()
    }
}
