/*
 * Shows the premium plans of the selected tier and starts their purchase, cancellation or
 * management through PremiumViewModel. onCreate subscribes to the view model's flows. The info
 * state drives the loading switcher through showInfoState. Tier and purchase-state changes rebuild
 * the plan list through updateContent, which only runs once the info state is a success.
 * showSubscriptionPlans splits the tier's plans into owned plans, other full plans and
 * LOCOIN_PURCHASE plans, and builds one card per plan with its local createPurchaseButton; a
 * shared usedPlans list keeps any plan from appearing twice. The tier switch feeds
 * viewModel.setTier, and the tier flow writes the switch back, while voucher codes arrive from the
 * start intent, a new intent or the more-info menu.
 */
package com.dradenia.locus.basic.features.premium.uiPurchase

import app.account2.UserManager2
import activity.ActivityUtils
import app.activity2.BaseActivity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.lifecycle.coroutineScope
import ui.animation.TransitionStyle
import app.ranking.RankBadges
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import com.dradenia.android.library.androidCore.ui.views.ScrollViewEx
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.domain.model.product.ProductSource
import com.dradenia.android.library.store.domain.model.product.SubscriptionPlan
import com.dradenia.android.library.store.domain.model.product.TimePeriod
import com.dradenia.android.library.store.billing.domain.model.purchase.ActiveSubscriptionParams
import com.dradenia.android.library.store.domain.model.purchase.SubscriptionState
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import config.UrlConfig
import svg.render.ContainerViews
import app.ui4.AnalyticsParams
import app.ui4.ThreadUtils.postDelayed as postMain
import app.views.unbindViews2 as unbindViews
import app.errors.CodedException
import formatting.formatTimestamp
import formatting.getPriceDisplayText
import graphics.BadgeUtils
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.error.ErrorInfo
import app.geocaching2.GeocachingUtils
import app.popup.PopupMenuHelper
import app.resource.FileItem
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.state.VoucherDialogFragment
import app.ui6.AnnotatedText
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.storeitems.ContainerBuilder
import weltatra.android.locus.R
import app.dialog.NavigationSource
import app.premium.PremiumViewModel
import app.premium.SubscriptionStateComparator
import promo.StartSource
import app.purchase2.PremiumTier
import app.purchase2.PurchasePanel
import app.ads.appendStyledText
import app.ads.appendWithSeparator
import state.launchWithLifecycle
import strings.hasText
import app.context.DisplayUtils
import app.context.FormatUtils
import app.context.getColorRes
import app.context.getRes as getStr
import app.context.getStringFormat
import views.changeVisibility
import views.hideView
import views.hideViewAnimated
import views.isVisible
import app.views.observeVisibility
import views.showView
import views.trackVisibility

/**
 * Activity that lists premium plans of the selected tier and handles their purchase.
 */
class PremiumScreen: BaseActivity() {

    // view model
    val viewModel by viewModels<PremiumViewModel>()

    // container for content view
    private lateinit var content: ContainerViews

    // subscription type
    private lateinit var vgSubsType: ViewGroup
    /**
     * Checked means GOLD and unchecked means SILVER. The listener set in onCreate turns each
     * change into viewModel.setTier, and the tier flow then sets isChecked back. That round trip
     * ends there because a compound button only notifies its listener when the checked state
     * actually changes.
     */
    lateinit var switchType: SwitchMaterial

    // supplied voucher code
    private var voucherCode: String? = null

    /**
     * Pairs the latest info state with the latest tier. combine waits until both flows have
     * emitted once, then emits a new pair whenever either of them changes.
     */
    fun createStateValue(): Flow<*> {
        return combine(
            viewModel.infoState,
            viewModel.tier
        ) { info, tier -> info to tier }
    }

    /**
     * Before the default handling there are two cases. When the screen was opened from the
     * subscription promo while silverAndGold is still locked, an app exit is scheduled 100 ms
     * later and the press still goes on to super. When the info view is visible, the press only
     * closes that view. Any other case goes straight to super.
     */
    override fun handleBackPress2(source: NavigationSource): Boolean {
        when {
            // screen opened from subscription promo without unlocked premium
            intent.getStringExtra("startSource") == "PURCHASE__subs_promo" && !RankBadges.silverAndGold.isUnlocked -> {
                postMain(100L) { ActivityUtils.exitApp(false) }
            }

            // close info screen
            content.loadingSwitcher!!.isInfoVisible() -> {
                // Setting the info state to success makes showInfoState replace the info view.
                // Returning true keeps this press from reaching super.
                viewModel.infoState.setSuccess("")
                return true
            }
        }

        // forward this call
        return super.handleBackPress2(source)
    }

    /**
     * Fixed analytics names for this screen; they do not change with the tier or the state.
     */
    override fun getState(): AnalyticsParams
        = AnalyticsParams("Premium", "PremiumScreen")

    /**
     * Registers the view-model observers first, then builds the layout and wires the back,
     * more-info and tier controls. On a fresh start it also reads the tier or a voucher from the
     * intent extras. The tier and purchase-state observers write to switchType and call
     * updateContent, which uses content, so they rely on no value being delivered before those
     * lateinit fields are assigned further down.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // call super
        super.onCreate(savedInstanceState)

        // prepare view models
        viewModel.infoState.launchWithLifecycle(this, ::showInfoState)
        // Each tier emission syncs the switch and requests a rebuild. updateContent ignores the
        // request until the info state is a success.
        viewModel.tier.launchWithLifecycle(this) { switchType.isChecked = it == PremiumTier.GOLD; updateContent() }
        // Any purchase state other than ResourceError requests a rebuild. A failed purchase leaves
        // the current cards in place.
        viewModel.purchaseState.launchWithLifecycle(this) { if (it !is ResourceError) updateContent() }
        // Every ErrorInfo emitted by flowHolder goes to showErrorInfo for as long as the
        // activity's lifecycle scope is alive.
        viewModel.flowHolder
            .onEach { showErrorInfo(it) }
            .launchIn(lifecycle.coroutineScope)

        // build view
        content = ContainerBuilder(this) { }.build(R.layout.premium_screen)
        // content has to be built here, before any of the findView calls that follow.
        setContentView(content.root)

        // prepare buttons
        content
            .findView<ImageButton>(R.id.image_button_back)
            .setOnClickListener { onBackPressed() }
        content
            .findView<ImageButton>(R.id.image_button_more_info)
            .setOnClickListener { showMoreInfo(it) }

        // prepare view references
        vgSubsType = content.findView(R.id.vew_group_subs_type)

        // invoke sticky for subscription item & switcher
        val scrollView = content.root.findViewById<ScrollViewEx>(R.id.view_ui_gen_inner_view)
        scrollView.setStickyHeaderView(content.findView<View>(R.id.card_subs_type))

        // invoke view for select subscription plan
        switchType = content.findView(R.id.view_toggle_switch_button)
        val imBtnBronzeSilver = content.findView<ImageButton>(R.id.btn_subs_type1)
        val imBtnGold = content.findView<ImageButton>(R.id.btn_subs_type2)
        // Both the checked and the default state use the accent colour, so the track looks the
        // same on either tier. The two image buttons show which tier is selected.
        switchType.trackTintList = ColorStateList(arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(0)
        ), intArrayOf(ThemeColors.accentColor, ThemeColors.accentColor))
        // Keeps the selected flags of the two image buttons opposite to each other and maps the
        // switch to GOLD when checked, SILVER otherwise.
        switchType.setOnCheckedChangeListener { _, isChecked ->
            imBtnBronzeSilver.isSelected = !isChecked
            imBtnGold.isSelected = isChecked
            viewModel.setTier(if (isChecked) PremiumTier.GOLD else PremiumTier.SILVER)
        }
        // Tapping a tier button goes through the switch, so the listener above stays the only
        // place here that calls setTier from the UI.
        imBtnBronzeSilver.setOnClickListener { switchType.isChecked = false }
        imBtnGold.setOnClickListener { switchType.isChecked = true }

        // detect subscription type from intent on first start
        if (savedInstanceState == null) {
            // These extras are read only when savedInstanceState is null, so a restored activity
            // keeps the tier held by the view model and does not pick up the voucher again. The
            // when stops at its first match: a promo start source wins over a voucher code in the
            // same intent.
            when {
                intent.getStringExtra("startSource") == StartSource.PROMO_SILVER -> {
                    viewModel.setTier(PremiumTier.SILVER)
                }

                intent.getStringExtra("startSource") == StartSource.PROMO_GOLD -> {
                    viewModel.setTier(PremiumTier.GOLD)
                }

                // detect voucher
                hasText(intent.getStringExtra("voucherCode")) -> {
                    // The code is only stored here. showInfoState redeems it after the first
                    // successful load has built the plans.
                    voucherCode = intent.getStringExtra("voucherCode")
                }
            }
        }
        val logCategory = LogCategory.DEFAULT
        // The debug message is only built and logged when the default category's minimum priority
        // is at most 3.
        if (logCategory.minLevel.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.getTag(logCategory, null),
                "onCreate(), sis: $savedInstanceState",
                null
            )
        }

        vgSubsType.trackVisibility { }
        val containerView = findViewById<View>(R.id.linear_layout_container)
        containerView.observeVisibility(false)
    }

    override fun onNewIntent(intent: Intent) {
        // A voucher delivered to the running screen is redeemed at once. A voucher from the start
        // intent instead waits for the first successful load.
        super.onNewIntent(intent)

        // process possible voucher
        intent.getStringExtra("voucherCode")?.let { code ->
            viewModel.redeemVoucher(code)
        }
    }

    /**
     * Rebuilds both plan layouts for the current tier. Plans come from billingState, filtered to
     * the tier's subscription plan and sorted by time period. Owned plans go into the main layout
     * under an active-plan header; when nothing is owned, the first sorted plan goes there instead
     * and becomes the best-value candidate. The remaining full plans and then the LOCOIN_PURCHASE
     * plans go into the secondary layout, which stays hidden until more options are requested.
     */
    private fun showSubscriptionPlans() {
        // obtain current tier and plans that belong to it
        val tier = viewModel.tier.value as PremiumTier
        // Both casts assume the view model holds a PremiumTier and a list at this point. Only the
        // ProductDetail items of that list are used.
        val listPlans = (viewModel.billingState.value as List<*>).filterIsInstance<ProductDetail>()
            .filter { it.product.subscriptionPlan == tier.plan }
            .sortedBy { it.product.timePeriod }

        // split plans by their source
        val listSubsFull = listPlans
            .filter { it.product.source != ProductSource.LOCOIN_PURCHASE }
            .toMutableList()
        // LOCOIN_PURCHASE plans are kept apart. They are built last, under their own header, and
        // are created with allowSavings false, so they never show a saving against a monthly plan.
        val listSubsExt = listPlans
            .filter { it.product.source == ProductSource.LOCOIN_PURCHASE }
            .toMutableList()

        // already created plans (prevent duplicates)
        val usedPlans = ArrayList<ProductDetail>()
        // This check runs after the lists are built but before any view is touched, so an empty
        // result leaves the previous cards untouched and shows an error with a refresh action. It
        // also guarantees that listPlans.first() below has an element.
        if (listPlans.isEmpty()) {
            showErrorInfo(ErrorInfo(action = { viewModel.refresh() }))
            return
        }

        // set suitable background
        vgSubsType.setBackgroundColor(tier.backgroundRes.getColorRes())

        // main layout
        val vgMain = content.findView<LinearLayout>(R.id.linear_layout_items_1)
        // Called on every rebuild before any card is added to this layout. vgSecond gets the same
        // call below.
        vgMain.unbindViews(false)
        val cvExtras = content.findView<CardView>(R.id.card_view_extra_info)

        // secondary layout (more options)
        val vgSecond = content.findView<LinearLayout>(R.id.linear_layout_items_2)
        vgSecond.unbindViews(false)
        // The secondary layout starts hidden on each rebuild. Only the more-options button or
        // viewModel.purchasing reveals it again.
        vgSecond.hideView()

        // panel where best-value badge may be shown
        var bestValueBadge: PurchasePanel? = null

        /**
         * Create purchase panel for input [ProductDetail] and add it into the layout.
         *
         * @param param current product
         * @param layout view group to host this purchase panel
         * @param allowSavings true to compare the price with the monthly plan of the same source
         */
        fun createPurchaseButton(
            param: ProductDetail,
            layout: LinearLayout,
            allowSavings: Boolean
        ): PurchasePanel? {
            // check if current product was not already used
            if (param in usedPlans) {
                // Returning null for a plan that was already built keeps the main option from
                // appearing a second time: when nothing is owned, the first plan goes to the main
                // layout but still sits in the alternative lists.
                return null
            }
            usedPlans.add(param)

            // load related monthly plan for longer periods
            val relatedParam = if (allowSavings &&
                (param.product.timePeriod == TimePeriod.MONTH_3 ||
                        param.product.timePeriod == TimePeriod.MONTH_6 ||
                        param.product.timePeriod == TimePeriod.MONTH_12)) {
                // This is the savings baseline: the one-month plan from the same source in this
                // tier's list. It is looked up only for 3-, 6- and 12-month plans with
                // allowSavings set. It is null when no such plan exists, and null hides the
                // savings line.
                listPlans.firstOrNull { item ->
                    item.product.timePeriod == TimePeriod.MONTH_1 &&
                            param.product.source == item.product.source
                }
            } else {
                null
            }

            // check if we are already owning this subscription
            val activeSubsItem = ownedItems.firstOrNull { item ->
                item.productId == param.product.productId
            }

            // spawn purchase panel
            val viewRoot = LayoutInflater.from(layout.context).inflate(
                R.layout.subs_screen_premium_item,
                layout,
                false
            ) as MaterialCardView

            // select suitable texts, icon and colors for elements inside
            @StringRes var strTvCancel = R.string.manage_subscriptions
            // Only an owned plan that renews automatically offers cancelling; every other case
            // gets the manage text. The ACTIVE branch and the fallback branch apply it, the
            // payment-problem states set their own text, and the remaining states keep the
            // default.
            @StringRes val strCancelOrManage = if (activeSubsItem != null && activeSubsItem.autoRenewing) {
                R.string.cancel_subscription
            } else {
                R.string.manage_subscriptions
            }
            @DrawableRes val drawIcon: Int
            @ColorInt val colorMain: Int
            // Each known state picks a stroke colour and a corner icon. A plan that is not owned
            // has a null state and falls into the else branch. There colour and icon stay 0, so
            // neither the stroke nor the badge is drawn for it.
            when (activeSubsItem?.state) {
                SubscriptionState.ACTIVE -> {
                    colorMain = ThemeColors.defaultStroke

                    // check if the subscription is known in the current user's profile
                    val itemFull = UserManager2.findCurrentUser(true)
                        ?.store
                        ?.premiumSubscriptions
                        ?.firstOrNull { item ->
                            item.productId == activeSubsItem?.productId
                        }
                    // An ACTIVE plan that also appears in the current user's store profile gets
                    // the tick icon. An ACTIVE plan that the profile does not list gets the pause
                    // icon.
                    drawIcon = if (itemFull != null) {
                        R.drawable.ic_ok
                    } else {
                        R.drawable.ic_pause
                    }
                    strTvCancel = strCancelOrManage
                }

                SubscriptionState.SUBSCRIPTION_ENDED -> {
                    colorMain = ThemeColors.primaryColor
                    drawIcon = R.drawable.ic_stop
                }

                SubscriptionState.IN_GRACE_PERIOD -> {
                    colorMain = ThemeColors.primaryColor
                    drawIcon = R.drawable.ic_warning
                    strTvCancel = R.string.subs_fix_payment_problem
                }

                SubscriptionState.ON_HOLD -> {
                    colorMain = ThemeColors.warningColor
                    strTvCancel = R.string.subs_fix_payment_problem
                    drawIcon = R.drawable.ic_pause
                }

                SubscriptionState.CANCELING -> {
                    colorMain = ThemeColors.primaryColor
                    drawIcon = R.drawable.ic_ok
                }

                SubscriptionState.PAUSED -> {
                    colorMain = ThemeColors.primaryColor
                    drawIcon = R.drawable.ic_pause
                }

                else -> {
                    // no owned subscription or unsupported state
                    val logCategory = LogCategory.DEFAULT
                    // Plans that are simply not owned also reach this branch with a null state, so
                    // this warning is written for them too whenever the priority check passes.
                    if (logCategory.minLevel.priority <= 5) {
                        (Logger.logger ?: LoggerDefault).w(
                            Logger.getTag(logCategory, null),
                            "createPurchaseButton(), unhandled subs state: ${activeSubsItem?.subscriptionState}",
                            null
                        )
                    }
                    drawIcon = 0
                    strTvCancel = strCancelOrManage
                    colorMain = 0
                }
            }

            // update stroke if required
            if (colorMain != 0) {
                // Only cards whose state picked a colour get the stroke. A colour value of 0
                // leaves the card's default stroke in place.
                viewRoot.strokeColor = colorMain
                viewRoot.strokeWidth = DisplayUtils.getDpPixels2(2f).toInt()
            }

            // fill main attributes
            viewRoot.findViewById<TextView>(R.id.text_view_title).text = param.title
            val tvDescription = viewRoot.findViewById<TextView>(R.id.text_view_description)
            // A blank description hides its view rather than leaving an empty line on the card.
            if (param.description.isBlank()) {
                tvDescription.hideView()
            } else {
                tvDescription.text = param.description
            }
            viewRoot.findViewById<TextView>(R.id.text_view_value_01).text = param.getPriceDisplayText()

            // prepare introductory info
            val tvValue02 = viewRoot.findViewById<TextView>(R.id.text_view_value_02)
            val sb = SpannableStringBuilder()
            if (!param.introductoryPrice.isBlank()) {
                // The wording of an introductory offer depends on its period. One month and twelve
                // months use fixed texts built around the regular price. Every other period also
                // passes the number of intro cycles: for example, 3 cycles and price P fill the
                // month-after text with 3 and P.
                val strIntro = when (param.introductoryPricePeriod) {
                    TimePeriod.MONTH_1 -> {
                        getStringFormat(
                            arrayOf(param.price),
                            R.string.subs_info_price_per_month_then
                        )
                    }
                    TimePeriod.MONTH_12 -> {
                        getStringFormat(
                            arrayOf(param.price),
                            R.string.subs_info_price_year_after
                        )
                    }
                    else -> {
                        getStringFormat(
                            arrayOf(param.introductoryPriceCycles.toString(), param.price),
                            R.string.subs_info_price_month_after
                        )
                    }
                }
                sb.appendWithSeparator(strIntro, "\n")
            }

            // add price per one month
            if (param.product.timePeriod != TimePeriod.MONTH_1) {
                // Plans that are not monthly add a computed per-month price in brackets. Google
                // subscriptions use a different text for it than every other source.
                val strId = if (param.product.source == ProductSource.GOOGLE_STORE_SUBSCRIPTION) {
                    R.string.purchase_price_per_month_computed_1
                } else {
                    R.string.purchase_price_per_month_computed_2
                }
                sb.appendStyledText(
                    "(" + getStringFormat(arrayOf(param.getPricePerMonth().orEmpty()), strId) + ")",
                    color = ThemeColors.colorTextMain
                )
            }
            // The second value line is hidden when neither the intro text nor the per-month price
            // was added, which happens for a monthly plan without an introductory price.
            if (sb.isNotBlank()) {
                tvValue02.text = sb
            } else {
                tvValue02.hideView()
            }

            // next payment, validity or saved money for year
            val tvLabel11 = viewRoot.findViewById<TextView>(R.id.text_view_label_11)
            val tvValue11 = viewRoot.findViewById<TextView>(R.id.text_view_value_11)
            // An owned plan shows its expiry time as the next payment only while it renews
            // automatically and is neither IN_GRACE_PERIOD nor PAUSE_SCHEDULE_CHANGED. Other owned
            // plans show the same time as valid-till. Plans that are not owned show a yearly
            // saving or nothing.
            if (activeSubsItem != null &&
                activeSubsItem.autoRenewing &&
                activeSubsItem.state != SubscriptionState.IN_GRACE_PERIOD &&
                activeSubsItem.state != SubscriptionState.PAUSE_SCHEDULE_CHANGED) {
                tvLabel11.setText(R.string.next_payment)
                tvValue11.text = formatTimestamp(activeSubsItem.expiryTimeMillis)

            } else if (activeSubsItem != null) {
                // we have active subscription, but not auto-renewing
                tvLabel11.setText(R.string.valid_till)
                tvValue11.text = formatTimestamp(activeSubsItem.expiryTimeMillis)

            } else {
                // we do not have active subscription
                // SKUs with value 9 in the second pattern group are not compared
                val isStrIdOf9 = relatedParam != null && param.product
                    .subscriptionPlan
                    .subsSkuPatterns
                    ?.any {
                        // Each pattern of the plan is tried against the product id. A match whose
                        // second group parses to 9 turns off the saving line. An absent second
                        // group gives null and does not count; a group that is not numeric makes
                        // toInt throw.
                        val matcher = it.matcher(param.product.productId)
                        matcher.find() && matcher.group(2)?.toInt() == 9
                    } == true

                // indicate that it's possible to save some money
                if (relatedParam != null && !isStrIdOf9) {
                    // The saving is the percentage saved against paying the monthly plan for
                    // twelve months, computed from micro-unit prices. With a monthly price of
                    // 5,000,000 and a yearly price of 48,000,000, (60,000,000 - 48,000,000) /
                    // 60,000,000 * 100 = 20, shown as 20%. The same twelve-month baseline is also
                    // used for 3- and 6-month plans.
                    val saved = (relatedParam.priceAmountMicros * 12.0 - param.priceAmountMicros) /
                            (relatedParam.priceAmountMicros * 12.0) * 100.0
                    tvValue11.text = getStringFormat(
                        arrayOf(FormatUtils.formatDecimal(saved, 0) + "%"),
                        R.string.subs_save_per_year
                    )

                } else {
                    // no valid related item
                    tvLabel11.hideView()
                    tvValue11.hideView()
                }
            }

            // prepare buttons, both hidden by default
            val btnActivate = viewRoot.findViewById<Button>(R.id.button_activate_subs)
            // Both buttons start hidden. The ownership branch below shows at most one of them, and
            // an owned plan from any other source shows neither.
            btnActivate.hideView()
            val btnCancel = viewRoot.findViewById<Button>(R.id.button_cancel_subs)
            btnCancel.setText(strTvCancel)
            btnCancel.hideView()

            // bind state icon
            val ivExtraTr = viewRoot.findViewById<ImageView>(R.id.image_view_extra_symbol_tr)
            // The corner badge is drawn only when a state picked an icon. The icon is tinted with
            // BadgeUtils.pickTextColor for the state colour, so it stays readable on that colour.
            if (drawIcon != 0) {
                val icon = IconBuilder().apply {
                    iconRes = drawIcon.takeIf { it != 0 } ?: R.drawable.var_empty
                    tintColor = BadgeUtils.pickTextColor(colorMain)
                }
                ivExtraTr.setImageBitmap(BadgeUtils.createCornerBadge(icon, colorMain))
                ivExtraTr.showView()
            }

            // info about cancelling, only for Google subscriptions
            val tvCancelInfo = viewRoot.findViewById<TextView>(R.id.text_view_cancel_info)
            // Unlike the saving check above, this check also requires the plan to be
            // LOCUS_MAP_SILVER. Matching silver plans get no cancel note even when they are Google
            // subscriptions.
            val isSkuOf9 = param.product.subscriptionPlan == SubscriptionPlan.LOCUS_MAP_SILVER &&
                    param.product.subscriptionPlan.subsSkuPatterns?.any {
                        val matcher = it.matcher(param.product.productId)
                        matcher.find() && matcher.group(2)?.toInt() == 9
                    } == true
            if (param.product.source == ProductSource.GOOGLE_STORE_SUBSCRIPTION && !isSkuOf9) {
                // set note about canceling based on free trial period
                when (param.freeTrialPeriod) {
                    // A plan with any trial period adds the trial-cancel text before the
                    // cancel-anytime text. NO_TIME, NOT_DEFINED and UNLIMITED show the
                    // cancel-anytime text only.
                    TimePeriod.MONTH_1,
                    TimePeriod.MONTH_12,
                    TimePeriod.DAY_1,
                    TimePeriod.WEEK_1,
                    TimePeriod.WEEK_2,
                    TimePeriod.MONTH_3,
                    TimePeriod.MONTH_6,
                    TimePeriod.MONTH_24,
                    TimePeriod.MONTH_36,
                    TimePeriod.MONTH_60 -> {
                        tvCancelInfo.text = R.string.subs_premium_cancel_trial.getStr() + " " +
                                R.string.subs_premium_cancel_anytime.getStr()
                    }

                    TimePeriod.NO_TIME,
                    TimePeriod.NOT_DEFINED,
                    TimePeriod.UNLIMITED -> {
                        tvCancelInfo.setText(R.string.subs_premium_cancel_anytime)
                    }
                }
                tvCancelInfo.showView()
            } else {
                tvCancelInfo.hideView()
            }

            // prepare extra info about item
            val viewBgBottomPanel = viewRoot.findViewById<View>(R.id.view_bottom_panel)
            val tvBottomExtra = viewRoot.findViewById<TextView>(R.id.text_view_bottom_extra)
            // A product that cannot be purchased still shows its buttons, but disabled, and the
            // bottom bar explains why. Purchasable products set the bar to INVISIBLE instead of
            // hiding it.
            if (!param.product.purchasable) {
                // disable all buttons
                btnActivate.isEnabled = false
                btnCancel.isEnabled = false

                // inform about that in bottom bar
                viewBgBottomPanel.showView()
                tvBottomExtra.text = R.string.premium_item_not_available.getStr()
                tvBottomExtra.showView()
            } else {
                viewBgBottomPanel.changeVisibility(View.INVISIBLE)
                tvBottomExtra.changeVisibility(View.INVISIBLE)
            }

            val ivExtraBl = viewRoot.findViewById<ImageView>(R.id.image_view_extra_symbol_bl)
            // The panel bundles the card's views so that showBestValueBadge can reach the
            // bottom-left symbol after the card is built.
            val purchasePanel = PurchasePanel(viewRoot, viewBgBottomPanel, btnActivate, btnCancel, ivExtraBl)

            // process logic for buttons based on current active subscription state
            if (activeSubsItem != null) {
                // Owned Google subscriptions are handed to viewModel.manageSubscription. Owned
                // in-app and LOCOIN_PURCHASE plans offer prolonging, which buys the same product
                // again.
                when (activeSubsItem.storeSource) {
                    ProductSource.GOOGLE_STORE_SUBSCRIPTION -> {
                        btnCancel.setOnClickListener {
                            viewModel.manageSubscription(this, activeSubsItem)
                        }
                        btnCancel.showView()
                    }

                    ProductSource.GOOGLE_STORE_IN_APP,
                    ProductSource.LOCOIN_PURCHASE -> {
                        btnActivate.setText(R.string.prolong)
                        btnActivate.setOnClickListener {
                            viewModel.purchase(param)
                        }
                        btnActivate.showView()
                    }

                    else -> {}
                }
            } else {
                // For a plan that is not owned, the activate text depends on the source and, for
                // Google subscriptions, on the trial length. A source outside the listed ones
                // throws CodedException, which ends the whole rebuild at this card.
                when (param.product.source) {
                    ProductSource.GOOGLE_STORE_SUBSCRIPTION -> {
                        // button title based on free trial period
                        when (param.freeTrialPeriod) {
                            TimePeriod.WEEK_2 -> {
                                btnActivate.setText(R.string.subscribe_start_free_trial_2W)
                            }

                            TimePeriod.MONTH_3 -> {
                                btnActivate.setText(R.string.subs_info_price_free_3_months)
                            }

                            TimePeriod.MONTH_6 -> {
                                btnActivate.setText(R.string.subs_info_price_free_6_months)
                            }

                            TimePeriod.MONTH_12 -> {
                                btnActivate.setText(R.string.subs_info_price_free_first_year)
                            }

                            else -> {
                                btnActivate.setText(R.string.subscribe)
                            }
                        }
                    }

                    ProductSource.GOOGLE_STORE_IN_APP,
                    ProductSource.LOCOIN_PURCHASE,
                    ProductSource.VOUCHER -> {
                        btnActivate.setText(R.string.purchase)
                    }

                    else -> {
                        throw CodedException("Unsupported source ${param.product.source}", 13)
                    }
                }

                // start purchase flow
                btnActivate.setOnClickListener {
                    viewModel.purchase(param)
                }
                btnActivate.showView()
            }

            // attach view and return panel
            layout.addView(viewRoot)
            // The panel is returned even for a product that cannot be purchased; only a duplicate
            // plan gives null.
            return purchasePanel
        }

        // Puts the best-value symbol on the main-option card. This happens only when nothing is
        // owned, the only case in which bestValueBadge is set, and only when that card's
        // viewBgBottomExtra counts as visible by isVisible.
        fun showBestValueBadge() {
            bestValueBadge
                ?.takeIf { it.viewBgBottomExtra.isVisible() }
                ?.let { panel ->
                    panel.ivExtraBl.setImageResource(R.drawable.var_best_value)
                    panel.ivExtraBl.changeVisibility(View.VISIBLE, TransitionStyle.ALPHA)
                }
        }

        // collect plans of owned subscriptions
        val listActive = ArrayList<ProductDetail>()
        var activeSubItem: ActiveSubscriptionParams? = null
        // Owned items are walked in SubscriptionStateComparator order, so when several are ACTIVE
        // the last of them becomes activeSubItem. Each owned product moves from the alternatives
        // to listActive, and an owned id outside this tier's plans is skipped. Two owned items
        // with the same id add the same plan twice, and usedPlans drops the second card.
        for (itemActive in ownedItems.sortedWith(SubscriptionStateComparator())) {
            // detect active subscription item
            if (itemActive.state == SubscriptionState.ACTIVE) {
                activeSubItem = itemActive
            }

            // move owned plan out of the alternatives
            listPlans
                .firstOrNull { it.product.productId == itemActive.productId }
                ?.let {
                    listActive.add(it)
                    listSubsFull.remove(it)
                    listSubsExt.remove(it)
                }
        }

        // construct main option
        if (listActive.isNotEmpty()) {
            SubHeader.inflateSubHeader(this, R.string.subs_active_plan.getStr(), vgMain, false)
            for (item in listActive) {
                createPurchaseButton(item, vgMain, true)
            }
        } else {
            // With nothing owned, the first plan by time period becomes the main option. It stays
            // in the alternative lists and is skipped there through usedPlans.
            bestValueBadge = createPurchaseButton(listPlans.first(), vgMain, true)
        }

        // construct secondary option for full subscription
        if (listSubsFull.isNotEmpty()) {
            // if main layout has content, create header
            if (vgMain.childCount != 0) {
                SubHeader.inflateSubHeader(this, R.string.subs_alternative_plan.getStr(), vgSecond, false)
            }
            for (item in listSubsFull) {
                createPurchaseButton(item, vgSecond, true)
            }
        }

        // construct secondary option for extension subscription
        if (listSubsExt.isNotEmpty()) {
            // if we've already added some item, create second header
            if (vgSecond.childCount != 0) {
                // The subs_alternative_plan_lc header is added only when vgSecond already holds
                // the full-plan header or cards. Otherwise these plans are added with no header
                // above them.
                SubHeader.inflateSubHeader(this, R.string.subs_alternative_plan_lc.getStr(), vgSecond, false)
            }
            for (item in listSubsExt) {
                createPurchaseButton(item, vgSecond, false)
            }
        }

        // update tier plan
        content.findView<TextView>(R.id.text_view_promo).text = if (tier == PremiumTier.SILVER) {
            R.string.subs_promo_tier_silver.getStr()
        } else {
            R.string.subs_promo_tier_gold.getStr()
        }

        // hint for owners of silver subscription with SKU value 9 who view gold tier
        val cvTier = content.findView<ColoredHintView>(R.id.colored_hint_view_subs_price)
        cvTier.hideView()
        // The upgrade hint appears only when gold is being viewed while the ACTIVE owned plan is
        // LOCUS_MAP_SILVER and its product id matches a pattern whose second group parses to 9.
        // The loop stops at the first such match, and the hint is hidden before the check on every
        // rebuild.
        if (activeSubItem != null &&
            tier == PremiumTier.GOLD &&
            activeSubItem.subscriptionPlan == SubscriptionPlan.LOCUS_MAP_SILVER) {
            val productId = activeSubItem.productId
            val patterns = activeSubItem.subscriptionPlan.subsSkuPatterns
            if (patterns != null) {
                for (pattern in patterns) {
                    val matcher = pattern.matcher(productId)
                    if (matcher.find() && matcher.group(2)?.toInt() == 9) {
                        cvTier.setTextSec(R.string.subs_promo_tier_silver_to_gold.getStr())
                        cvTier.showView()
                        break
                    }
                }
            }
        }

        // action to open feature comparision web
        val btnComparision = content.findView<Button>(R.id.btn_show_full_comparision)
        // The comparison and FAQ buttons appear only when their configured URL is not blank. Each
        // URL is read once per rebuild and captured by its click listener.
        val comparisionUrl = UrlConfig.comparisonUrl.get()
        if (comparisionUrl.isNotBlank()) {
            // prepare and assign icon
            val icon = IconBuilder().apply {
                iconRes = R.drawable.ic_arrow_simple_right
            }
            icon.applyTo(btnComparision)

            // assign listener
            btnComparision.setOnClickListener {
                it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(comparisionUrl)))
            }
            btnComparision.showView()
        } else {
            btnComparision.hideView()
        }

        // present alternative to more subscription options
        val liv = cvExtras.findViewById<ListItemView>(R.id.liv_info)
        liv.setIcon(R.drawable.ic_payment_change)
        // The more-options hint uses one of two texts, chosen only by whether anything is owned.
        if (ownedItems.isEmpty()) {
            liv.setTextPrim(R.string.premium_more_purchase_options_desc)
        } else {
            liv.setTextPrim(R.string.premium_more_purchase_options2_desc)
        }
        // Revealing the alternatives also hides the hint card and shows the best-value badge in
        // the same tap. The block below repeats these steps without a tap whenever
        // viewModel.purchasing is set.
        cvExtras.findViewById<Button>(R.id.button_more_options).setOnClickListener {
            // hide extra info view
            cvExtras.hideView()

            // show best-value badge
            showBestValueBadge()

            // show more options subscription
            vgSecond.hideViewAnimated(inverse = true)
        }

        // show more options directly when requested by view model
        if (viewModel.purchasing) {
            cvExtras.hideView()
            showBestValueBadge()
            vgSecond.apply {
                hideViewAnimated(inverse = true)
            }
        }

        // FAQ button
        val btnFaq = content.findView<Button>(R.id.button_faq)
        val faqUrl = UrlConfig.faqUrl.get()
        if (faqUrl.isNotBlank()) {
            btnFaq.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(faqUrl)))
            }
            btnFaq.showView()
        } else {
            btnFaq.hideView()
        }

        content.loadingSwitcher?.postLoadingVisibility(true)
    }

    /**
     * The subscriptions that the view model reports as owned ([PremiumViewModel.items]).
     */
    private val ownedItems: List<ActiveSubscriptionParams>
        get() = viewModel.items.filterIsInstance<ActiveSubscriptionParams>()

    /**
     * Rebuilds the plans, but only once the products have loaded (the setup state is a success):
     * before that there is nothing to show and the loading view stays.
     */
    private fun updateContent() {
        if (viewModel.infoState.value is ResourceSuccess) {
            showSubscriptionPlans()
        }
    }

    /**
     * The setup state ([PremiumViewModel.infoState]). Loading shows its message. A success without
     * a result builds the plans and then redeems a voucher that came with the start intent; a
     * success carrying code 11350 is the activated premium, closed with the continue button; any
     * other result and an error are shown as such.
     */
    private fun showInfoState(state: FileItem) {
        // The switcher is dereferenced with !!, so this callback needs content to have been built
        // with a loading switcher.
        val switcher = content.loadingSwitcher!!
        when (state) {
            is ResourceLoading -> {
                switcher.showLoadingState(state.message ?: R.string.initializing.getStr(), false)
            }

            is ResourceSuccess -> {
                val info = state.info
                when {
                    info == null -> {
                        showSubscriptionPlans()
                        voucherCode?.let { code ->
                            // cleared first, so a later load does not redeem the same code again
                            voucherCode = null
                            viewModel.redeemVoucher(code)
                        }
                    }

                    info.code == 11350 -> {
                        switcher.showInfoState(
                            R.drawable.ill_success,
                            AnnotatedText(R.string.congrats),
                            AnnotatedText(R.string.premium_activated)
                        )
                        // The continue button closes the screen rather than returning to the plan
                        // list.
                        switcher.buttonsBar.setButton(DialogInterface.BUTTON_POSITIVE, R.string.continu) { finish() }
                    }

                    else -> showErrorInfo(info)
                }
            }

            is ResourceError -> showErrorInfo(state.info)
            else -> switcher.setState(state)
        }
    }

    /**
     * The menu of the more-info button: its one entry opens the dialog for redeeming a voucher.
     */
    private fun showMoreInfo(anchor: View) {
        val menu = PopupMenuHelper(this, anchor, 0, 0)
        menu.addItem(0L, R.string.voucher_use, R.drawable.ic_voucher) {
            // The voucher dialog is shown under a fixed tag.
            GeocachingUtils.showFragment(this, VoucherDialogFragment(), "DIALOG_TAG_REDEEM_VOUCHER")
            true
        }
        menu.show(false)
    }

    /**
     * Show loading info.
     *
     * @param error current [ErrorInfo]
     */
    private fun showErrorInfo(error: ErrorInfo) {
        val logCategory = LogCategory.DEFAULT
        if (logCategory.minLevel.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.getTag(logCategory, null),
                "showErrorInfo($error)",
                null
            )
        }

        // set result in interface
        content.loadingSwitcher!!.showResult(error)

        // optionally add back button
        if (error.action == null) {
            // Only an error without its own action gets a back button. An error that carries an
            // action, such as the refresh action for an empty plan list, is left as showResult
            // displayed it.
            content.loadingSwitcher!!
                .buttonsBar
                .setButton(DialogInterface.BUTTON_POSITIVE, R.string.back) { onBackPressed() }
            return
        }
    }

    companion object {
        /**
         * The request code that the premium screen is started with (DispatchingFunction's
         * startIntent), which ActionHandler reads.
         */
        const val REQUEST_CODE = 8
    }
}
