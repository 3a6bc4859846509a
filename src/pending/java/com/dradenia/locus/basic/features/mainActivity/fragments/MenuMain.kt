/*
 * Builds the main menu bottom sheet. It has a draggable grid of configured actions, a header for
 * the notification center and the current account, a list of fixed extra entries, and a title with
 * an optional subscription logo. createContentView builds every part and stores the header view.
 * onDialogCreated reads that header to size the peek height, so it depends on createContentView
 * having run first, or the lateinit field is still unset. Each inner entry is a small Long id that
 * three when-lookups turn into a title, an icon and a click handler, so a new id needs a branch in
 * all three. Subscription state is read through reflection, wrapped by invokeUnwrapped.
 */
package com.dradenia.locus.basic.features.mainActivity.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.Action
import app.actions7.ActionRegistry2 as ActionRegistry
import app.ActivityNavigator
import app.context.AppContextHolder as ActivityProvider
import app.context.AppContextHolder as AppContext
import app.AppDataTransfer
import app.AppSettings
import app.AppVariant
import app.ClassResolver
import app.DataTransferScreen
import weltatra.android.locus.core.utils.DisplayUtils
import app.GridDragHelper
import app.GridDragTouchCallback
import o.IconFactory
import app.Icons
import com.dradenia.android.library.core.gui.listTools.ListItemView
import app.MainMenuGrid
import app.actions5.ActionSource as MenuId
import o.BottomSheetController
import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog
import app.TaskManager
import app.TextIcon
import app.graphics.ThemeColors
import o.StringResolver
import app.ViewUtils
import app.ads.appendImage
import app.isDisplayed
import app.setDisplayed
import app.showDialog
import app.toBitmap
import app.dialog.BaseDrawerActivity as CoreActivity
import com.dradenia.android.library.core.gui.bottomSheet.BottomSheetDialogFragmentEx
import com.dradenia.android.library.androidCore.ui.views.ScrollViewEx
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.basic.features.various.AppInfoDashboard
import app.dialog.BaseDrawerActivity as CustomActivity
import weltatra.android.locus.R
import com.dradenia.locus.core.R as CoreR

/**
 * The suppression covers private helpers such as openSubscription and addMenuItem, whose arguments
 * repeat the same values at every call site.
 */
@Suppress("SameParameterValue")
class MenuMain : BottomSheetDialogFragmentEx() {

    // header item
    private lateinit var livHeader: ListItemView

    companion object {}

    /**
     * Always true, so the sheet can be collapsed to the peek height set in onDialogCreated.
     */
    override val isCollapsible: Boolean get() {
        return true
    }

    @SuppressLint("InflateParams")
    override fun createContentView(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        // basic setup
        val view: ScrollViewEx = inflater.inflate(R.layout.menu_main, null) as ScrollViewEx

        // header
        livHeader = view.findViewById<ListItemView>(R.id.list_item_header)!!
        // Assigning livHeader here is what makes it safe for onDialogCreated to read it later.
        updateHeader(livHeader)

        // inflate actions recycler
        view.findViewById<RecyclerView>(R.id.recycler_view)!!.apply {
            // get application actions
            val items = mutableListOf<Action>()
            // This fills rows × 3 − 1 cells, leaving the last cell of the final row for the fixed
            // action added below. For example, 2 rows give indices 0..4, which is five grid
            // actions, plus one fixed action makes six cells, exactly two rows of three.
            for (i in 0 until (AppSettings.getMainMenu().getRowCount() * 3) - 1) {
                val action = MainMenuGrid.getAction(i)
                    ?: ActionRegistry.getAction(10065L)!!
                items.add(action)
            }
            // Action 10701 is always the last item. canSwap and onItemTouched both test
            // items.lastIndex to keep it in place and give it no action menu.
            items.add(ActionRegistry.getAction(10701L)!!)

            // prepare and set adapter
            layoutManager = GridLayoutManager(this@MenuMain.context, 3)
            // The adapter gets the fallback activity from AppContextHolder, while the touch
            // listener below uses the fragment's own activity.
            adapter = MenuMainGridAdapter(
                    AppContext._fallbackActivity as CustomActivity,
                    items)
            // Nested scrolling is turned off so the grid scrolls with the surrounding ScrollViewEx
            // instead of by itself.
            isNestedScrollingEnabled = false
            GridDragHelper.attach(this, adapter as MenuMainGridAdapter,
                    object : GridDragTouchCallback.Listener {

                        override fun canSwap(groupIndex: Int, groupSize: Int): Boolean {
                            return groupIndex != items.lastIndex &&
                                    groupSize != items.lastIndex
                        }

                        override fun onItemTouched(groupIndex: Int, itemView: View, asFirst: Boolean) {
                            // The action menu opens only for a touch that is not flagged asFirst,
                            // only on a cell other than the fixed last one, and only while the
                            // fragment is still attached to an activity.
                            if (groupIndex != items.lastIndex && activity != null && !asFirst) {
                                MainMenuGrid.showActionMenu(activity as CustomActivity,
                                        itemView, groupIndex, false)
                            }
                        }
                    })
        }

        // inner menu
        view.findViewById<LinearLayout>(R.id.linear_layout_inner)!!.also { llInner ->

            // subscription (highlighted when not subscribed)
            addMenuItem(llInner, 16L).also { liv ->
                if (!hasSubscription()) {
                    // This runs only when hasSubscription is false, so the promo-coloured text
                    // appears only together with the "go premium" title from getMenuItemTitle.
                    liv.setupTextPrim {
                        it.setTextColor(ThemeColors.getPromoColor())
                    }
                }
            }

            // shop (only if not already in the grid)
            if (!MainMenuGrid.containsAction(10026L)) {
                // Entry 12 runs action 10026 in onMenuItemSelected, the same action tested here,
                // so the shop never appears both in the grid and in the list.
                addMenuItem(llInner, 12L)
            }

            // Locus support
            addMenuItem(llInner, 14L)

            // add file transfer in case of enabled application
            if (AppDataTransfer.isEnabled()) {
                // Entry 15 is added only while data transfer is enabled. Its handler, unlike 14
                // and 16, leaves the main menu open.
                addMenuItem(llInner, 15L)
            }

            // settings (only if not already in the grid)
            if (!MainMenuGrid.containsAction(10052L)) {
                // Entry 13 runs action 10052, the same action tested here, so settings also appear
                // only once.
                addMenuItem(llInner, 13L)
            }
        }

        // set common title
        run {
            val ssb = SpannableStringBuilder().apply {
                append(StringResolver.getS(R.string._app_name))

                // A null logo leaves the title as just the app name. Otherwise the image is placed
                // after a run of spaces.
                val logo = getSubscriptionLogo()
                if (logo != null) {
                    append("      ")
                    appendImage(logo)
                }
            }
            view.findViewById<TextView>(R.id.text_view_title).apply {
                text = ssb
            }
        }
        return view
    }

    override fun onDialogCreated(dia: SheetDialog, controller: BottomSheetController) {
        // Peak height is the notify-header height (only if the header is shown) + rows × one grid
        // line height + 30 dp converted to pixels. For example, with a hidden header and 3 rows
        // the result is 3 × grid_line_height_96 + 30 dp.
        setPeekHeight((if (livHeader.isDisplayed()) {
            StringResolver.getDimension(R.dimen.menu_main_top_notify_height)
        } else {
            0
        }) + (AppSettings.getMainMenu().getRowCount() * StringResolver.getDimension(R.dimen.grid_line_height_96))
                + DisplayUtils.dpToPx(30.0f).toInt())
    }

    /**
     * Refresh header. Header flow is as follows:
     * 1. show "notify center" item, if there is something interesting inside. Based on what
     * is in notify center, this item can be "highlighted".
     * 2. show "profile" item of the current account
     */
    @SuppressLint("SetTextI18n")
    private fun updateHeader(liv: ListItemView) {
        // Mode 1 is the base layout. It changes to 2 only when an account is found below.
        liv.displayMode = 1

        // add notification center
        val taskCount = TaskManager.getSummary().getTotalCount()
        // With no pending tasks, none of the notify-center text, icon or count badge is set.
        if (taskCount > 0) {
            val onNotifyCenterClick = {
                ActionRegistry.executeAction(10064L, requireActivity() as CoreActivity,
                        null, MenuId.MAIN_MENU)
            }

            // update list item
            liv.setTextPrim(R.string.notify_center)
            liv.setIcon(ActionRegistry.getAction(10064L)!!.getIcon())
            liv.setOnClickListener { onNotifyCenterClick() }

            // add menu
            val ic = IconFactory.create(R.drawable.ic_live_chat_notify)
                    .setSize(Icons.SMALL)
                    .setColor(ThemeColors.getIconColor())
            // The badge shows the total task count drawn next to the chat icon, rendered as a
            // bitmap.
            val bmpMenu = TextIcon(taskCount.toString()).withIcon(ic).toBitmap()
            liv.setMenuItem(bmpMenu, View.OnClickListener { onNotifyCenterClick() })
            // The badge background is highlighted only when at least one task counts as important.
            // Otherwise it gets the default colour.
            if (TaskManager.getSummary().getImportantCount() > 0) {
                liv.setMenuItemBgColor(ThemeColors.getHighlightColor())
            } else {
                liv.setMenuItemBgColor(ThemeColors.getDefaultColor())
            }
        }

        // add profile
        val account = ViewUtils.getAccount(true)
        if (account != null) {
            liv.displayMode = 2
            // A blank display name falls back to the account name.
            liv.setTextPrim(account.getDisplayName().takeIf { it.isNotBlank() } ?: account.getName())
            // A blank avatar URI falls back to the default profile drawable.
            liv.setIcon(account.getAvatarUri()?.takeIf { it.toString().isNotBlank() }
                    ?: R.drawable.ic_choose_profile)
            // When both parts are present, the profile replaces the notify-center text, icon and
            // click, but the task badge set above stays. The divider is shown only in that case,
            // to separate the two.
            liv.setDividerEndVisibility(
                    if (taskCount <= 0) View.GONE else View.VISIBLE)
            liv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ActivityNavigator.open(requireActivity(), 2)
                    (ActivityProvider.currentActivity as MainActivityMap).closeMainMenu()
                }
            })
        }

        // The header is hidden only when there is neither an account nor any task. That hidden
        // state also removes its height from the peek height.
        liv.setDisplayed(account != null || taskCount > 0)
    }

    private fun addMenuItem(llInner: LinearLayout, itemId: Long): ListItemView {
        val liv = ListItemView(requireContext())
        configureMenuItem(liv, itemId)
        llInner.addView(liv)
        return liv
    }

    private fun configureMenuItem(liv: ListItemView, itemId: Long): ListItemView {
        // Display mode 1 is the same base layout the header starts with.
        liv.displayMode = 1

        // update content
        liv.setTextPrim(getMenuItemTitle(itemId))
        liv.setIcon(getMenuItemIcon(itemId))

        liv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onMenuItemSelected(itemId)
            }
        })
        return liv
    }

    private fun getMenuItemTitle(itemId: Long): String {
        return when (itemId) {
            12L -> StringResolver.getS(R.string.locus_shop)
            13L -> StringResolver.getS(R.string.settings)
            14L -> StringResolver.getS(CoreR.string.about_app) + " / " + StringResolver.getS(R.string.support)
            15L -> StringResolver.getS(R.string.file_manager_app_data_transfer)
            // The title is chosen again each time an entry is built, so it reflects the
            // subscription state at that moment.
            16L -> if (hasSubscription()) {
                StringResolver.getS(R.string.my_subscription)
            } else {
                StringResolver.getS(R.string.subs_promo_go)
            }
            else -> ""
        }
    }

    private fun getMenuItemIcon(itemId: Long): Int {
        return when (itemId) {
            12L -> R.drawable.ic_store
            13L -> R.drawable.ic_settings
            14L -> R.drawable.ic_locus
            15L -> R.drawable.ic_warning
            16L -> R.drawable.ic_premium
            else -> R.drawable.var_empty
        }
    }

    private fun onMenuItemSelected(itemId: Long) {
        // The current activity is cast to MainActivityMap for every id, so this handler assumes
        // the menu is shown from that activity.
        val activity = ActivityProvider.currentActivity as MainActivityMap
        when (itemId) {
            12L -> ActionRegistry.executeAction(10026L, activity, null, MenuId.MAIN_MENU)
            13L -> ActionRegistry.executeAction(10052L, activity, null, MenuId.MAIN_MENU)
            14L -> {
                AppInfoDashboard().showDialog(activity)
                activity.closeMainMenu()
            }
            15L -> DataTransferScreen.show(ActivityProvider.currentActivity as CoreActivity)
            16L -> {
                // The source string passed on depends on subscription state. Subscribers send the
                // variant code followed by "_main_menu", while others send plain "main_menu".
                if (hasSubscription()) {
                    val manager = getSubscriptionManager()
                    openSubscription(manager,
                            "${AppVariant.getCode()}_main_menu",
                            activity)
                } else {
                    val manager = getSubscriptionManager()
                    openSubscription(manager,
                            "main_menu",
                            activity)
                }
                activity.closeMainMenu()
            }
        }
    }

    // subscription manager, reached only through reflection
    private fun getSubscriptionManager(): Any? {
        // A static field read with get(null) gives a holder object. A no-argument method called on
        // that holder returns the manager used by the other subscription helpers.
        val holder = (ClassResolver.resolve(4, 82, '\ub04f') as Class<*>).getField("\u0399").get(null)
        return invokeUnwrapped {
            (ClassResolver.resolve(4, 82, '\ub04f') as Class<*>).getMethod("\u0131").invoke(holder)
        }
    }

    /**
     * Every call repeats the reflective lookup, and any exception from the reflective call is
     * rethrown through invokeUnwrapped.
     */
    private fun hasSubscription(): Boolean {
        val manager = getSubscriptionManager()
        return invokeUnwrapped {
            (ClassResolver.resolve(4, 12, '\u0000') as Class<*>).getMethod("\u0131")
                    .invoke(manager) as Boolean
        }
    }

    private fun getSubscriptionLogo(): Any? {
        val manager = getSubscriptionManager()
        return invokeUnwrapped {
            (ClassResolver.resolve(4, 12, '\u0000') as Class<*>).getMethod("\u04c0")
                    .invoke(manager)
        }
    }

    private fun openSubscription(manager: Any?, source: String, activity: CoreActivity) {
        // Any value returned by the reflective call is discarded.
        invokeUnwrapped {
            (ClassResolver.resolve(4, 12, '\u0000') as Class<*>)
                    .getMethod("\u0269", String::class.java, CoreActivity::class.java)
                    .invoke(manager, source, activity)
        }
    }

    // rethrows the original failure of a reflective call
    private inline fun <T> invokeUnwrapped(call: () -> T): T {
        // Method.invoke wraps the target's exception in InvocationTargetException, so throwing the
        // cause gives callers the real failure. A Throwable with no cause is rethrown unchanged.
        try {
            return call()
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
}
