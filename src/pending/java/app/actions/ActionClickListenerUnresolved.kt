package app.actions

// Actions 12, 15, 20, 25, 26 and the last branch of ActionClickListener from other versions of the
// code: no site in the program builds them (its sites use 1, 2, 3, 6, 7, 11, 13, 14, 16, 18, 19,
// 21, 23, 24, 27 and 28), and the types and members they use (FloatingActionMenu's open/close
// animation state, GuidancePointFragment.notifyPreview, SelectionMenuHolder / SelectionFragment /
// SelectionMenuListener, ProductsRequest.load with UiActions, StoreViewModel.createFilter with
// SimpleFilterModel and StoreRequest.SEARCH_MAP, AddMoreHost) exist nowhere in this code; kept out
// of the build with their lines unchanged.

import android.view.View
import contacts.AddMoreHost
import content.SelectionFragment
import content.SelectionMenuListener
import features.UiActions
import selection.SelectionMenuHolder
import store.StoreViewModel
import storefilter.SimpleFilterModel

import app.auth3.ProductsRequest
import app.account2.RefreshPolicy
import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.iaBilling.gui.PurchaseActivity
import com.dradenia.locus.settings.values.soundVibrateNotify.PrefNotifyGuidancePoint
import uiutils.UiUtils as ContextUtils
import app.core3.ActionDispatcher
import java.util.ArrayList
import weltatra.android.locus.R
import app.ui5.MenuOpenStateTask as MenuOpenedRunnable
import app.ui5.MenuVisibilityTask as ShowItemRunnable
import app.popup.PopupMenuHelper as PopupMenuBuilder
import app.store.ui2.StoreScreenFragment
import app.store.ui.StoreDetailState
import app.store.ui.StoreScreenType
import app.auth3.StoreRequest
import app.ui4.ViewUtils
import app.context.ResourceUtils
import app.locus.intents.IntentApiHelper as Views
import app.filebrowser2.show

internal class ActionClickListenerUnresolved(val target: Any, val actionId: Int) {
    fun onClick(v: View) {
        when (actionId) {
            12 -> {
                val tgtThis = (target as FloatingActionMenu)
                // The same button toggles the menu, closing it with animation when it is already
                // open.
                if (tgtThis.isOpened) {
                    tgtThis.close(true)
                } else {
                    val animationDelayPerItem = tgtThis.animationDelayPerItem
                    val handler = tgtThis.uiHandler
                    if (!tgtThis.isOpened) {
                        tgtThis.setAnimated(true)
                        // The icon toggle only animates when an icon animation is configured, and
                        // the animator itself may be absent.
                        if (tgtThis.iconAnimation != 0) {
                            val iconToggleAnimator = tgtThis.iconToggleAnimator
                            iconToggleAnimator?.start()
                        }
                        // Any running close animation is cancelled before the open one starts, so
                        // the two animator sets never drive the menu at the same time.
                        tgtThis.closeAnimatorSet.cancel()
                        tgtThis.openAnimatorSet.start()
                        // Items are walked from the last child to the first, skipping hidden
                        // children and the menu button, and each one is posted one
                        // animationDelayPerItem later than the previous. With three visible items
                        // and a 50 ms delay they appear at 0, 50 and 100 ms.
                        var showDelay: Long = 0
                        var numberOfItems = 0
                        var i = tgtThis.childCount - 1
                        while (i > -1) {
                            val child = tgtThis.getChildAt(i)
                            if (Views.isGone(child) || child == tgtThis.menuButton) {
                                i--
                                continue
                            }
                            numberOfItems++
                            handler.postDelayed(
                                    ShowItemRunnable(tgtThis, child, 1), showDelay)
                            showDelay += animationDelayPerItem.toLong()
                            i--
                        }
                        // The opened callback waits one step beyond the last item, so it runs
                        // after every item has been shown. With three items at 50 ms it runs at (3
                        // + 1) * 50 = 200 ms.
                        handler.postDelayed(
                                MenuOpenedRunnable(tgtThis, 1), (numberOfItems + 1)
                                .toLong() * animationDelayPerItem)
                    }
                }
            }
            15 -> {
                val dialog = (target as PrefNotifyGuidancePoint.GuidancePointFragment)
                dialog.notifyPreview?.cancel()
            }
            20 -> {
                val holder = target as SelectionMenuHolder
                val fragment = holder.fragment as SelectionFragment
                val popup = PopupMenuBuilder(fragment.S0(), v, 0, 0)
                // Item ids are 2 for select all, 1 for deselect all and 3 for invert.
                // SelectionMenuListener reacts by these ids, not by position.
                popup.addItem(2L, ResourceUtils.getStringRes(R.string.select_all), R.drawable.ic_select_all, null)
                popup.addItem(1L, ResourceUtils.getStringRes(R.string.deselect_all), R.drawable.ic_deselect, null)
                popup.addItem(3L, R.string.invert, R.drawable.ic_select_invert, null)
                popup.host = SelectionMenuListener(holder, fragment)
                popup.show(false)
            }
            25 -> {
                val act = (target as PurchaseActivity)
                // finish activity
                act.finish()
                // request products
                ProductsRequest.load(20292, UiActions(4), true, RefreshPolicy.CACHED)
            }
            26 -> {
                val f = (target as StoreScreenFragment)
                val tag = f.getStoreActivity().viewModel
                val cResult = f.currentState
                val scFilter: SimpleFilterModel = StoreViewModel.createFilter(StoreRequest.SEARCH_MAP, cResult!!)
                // The filter starts from the current result but with all its parameters removed.
                scFilter.params.clear()

                // complete content
                val content = StoreDetailState().apply {
                    screenType = StoreScreenType.MAP
                    filter = scFilter
                    val osvFilter = scFilter.buildUrl().g()
                    osvFilter.g("lonlat")
                    url = osvFilter.d().m().toString() ?: ""

                    // transfer labels (if exist)
                    val labelGroup = cResult.labelGroup
                    if (labelGroup != null) {
                        // Labels are iterated over a copy of the source list, so adding them to
                        // this state never walks a list that is being changed.
                        for (label in ArrayList(labelGroup.labels)) {
                            labels.add(label)
                        }
                    }

                    // transfer items
                    for (item in cResult.items) {
                        // Every item from the current result is carried over, so the map screen
                        // starts with the same content.
                        addItem(item, true)
                    }
                }

                // show content
                tag.onContentLoaded2(content, true)
                tag.refreshState2()
            }
            else -> {
                val helpersFragment = (target as AddMoreHost)
                val context = v.context
                // hide keyboard
                val activityContext = ContextUtils.findActivity(
                        context, false)
                // The keyboard is hidden before the popup opens, so the menu is not covered.
                // Without an activity it cannot be hidden, and that case is only logged.
                if (activityContext != null) {
                    val focusedView = activityContext
                            .currentFocus
                    ViewUtils.hideKeyboard(focusedView)
                } else {
                    val category = LogCategory.CORE
                    // The message is built and logged only when the category's level allows debug
                    // output (priority 3 or lower). Otherwise it costs nothing.
                    if (category.minPriority.value <= 3) {
                        val logger = Logger.instance
                        (logger ?: LoggerDefault).debug(
                                Logger.buildTag(category, null),
                                "hideKeyboardNow(" + context + "), no known method to do this",
                                null)
                    }
                }
                val popup = PopupMenuBuilder(
                        v.context!!, v, 0, 0)
                popup.addItem(1L, R.string.email, R.drawable.ic_email, null)
                popup.addItem(2L, R.string.phone, R.drawable.ic_phone, null)
                popup.addItem(3L, R.string.url, R.drawable.ic_web, null)
                // The ids 1, 2 and 3 choose email, phone or URL. ActionDispatcher with code 4
                // reacts to the chosen id.
                popup.host = ActionDispatcher(
                        helpersFragment, 4)
                popup.show(false)
            }
        }
    }
}
