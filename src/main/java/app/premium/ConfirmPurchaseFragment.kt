/*
 * A bottom sheet that confirms a premium purchase by listing the user's current plan or plans next
 * to the plan about to be bought, each with the account email, title, dates and any refunded
 * LoCoins. onAttach must run before the view is built: it reads the PrePurchaseParams from the
 * host PremiumScreen's purchase state and classifies the change into a PlanTransition stored in
 * mode. createContentView then uses both fields to fill the two containers through
 * addSubscriptionItem and to pick an explanatory text. Each product ID is resolved by
 * findProductDetail, first from the view model's billing state and then from the active
 * subscriptions on the profile store.
 */
package app.premium

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.account2.UserManager2
import app.ads.appendStyledText
import app.bottomsheet.BaseBottomSheetFragment
import app.bottomsheet.SheetDialog
import zc.AppHelpers
import app.context.FormatUtils
import app.context.ResourceUtils.getStringRes
import app.graphics.BitmapHelper
import app.layout.compose.ErrorReporter
import app.purchase2.ActionClickListener
import app.purchase2.PremiumTier
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import app.views.hide as hideWithAnimation
import app.views.setVisibleOrHidden
import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.domain.model.product.ProductSource
import com.dradenia.android.library.store.domain.model.product.ProductType
import com.dradenia.android.library.store.domain.model.product.SubscriptionPlan
import com.dradenia.android.library.store.domain.model.product.TimePeriod
import com.dradenia.android.library.store.billing.domain.model.purchase.ActiveSubscriptionParams
import com.dradenia.android.library.store.billing.domain.model.purchase.PrePurchaseParams
import com.dradenia.android.library.store.billing.domain.model.purchase.SubscriptionParams
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.premium.uiPurchase.PremiumScreen
import com.dradenia.locus.basic.features.premium.uiPurchase.storeSource
import app.resource.ResourceSuccess
import app.values.Pair2
import app.bottomsheet.BottomSheetBehaviorWrapper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import weltatra.android.locus.R
import util.ThrowHelpers

/**
 * Both lateinit fields below are assigned in onAttach, so reading them earlier throws
 * UninitializedPropertyAccessException.
 */
class ConfirmPurchaseFragment : BaseBottomSheetFragment() {

    /**
     * Host screen, kept from the attach context so its view model can be read for billing and
     * purchase state.
     */
    private lateinit var activity: PremiumScreen
    /**
     * Holds the current subscriptions and the pending one, taken from the second value of the
     * successful purchase state's Pair2.
     */
    lateinit var prePurchaseParams: PrePurchaseParams
    /**
     * Kind of plan change chosen in onAttach, which drives the extra text and the date rows.
     */
    lateinit var mode: PlanTransition

    var isReady = false

    /**
     * Builds the sheet top to bottom: current plans, the transition arrow, the future plan, the
     * mode text and the continue button.
     */
    override fun createContentView(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        val v: View = inflater.inflate(R.layout.confirm_purchase_dialog, null)

        // Get reference to the items container
        val currentPlanLayout = v.findViewById<LinearLayout>(R.id.linear_layout_container_first)
        val imageTransition = v.findViewById<ImageView>(R.id.image_view_transition)
        val futurePlanLayout = v.findViewById<LinearLayout>(R.id.linear_layout_container_second)
        val divider01 = v.findViewById<View>(R.id.divider_01)
        val textViewExtra = v.findViewById<TextView>(R.id.text_view_extra)
        val buttonContinue = v.findViewById<Button>(R.id.button_continue)

        // Check if we have any current subscription
        val currentProdDetail = findCurrentProductDetail()
        if (currentProdDetail != null) {
            // Add first the item that belongs to the current subscription
            var mainSubs: SubscriptionParams? = null
            // This ID always equals the main subscription's ID, because findCurrentProductDetail
            // returns a detail only after finding that ID in currentSubsParams. Each path in
            // findProductDetail keeps the ID, so the lookup below always succeeds and the non-null
            // assertion holds.
            val currentSubsProductIdStr: String? = currentProdDetail.product.productId
            for (item in prePurchaseParams.currentSubsParams) {
                if (item.productId.equals(currentSubsProductIdStr)) {
                    mainSubs = item
                    break
                }
            }
            this.addSubscriptionItem(inflater, currentPlanLayout, mainSubs!!, false)

            // Add all other subscriptions
            for (item in this.prePurchaseParams.currentSubsParams) {
                // Skips the main subscription, already listed first, by comparing with equals.
                if (item != mainSubs) {
                    this.addSubscriptionItem(inflater, currentPlanLayout, item, false)
                }
            }
        } else {
            val currentPlanViewContainer =
                v.findViewById<View>(R.id.header_subs_current_plan)
            // With no current subscription, the "current plan" header is hidden and the container
            // stays empty.
            currentPlanViewContainer.hideWithAnimation(null)
        }
        // The current-plan list and the arrow between the two lists are shown only when at least
        // one row was added. When there is no current plan, only the future plan remains visible.
        currentPlanLayout.setVisibleOrHidden(currentPlanLayout.childCount != 0, null)
        imageTransition.setVisibleOrHidden(currentPlanLayout.childCount != 0, null)

        // Get new subscription
        val pendingSubs: SubscriptionParams = this.prePurchaseParams.nextSubsParams
        // The pending plan is passed with isSecond set to true, so it is the one that gets a price
        // row and the second-item date labels.
        this.addSubscriptionItem(inflater, futurePlanLayout, pendingSubs, true)

        // Handle text
        var extraText = ""
        // NO_TRANSITION, and any other value not listed here, leaves the text empty.
        when (this.mode) {
            PlanTransition.SILVER_OT_GOLD_OT -> extraText = getStringRes(R.string.premium_transition_4)
            PlanTransition.SILVER_OT_GOLD_SUBS -> extraText = getStringRes(R.string.premium_transition_6)
            PlanTransition.SAME_TIER_OT_OT -> extraText = getStringRes(R.string.premium_transition_3)
            PlanTransition.SAME_TIER_OT_SUBS -> extraText = getStringRes(R.string.premium_transition_5)
            PlanTransition.GOLD_OT_SILVER_OT -> extraText = getStringRes(R.string.premium_transition_2)
            PlanTransition.GOLD_OT_SILVER_SUBS -> extraText = getStringRes(R.string.premium_transition_7)
            PlanTransition.SILVER_SUBS_GOLD_OT -> extraText = getStringRes(R.string.premium_transition_1)
            else -> {}
        }
        // A blank string, whether from no matching mode or from a blank resource, hides both the
        // divider and the text view.
        if (!extraText.isBlank()) {
            divider01.setVisibleOrHidden(true, null)
            textViewExtra.setVisibleOrHidden(true, null)
            textViewExtra.text = extraText
        } else {
            divider01.setVisibleOrHidden(false, null)
            textViewExtra.setVisibleOrHidden(false, null)
        }

        // Register click on continue button
        buttonContinue.setOnClickListener(ActionClickListener(this, 4))

        // Return view reference
        return v
    }

    /**
     * Setting skipCollapsed means the sheet skips the collapsed state when dismissed, and expand()
     * opens it at full height. The cast fails with ClassCastException if the wrapper's behavior is
     * not a BottomSheetBehavior.
     */
    override fun configureDialog(dialog: SheetDialog, view: BottomSheetBehaviorWrapper) {
        val behavior = view.b as BottomSheetBehavior<*>
        behavior.skipCollapsed = true
        expand()
    }

    /**
     * Returns null when there are no current subscriptions, or when the profile store's first
     * premium subscription is not among currentSubsParams. The latter logs a warning, but only
     * when the default category's minimum level priority is at most 5. Otherwise it resolves that
     * subscription's ID through findProductDetail.
     */
    fun findCurrentProductDetail(): ProductDetail? {
        if (prePurchaseParams.currentSubsParams.isEmpty()) {
            // do not have any current subscriptions
            return null
        }

        // Check main locus premium subscription
        val profileStore = UserManager2.getProfileStore()!!
        // This requires a non-null profile store with at least one premium subscription. Otherwise
        // the assertion or get(0) throws. The first entry is treated as the main subscription.
        val mainSubscription: ActiveSubscriptionParams = profileStore.premiumSubscriptions.get(0)

        // Find that in history subs params
        var currentSubs: SubscriptionParams? = null
        for (item in prePurchaseParams.currentSubsParams) {
            if (item.productId.equals(mainSubscription.productId)) {
                currentSubs = item
                break
            }
        }
        if (currentSubs == null) {
            // warn about missing subscription
            val category = LogCategory.DEFAULT
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).logW(Logger.createTag(category, null), "", null)
            }
            return null
        }

        // Get product detail
        return findProductDetail(mainSubscription.productId)
    }

    /**
     * Lookup order: any ProductDetail in the billing state with this ID, then the first in-app
     * product kept only if its ID matches, then a detail built from the matching active
     * subscription on the profile store.
     */
    fun findProductDetail(productId: String): ProductDetail? {
        // Find
        var item: ProductDetail? = (activity.viewModel.billingState.value as List<*>).filterIsInstance<ProductDetail>().find {
            it.product.productId.equals(productId)
        }

        // Check inapps
        if (item == null) {
            // This takes only the first IN_APP entry. The check below discards it unless its ID is
            // the requested one, so a later in-app match is not found here.
            item = (activity.viewModel.billingState.value as List<*>).filterIsInstance<ProductDetail>().find { it.product.type == ProductType.IN_APP }
            if (item?.product?.productId?.equals(productId) != true) {
                item = null
            }
        }

        // Return if valid
        if (item != null) {
            return item
        }

        // Check in subscriptions
        var activeSubs: ActiveSubscriptionParams? = null
        val profileStore = UserManager2.getProfileStore()
        val premiumSubs = profileStore?.premiumSubscriptions
        if (premiumSubs != null) {
            activeSubs = premiumSubs.find {
                it.productId.equals(productId)
            }
        }
        // With no matching active subscription, ThrowHelpers.illegalArgument is called; if that
        // returns, the method returns null.
        if (activeSubs == null) {
            // fallback
            ThrowHelpers.illegalArgument("Unable to find product: $productId")
            return null
        }

        // Create detail
        val prod = ProductDefinition(
            activeSubs.productId,
            ProductType.SUBSCRIPTION, activeSubs.storeSource, activeSubs.subscriptionPlan,
            TimePeriod.NO_TIME, false
        )
        // The built detail is always of type SUBSCRIPTION with TimePeriod.NO_TIME. Its source and
        // plan are copied from the active subscription, and its title comes from the plan. NONE
        // gives an empty title, while any plan other than silver or gold is reported and yields
        // null.
        return ProductDetail(
            prod, when (activeSubs.subscriptionPlan) {
                SubscriptionPlan.NONE -> ""
                SubscriptionPlan.LOCUS_MAP_SILVER -> getStringRes(PremiumTier.SILVER.titleRes)
                SubscriptionPlan.LOCUS_MAP_GOLD -> getStringRes(PremiumTier.GOLD.titleRes)
                else -> {
                    ErrorReporter.report()
                    return null
                }
            }, ""
        )
    }

    /**
     * Appends one plan row to the layout. isSecond marks the pending plan, and mode decides which
     * date labels appear. The product detail must resolve to non-null, and a current user must
     * exist, or the assertions throw.
     */
    fun addSubscriptionItem(
        inflater: LayoutInflater,
        layout: LinearLayout,
        params: SubscriptionParams,
        isSecond: Boolean
    ) {

        // add divider
        if (layout.childCount != 0) {
            // Dividers go only between rows, never before the first one.
            ViewUtils.addDividerHorizontal(layout, -1)
        }

        // inflate item
        val item = inflater.inflate(R.layout.layout_confirm_purchase_sub_item, layout, false)
        layout.addView(item)

        // fill data
        val productDetail = findProductDetail(params.productId)
        val itemLayout = item.findViewById<LinearLayout>(R.id.linear_layout_container)

        // manage header
        ViewUtils.addInfoItem(
            itemLayout, R.drawable.ic_launcher_simple,
            UserManager2.findCurrentUser(true)!!.email,
            productDetail!!.title
        )

        // Add price (if relevant)
        if (isSecond) {
            // The price row is added only for the pending plan, and only when the price text is
            // not blank.
            if (!AppHelpers.getPriceDisplayText(productDetail).isBlank()) {
                ViewUtils.addInfoItem(
                    itemLayout, R.drawable.ic_premium,
                    getStringRes(R.string.price), AppHelpers.getPriceDisplayText(
                        productDetail
                    )
                )
            }
        }

        // manage expiry dates
        if (params.expiryMillisOriginal == params.expiryMillisTrans) {
            ViewUtils.addInfoItem(
                itemLayout, R.drawable.ic_symbol_time,
                getStringRes(R.string.valid_till),
                FormatUtils.formatDateTimeSpanned(
                    30, params.expiryMillisOriginal, null, false
                )
            )
        } else {
            // show both dates
            if (isSecond) {
                // For the pending plan, the six one-time modes show the original expiry and then
                // the new one in bold. SILVER_SUBS_GOLD_OT and NO_TRANSITION match neither label,
                // so no date rows are added.
                var strOriginal = ""
                when (this.mode) {
                    PlanTransition.SILVER_OT_GOLD_OT, PlanTransition.SILVER_OT_GOLD_SUBS, PlanTransition.SAME_TIER_OT_OT, PlanTransition.SAME_TIER_OT_SUBS, PlanTransition.GOLD_OT_SILVER_OT, PlanTransition.GOLD_OT_SILVER_SUBS -> strOriginal =
                        getStringRes(R.string.purchase_original_expiry_date)

                    else -> {}
                }
                if (!strOriginal.isBlank()) {
                    ViewUtils.addInfoItem(
                        itemLayout, R.drawable.ic_symbol_time, strOriginal, FormatUtils.formatDateTimeSpanned(
                            30, params.expiryMillisOriginal, null, false
                        )
                    )
                }
                var strNew = ""
                when (this.mode) {
                    PlanTransition.SILVER_OT_GOLD_OT, PlanTransition.SILVER_OT_GOLD_SUBS, PlanTransition.SAME_TIER_OT_OT, PlanTransition.SAME_TIER_OT_SUBS, PlanTransition.GOLD_OT_SILVER_OT, PlanTransition.GOLD_OT_SILVER_SUBS -> strNew =
                        getStringRes(R.string.purchase_new_expiry_date)

                    else -> {}
                }
                if (!strNew.isBlank()) {
                    val expiryBuilder = SpannableStringBuilder()
                    val valueTrans = FormatUtils.formatDateTimeSpanned(
                        30, params.expiryMillisTrans, null, false
                    )
                    expiryBuilder.appendStyledText(valueTrans, typeface = Typeface.DEFAULT_BOLD)
                    ViewUtils.addInfoItem(
                        itemLayout, R.drawable.ic_symbol_time, strNew, expiryBuilder
                    )
                }
            } else {
                // For a current plan, the six one-time modes show only the original expiry date.
                // SILVER_SUBS_GOLD_OT labels it as the original next billing date instead.
                var strOriginal = ""
                when (this.mode) {
                    PlanTransition.SILVER_OT_GOLD_OT, PlanTransition.SILVER_OT_GOLD_SUBS, PlanTransition.SAME_TIER_OT_OT, PlanTransition.SAME_TIER_OT_SUBS, PlanTransition.GOLD_OT_SILVER_OT, PlanTransition.GOLD_OT_SILVER_SUBS -> strOriginal =
                        getStringRes(R.string.purchase_original_expiry_date)

                    PlanTransition.SILVER_SUBS_GOLD_OT -> strOriginal =
                        getStringRes(R.string.purchase_original_next_billing_date)

                    else -> {}
                }
                if (!strOriginal.isBlank()) {
                    ViewUtils.addInfoItem(
                        itemLayout, R.drawable.ic_symbol_time, strOriginal,
                        FormatUtils.formatDateTimeSpanned(
                            30, params.expiryMillisOriginal, null, false
                        )
                    )
                }
                // Only SILVER_SUBS_GOLD_OT adds the bold new next-billing date to a current-plan
                // row.
                var strNew = ""
                when (mode) {
                    PlanTransition.SILVER_SUBS_GOLD_OT -> strNew =
                        getStringRes(R.string.purchase_new_next_billing_date)

                    else -> {}
                }
                if (!strNew.isBlank()) {
                    val expiryBuilder = SpannableStringBuilder()
                    val valueTrans = FormatUtils.formatDateTimeSpanned(
                        30, params.expiryMillisTrans, null, false
                    )
                    expiryBuilder.appendStyledText(valueTrans, typeface = Typeface.DEFAULT_BOLD)
                    ViewUtils.addInfoItem(
                        itemLayout, R.drawable.ic_symbol_time, strNew, expiryBuilder
                    )
                }
            }
        }

        // manage refunded LoCoins
        if (params.refundedLoCoinMicros > 0) {
            ViewUtils.addInfoItem(
                itemLayout,
                R.drawable.ic_info,
                getStringRes(R.string.subs_refunded_locoins),
                (params.refundedLoCoinMicros / 1000000.0f).let {
                    FormatUtils.formatDecimalEnglish(
                        1, 1, it.toDouble()
                    ).replace(".0", "")
                } + " " + BitmapHelper.getImgTag(R.drawable.ic_locoin)
            )
        }
    }

    /**
     * Identifies this sheet for analytics by its screen name and class name.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Confirm purchase", "ConfirmPurchaseFragment", null, null)
    }

    /**
     * The context must be a PremiumScreen, and the purchase state must be a ResourceSuccess whose
     * data is a Pair2 holding PrePurchaseParams second, or a cast throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Save reference to parent item
        this.activity = context as PremiumScreen

        // Detect mode of purchase
        val prePurchaseParams: PrePurchaseParams = ((activity.viewModel.purchaseState.value as ResourceSuccess).data as Pair2<*, *>).second as PrePurchaseParams
        this.prePurchaseParams = prePurchaseParams

        // Find current best available product detail
        val currentProductDetail: ProductDetail? = findCurrentProductDetail()
        // With no current plan, the purchase is treated as direct and the text and date logic fall
        // through to their defaults.
        if (currentProductDetail == null) {
            // no current product - direct purchase
            this.mode = PlanTransition.NO_TRANSITION
            return
        }

        // Find next purchase product detail
        val nextProductDetail =
            findProductDetail(this.prePurchaseParams.nextSubsParams.productId)

        // Prepare transition helpers
        val nextPaid =
            (nextProductDetail!!.product.source == ProductSource.GOOGLE_STORE_IN_APP
                    || nextProductDetail.product.source == ProductSource.LOCOIN_PURCHASE
                    || nextProductDetail.product.source == ProductSource.VOUCHER)
        val currentPaid =
            (currentProductDetail.product.source == ProductSource.GOOGLE_STORE_IN_APP
                    || currentProductDetail.product.source == ProductSource.LOCOIN_PURCHASE
                    || currentProductDetail.product.source == ProductSource.VOUCHER)

        // Detect potential change of user's subscription
        var transition: PlanTransition
        if (currentProductDetail.product.subscriptionPlan == SubscriptionPlan.LOCUS_MAP_GOLD
            && currentPaid
            && nextProductDetail.product.subscriptionPlan == SubscriptionPlan.LOCUS_MAP_SILVER
            && nextPaid
        ) {
            // current is gold OT, new is silver OT
            transition = PlanTransition.GOLD_OT_SILVER_OT
        } else if (currentProductDetail.product.subscriptionPlan == SubscriptionPlan.LOCUS_MAP_SILVER
            && currentPaid
            && nextProductDetail.product.subscriptionPlan == SubscriptionPlan.LOCUS_MAP_GOLD
            && nextPaid
        ) {
            // current is silver OT, new is gold OT
            transition = PlanTransition.SILVER_OT_GOLD_OT
        } else if (currentProductDetail.product.subscriptionPlan == nextProductDetail.product.subscriptionPlan
            && currentPaid
            && nextPaid
        ) {
            // same tier, both paid... replace
            transition = PlanTransition.SAME_TIER_OT_OT
        } else if (currentProductDetail.product.subscriptionPlan == SubscriptionPlan.LOCUS_MAP_SILVER
            && currentProductDetail.product.source == ProductSource.GOOGLE_STORE_SUBSCRIPTION
            && nextProductDetail.product.subscriptionPlan == SubscriptionPlan.LOCUS_MAP_GOLD
            && nextPaid
        ) {
            // current silver subscription, will transition to gold OT
            transition = PlanTransition.SILVER_SUBS_GOLD_OT
        } else if (currentProductDetail.product.subscriptionPlan == SubscriptionPlan.LOCUS_MAP_SILVER
            && currentPaid
            && nextProductDetail.product.subscriptionPlan == SubscriptionPlan.LOCUS_MAP_GOLD
            && nextProductDetail.product.source == ProductSource.GOOGLE_STORE_SUBSCRIPTION
        ) {
            // current silver OT, will transition to gold subscription
            transition = PlanTransition.SILVER_OT_GOLD_SUBS
        } else if (currentProductDetail.product.subscriptionPlan == nextProductDetail.product.subscriptionPlan
            && currentPaid
            && nextProductDetail.product.source == ProductSource.GOOGLE_STORE_SUBSCRIPTION
        ) {
            // same tier, one paid as OT, second on subscription
            transition = PlanTransition.SAME_TIER_OT_SUBS
        } else if (currentProductDetail.product.subscriptionPlan == SubscriptionPlan.LOCUS_MAP_GOLD
            && currentPaid
            && nextProductDetail.product.subscriptionPlan == SubscriptionPlan.LOCUS_MAP_SILVER
            && nextProductDetail.product.source == ProductSource.GOOGLE_STORE_SUBSCRIPTION
        ) {
            // current gold OT, new silver
            transition = PlanTransition.GOLD_OT_SILVER_SUBS
        } else {
            // unknown transition
            ThrowHelpers.illegalArgument("Unknown transition")
            return
        }
        this.mode = transition
    }

}
