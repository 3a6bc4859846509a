/*
 * Routes purchase-screen events through one callback object whose behaviour is fixed by the
 * integer action given at construction. Action 0 takes resource state changes and drives the
 * activity's loading switcher: it shows loading text, the in-app product list or the subscription
 * plans when success carries no info, a completion screen for info code 11350, or a result view
 * otherwise. Actions 1 to 4 and any other value start a purchase, close the activity, post a
 * manage-subscriptions event or open subscription management. The state-change branch creates new
 * handlers with actions 2, 3 and 4 and binds them to dialog buttons, so one class serves both as
 * state observer and as button callback.
 */
package app.purchase.ui

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.account2.UserManager2
import app.activity2.ListItem
import app.context.ResourceUtils.getDimenPixels
import app.context.ResourceUtils.getStringRes
import app.graphics.IconBuilder
import app.locus.intents.IntentApiHelper
import app.locus.intents.IntentApiHelper.Companion.setPaddingTop
import app.net2.HtmlUtils.toSpannedDefault
import app.resource.FileItem
import app.resource.ResourceError
import app.resource.ResourceIdle
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.connectivity.StringUtils.hasText
import app.text2.StringUtils2.intToName
import app.ui4.ViewUtils
import app.ui4.ViewUtils.unbindViews2
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.domain.model.product.ProductType
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.iaBilling.gui.PurchaseActivity
import weltatra.android.locus.R

/**
 * The activity is read on every call, for its content binding, mode, intent and iabModel, so a
 * handler must not outlive the activity it was built for.
 */
class PurchaseEventHandler(val activity: PurchaseActivity, val action: Int) : Function1<Any?, Any?> {

    /**
     * The expected type of param depends on the action: FileItem for 0, ProductDetail for 1 and
     * String for the else branch, while 2, 3 and 4 ignore it; each branch's last expression is
     * what the function returns.
     */
    override fun invoke(param: Any?): Any? = when (action) {
        //CHANGING_STATE
        0 -> {
            // The cast assumes that only state changes reach action 0; any other param type makes
            // the cast throw before anything is shown.
            val fItem = param as FileItem
            val category = LogCategory.DEFAULT
            // The log call only runs when the category's level priority is at most 3, so the
            // message string with the FileItem is built only then.
            if (category.level.priority <= 3) {
                (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), "onTaskChanged($fItem)", null)
            }

            val contentBinding = activity.content
            // The switcher is asserted non-null here, so a missing switcher throws before any
            // state is handled, even though later lines reach it through a safe call.
            val loadingSwitcher = contentBinding.loadingSwitcher!!

            when (fItem) {
                is ResourceLoading -> {
                    // A null item falls back to the initializing string; otherwise the item's text
                    // is shown as the loading message.
                    val loadingMessage = fItem.item as String? ?: getStringRes(R.string.initializing)
                    loadingSwitcher.showLoadingState(loadingMessage, false)
                }
                is ResourceSuccess -> if (fItem.info == null) {
                    // no result, display available products
                    when (activity.mode) {
                        DataMode.LOCOINS -> {
                            // Reads the current snapshot of the products flow, not a subscription
                            // to it, and keeps only IN_APP products; a later change to the flow is
                            // seen only when another state change arrives.
                            val items = activity.iabModel.productsFlow.value
                                .filter { it.product.type == ProductType.IN_APP }

                            if (items.isEmpty()) {
                                // With no in-app products the list is never built and an
                                // illustration with two texts takes its place.
                                contentBinding.loadingSwitcher?.showIllustration(
                                    R.drawable.ill_empty,
                                    AnnotatedText(R.string.problem_whoops),
                                    AnnotatedText(R.string.store_in_app_billing_not_supported),
                                )
                            } else {
                                // A missing "text_extra" intent extra becomes an empty string, so
                                // hasText below alone decides whether the header text is shown.
                                val textExtra = activity.intent.getStringExtra("text_extra") ?: ""
                                val linearLayoutItems =
                                    contentBinding.findViewById<LinearLayout>(R.id.linear_layout_items)
                                val textTop = contentBinding.findViewById<TextView>(R.id.text_view_top)
                                textTop.setCompoundDrawables(
                                    IconBuilder().apply {
                                        iconRes = R.drawable.ic_warning
                                    }.build(),
                                    null, null, null,
                                )
                                val subHeader = contentBinding.findViewById<SubHeader>(R.id.subheader_purchase_options)
                                // With extra text, both the top text and the sub-header are shown
                                // and the text is rendered through toSpannedDefault. Without it,
                                // both are hidden and only the list's top padding is set to
                                // component_padding, keeping the other three sides.
                                if (textExtra.hasText()) {
                                    IntentApiHelper.showViewWithCallback(textTop, null)
                                    IntentApiHelper.showViewWithCallback(subHeader, null)
                                    textTop.text = textExtra.toSpannedDefault()
                                } else {
                                    IntentApiHelper.hideViewWithCallback(textTop, null)
                                    IntentApiHelper.hideViewWithCallback(subHeader, null)
                                    linearLayoutItems.setPadding(
                                        linearLayoutItems.paddingLeft,
                                        getDimenPixels(R.dimen.component_padding),
                                        linearLayoutItems.paddingRight,
                                        linearLayoutItems.paddingBottom,
                                    )
                                }

                                // create items to show
                                val listItems = items.mapIndexed { idx, it -> ListItem<Int>(idx.toLong(), it.title) }
                                // Each list item carries its product index in the time field. The
                                // first branch handles the special value -1; for any other value
                                // it yields null, and the elvis operator then invokes the lambda
                                // that builds the normal product row.
                                val displayItems = listItems.map {
                                    if (it.time == -1L) {
                                        // special case
                                        val recommendTitle = getStringRes(R.string.recommend_locus)
                                        IntentApiHelper.createSmallItemView(
                                            layout = linearLayoutItems,
                                            iconRes = R.drawable.ic_recommend_to,
                                            title = recommendTitle,
                                            subtitle = "",
                                            label = recommendTitle.intToName(R.string.free)
                                        ) { view ->
                                            RecommendActivity.start(
                                                activity = activity, actionType = RecommendActivity.MODE_RECOMMEND,
                                            )
                                        }
                                    } else {
                                        null
                                    }
                                        ?: {
                                            // The index stored in time maps straight back into
                                            // items, so item 0 gets the first in-app product and
                                            // its click starts a purchase of that product's id.
                                            val item = items[it.time.toInt()]
                                            IntentApiHelper.createSmallItemView(
                                                layout = linearLayoutItems,
                                                iconRes = item.product.icon,
                                                title = item.title,
                                                subtitle = item.description,
                                                label = item.price,
                                            ) { view ->
                                                activity.iabModel
                                                    .purchaseProduct(productId = item.product.productId)
                                            }
                                        }()
                                }

                                // update list
                                linearLayoutItems.unbindViews2(false)
                                // Views are added in the same order as the filtered products,
                                // after the list container has been cleared on the line above.
                                displayItems.forEach {
                                    linearLayoutItems.addView(it)
                                }

                                // The loading state is switched to show content only after all
                                // rows have been added.
                                contentBinding.loadingSwitcher?.postLoadingVisibility(true)
                            }
                        }

                        // Same snapshot approach as the in-app branch, but keeps only SUBSCRIPTION
                        // products.
                        DataMode.SUBSCRIPTIONS -> {
                            val subsDetails = activity.iabModel.productsFlow.value
                                .filter { it.product.type == ProductType.SUBSCRIPTION }
                            if (subsDetails.isEmpty()) {
                                // Besides the warning, a close button is set whose handler uses
                                // action 4, which finishes the activity.
                                contentBinding.loadingSwitcher?.showWarning(AnnotatedText("T: Subs items are empty. Reason??"))
                                contentBinding.loadingSwitcher?.buttonsBar?.setButton(
                                    id = BUTTON_NEGATIVE,
                                    textId = R.string.close,
                                    action = PurchaseEventHandler(activity = activity, action = 4),
                                )
                            } else {
                                val linearLayoutItems =
                                    contentBinding.findViewById<LinearLayout>(R.id.linear_layout_items)
                                // The container is cleared before any header or plan view is
                                // added, so a repeated success state does not duplicate rows.
                                linearLayoutItems.unbindViews2(false)

                                // find if any active subscriptions is present
                                val active = subsDetails
                                    .firstOrNull { IntentApiHelper.getActiveSubscription(it, activity.iabModel.purchases.purchaseInfo) != null }
                                // The value is used only in the debug log below and does not
                                // affect which plans are shown.
                                val userSubscription = UserManager2.getProfileStore()?.premiumSubscriptions?.first()
                                val logCategory = LogCategory.DEFAULT
                                if (logCategory.level.priority <= 3) {
                                    (Logger.instance ?: LoggerDefault).debug(
                                        Logger.getTag(logCategory, null),
                                        "displaySubsContent(), active: $active, user: ${userSubscription?.productId}, ${userSubscription?.subscriptionState}, ${userSubscription?.autoRenewing}",
                                        null,
                                    )
                                }
                                // With an active plan, the order is: an active-plan header, the
                                // active plan's view, then an alternative-plan header, followed by
                                // the remaining plans added below.
                                if (active != null) {
                                    // prepare header
                                    val viewGroupHeader = LayoutInflater.from(activity)
                                        .inflate(R.layout.styled_subheader_primary, linearLayoutItems, false)
                                    val subHeader1 = viewGroupHeader as SubHeader
                                    subHeader1.text = getStringRes(R.string.subs_active_plan)
                                    linearLayoutItems.addView(subHeader1)

                                    // add active item
                                    linearLayoutItems.addView(
                                        activity.createSubscriptionView(
                                            parent = linearLayoutItems,
                                            sub = active,
                                            activeSub = null,
                                        )
                                    )

                                    // prepare header
                                    val viewGroupHeader2 = LayoutInflater.from(activity)
                                        .inflate(R.layout.styled_subheader_primary, linearLayoutItems, false)
                                    val subHeader2 = viewGroupHeader2 as SubHeader
                                    subHeader2.text = getStringRes(R.string.subs_alternative_plan)
                                    linearLayoutItems.addView(subHeader2)
                                } else {
                                    // Without an active plan no header is added, so only a
                                    // half-size top padding separates the first plan from the top.
                                    setPaddingTop(linearLayoutItems,
                                        padding = getDimenPixels(R.dimen.component_padding_half),
                                    )
                                }

                                // display all remaining subs plans
                                subsDetails
                                    .filter { it != active }
                                    .forEach {
                                        // find the monthly variant of a yearly plan
                                        val activeSubscription = if (it.product.productId.contains(".yearly.")) {
                                            // For example, an id "x.yearly.y" becomes
                                            // "x.monthly.y". The inner firstOrNull lambda's it
                                            // shadows the outer plan, so the comparison runs
                                            // against each candidate, and the result is null when
                                            // there is no monthly counterpart.
                                            val monthlyVersion = it.product.productId.replace(".yearly.", ".monthly.")
                                            subsDetails.firstOrNull { it.product.productId == monthlyVersion }
                                        } else {
                                            // monthly does not support active
                                            null
                                        }

                                        // add item
                                        linearLayoutItems.addView(
                                            activity.createSubscriptionView(
                                                parent = linearLayoutItems,
                                                sub = it,
                                                activeSub = activeSubscription,
                                            )
                                        )
                                    }

                                // As in the in-app branch, content visibility is posted only after
                                // every plan view is in place.
                                contentBinding.loadingSwitcher?.postLoadingVisibility(true)
                            }
                        }
                    }
                } else if (fItem.info.code == 11350) {
                    // Info code 11350 gets a completion screen that depends on the mode; any other
                    // info falls through to showResult below.
                    when (activity.mode) {
                        DataMode.LOCOINS -> {
                            // In-app mode shows a success message and then schedules SpeechPhrase
                            // with the activity and 2 on the main thread after 2000 ms, so the
                            // message stays on screen for that delay.
                            loadingSwitcher.showSuccess(
                                AnnotatedText(R.string.purchase_locoins_successful),
                            )

                            ViewUtils.runOnMainThreadDelayed(2000, SpeechPhrase(activity, 2))
                        }

                        DataMode.SUBSCRIPTIONS -> {
                            // Subscription mode shows the success state and then adds two buttons:
                            // continue uses action 2, which finishes the activity, and manage
                            // subscriptions uses action 3, which posts the manage event.
                            loadingSwitcher.showInfoState(
                                R.drawable.ill_success,
                                AnnotatedText(R.string.congrats),
                                AnnotatedText(R.string.purchase_subs_successful),
                            )

                            // add supportive actions
                            loadingSwitcher.buttonsBar.setButton(
                                id = BUTTON_POSITIVE,
                                textId = R.string.continu,
                                action = PurchaseEventHandler(activity = activity, action = 2),
                            )
                            loadingSwitcher.buttonsBar.setButton(
                                id = BUTTON_NEUTRAL,
                                textId = R.string.manage_subscriptions,
                                action = PurchaseEventHandler(activity = activity, action = 3),
                            )
                        }
                    }
                } else {
                    // A success that carries any other info code is shown through the same result
                    // view as an error.
                    loadingSwitcher.showResult(fItem.info)
                }

                is ResourceError -> {
                    // Errors pass their info to showResult, the same call used for successes that
                    // have an unhandled info code.
                    loadingSwitcher.showResult(fItem.info)
                }

                is ResourceIdle -> {
                    // nothing to do
                }
            }
            // Returns Unit so that this branch yields a value, because invoke must return Any?.
            Unit
        }

        // ACTION
        1 -> {
            // The param must be a ProductDetail; only its product id is passed on.
            val pItem = param as ProductDetail

            // Whatever purchaseProduct returns becomes the return value of invoke.
            activity.iabModel.purchaseProduct(pItem.product.productId)
        }

        // CLOSE
        2 -> {
            // Finishes the activity and returns true; used as the continue button's action after a
            // subscription purchase.
            activity.finish()
            true
        }

        // MANAGE SUBSCRIPTIONS button
        3 -> {
            // Posts an empty string on the manage-subscriptions event, so observers act on the
            // event itself and not on its payload.
            activity.iabModel.manageSubscriptionsEvent.post("")
            true
        }

        // Behaves the same as action 2; used as the close button's action when the subscription
        // list is empty.
        4 -> {
            activity.finish()
            true
        }

        // MANAGE SUBS
        else -> {
            // Any action above 4 lands here and needs a non-null String param: a null or
            // non-String value makes the cast throw.
            activity.showManageSubscriptions2((param as String))
        }
    }
}
