/*
 * Shows either an in-app purchase screen or a subscription screen, picking the mode from the
 * intent's mode extra and falling back to in-app purchases. onCreate resolves the mode, gets the
 * activity-scoped IabViewModel, closes the activity as soon as that model emits a non-null UI
 * target, then inflates the layout for the mode and sets up the toolbar. createSubscriptionView
 * builds one card per subscription product from the product details and the billing model's
 * purchase info. Its buttons either start a purchase through the model or open the store's
 * subscription management page. showManageSubscriptions2 opens that page and finishes the
 * activity, so iabModel must be set before either method runs.
 */
package com.dradenia.locus.features.iaBilling.gui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import svg.render.ContainerViews
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.domain.model.product.TimePeriod
import com.dradenia.android.library.store.billing.domain.model.purchase.ActiveSubscriptionParams
import com.dradenia.android.library.store.billing.domain.model.purchase.SubscriptionState
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.material.card.MaterialCardView
import app.ui4.AnalyticsParams
import app.context.AppContextHolder
import app.context.BrowserRegistry
import app.context.FormatUtils
import app.context.dpToPx
import app.context.getStringFormat
import app.context.ResourceUtils.getStringRes
import app.context.viewUri
import app.activity2.BaseActivity
import app.purchase.ui.IabViewModel
import app.purchase.ui.PurchaseMode
import weltatra.android.locus.R
import app.locus.intents.findActiveSubscription
import app.locus.intents.getPeriodName
import o.hide
import app.views.setVisible as setVisibilityWithCallback
import o.show
import app.storeitems.ContainerBuilder
import app.graphics.ColorUtils
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import flows.launchWithLifecycle as collectWithLifecycle

/**
 * Activity that displays in-app purchases or subscriptions.
 */
class PurchaseActivity : BaseActivity() {

    companion object {

        /**
         * Intent field - desired [PurchaseMode] item as [String].
         */
        const val INTENT_MODE = "mode"

        /**
         * In default we switch to the In-app purchases.
         */
        @JvmField
        val DEFAULT_MODE = PurchaseMode.IN_APP
    }

    /**
     * Chosen mode that should be displayed.
     */
    lateinit var mode: PurchaseMode

    /**
     * Internal model used for processing IAB stuff.
     */
    lateinit var iabModel: IabViewModel

    /**
     * Main container.
     */
    private lateinit var binding: ContainerViews

    /**
     * Analytics parameters of this screen.
     */
    override fun getState(): AnalyticsParams = AnalyticsParams("Purchase", "PurchaseActivity")

    override fun onCreate(arg0: Bundle?) {
        super.onCreate(arg0)
        val extras = intent.getStringExtra(INTENT_MODE) ?: ""
        val modeName = extras.trim()
        // The mode is matched by enum name after trimming and ignoring case, so " subs " gives
        // SUBS. A missing extra becomes an empty string, matches nothing, and falls to the default
        // with a warning.
        val foundMode = PurchaseMode.values().firstOrNull { it.name.equals(modeName, ignoreCase = true) }
        if (foundMode == null) {
            val category = LogCategory.CORE
            // The warning text is concatenated only when this level check passes.
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).logW(
                    Logger.getTag(category, null),
                    "valueOfEnum<" + PurchaseMode::class.simpleName + ">(\"" + extras +
                            "\"), unable to find item, returning default: " + DEFAULT_MODE,
                    null
                )
            }
            mode = DEFAULT_MODE
        } else {
            mode = foundMode
        }
        // ViewModelProvider(this) scopes the model to this activity, so it survives configuration
        // changes. It must be assigned before the collection below and before any card is built,
        // because both read it.
        iabModel = ViewModelProvider(this)[IabViewModel::class]

        // target ui
        iabModel.uiTarget.collectWithLifecycle(this) { uiTarget ->
            if (uiTarget != null) {
                // Any non-null target closes the screen; null values are ignored.
                finish()
            }
        }

        // build UI
        binding = ContainerBuilder(this) {}.build(when (mode) {
            // The when covers both enum values with no else, so adding a PurchaseMode forces this
            // branch, the title branch and the toolbar branch to be updated.
            PurchaseMode.IN_APP -> R.layout.layout_purchase_inapp_screen
            PurchaseMode.SUBS -> R.layout.layout_purchase_subs_screen
        })
        setContentView(binding.root)

        // verify title
        var title = intent.getStringExtra("title")
        // A blank title extra is treated like a missing one, so the mode's default string is used
        // instead of an empty toolbar title.
        if (title != null && title.isBlank()) {
            title = null
        }
        if (title == null) {
            title = when (mode) {
                PurchaseMode.IN_APP -> getStringRes(R.string.purchase_locoins)
                PurchaseMode.SUBS -> getStringRes(R.string.my_subscription)
            }
        }

        // top toolbar
        val toolbar = binding.toolbar
        // The toolbar is nullable; a layout without one gets no close icon and no title.
        toolbar?.let {
            it.setIcon(
                icon = R.drawable.ic_cross_2,
                onClick = { finish() })
            it.setTitle(title)
        }

        // configure another stuff, based on chosen mode
        when (mode) {
            PurchaseMode.IN_APP -> {}
            PurchaseMode.SUBS -> {
                // The subscriptions screen gets an extra toolbar item with id 2. It passes null,
                // so the general subscription list opens instead of one product.
                if (binding.toolbar != null) {
                    binding.toolbar?.addItemWithDefaults(
                        id = 2,
                        titleResId = R.string.manage_subscriptions,
                        l = { showManageSubscriptions2(null) }
                    )
                }
            }
        }

        // hide loading screen
        binding.loading.setVisibilityWithCallback(false)
    }

    /**
     * Build view for a single subscription product.
     */
    fun createSubscriptionView(root: LinearLayout, product: ProductDetail,
            coinsProduct: ProductDetail?): MaterialCardView {
        val context = root.context
        // If findActiveSubscription returns null for this product, every branch below takes the
        // "not subscribed" path: activate button, savings or hidden label, and no badge.
        val activeSubs = iabModel.billing.purchaseInfo
        val manageSubsClickListener = { subs: ActiveSubscriptionParams ->
            showManageSubscriptions2(subs.productId)
        }
        val manageActivateListener = { detail: ProductDetail ->
            iabModel.purchase(this, detail)
        }

        // inflate UI
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_purchase_subs_item, root, false) as MaterialCardView

        // prepare some extra data based on subscription
        val subsDetail = product.findActiveSubscription(activeSubs)
        // The default button text depends only on autoRenewing; the state branches below can
        // override it.
        var buttonTextRes = when (subsDetail?.autoRenewing) {
            true -> R.string.cancel_subscription
            else ->  R.string.manage_subscriptions
        }
        // Null (no subscription found) and any state not listed here fall into the else branch,
        // which logs a warning and leaves the card without a stroke or badge.
        val state = subsDetail?.subscriptionState
        val cardColor: Int
        val bgIconRes: Int?
        when (state) {
            SubscriptionState.ACTIVE -> {
                cardColor = ThemeColors.colorSuccess
                bgIconRes = R.drawable.ic_ok
            }
            SubscriptionState.ON_HOLD -> {
                cardColor = ThemeColors.colorWarning()
                bgIconRes = R.drawable.ic_warning
                buttonTextRes = R.string.subs_fix_payment_problem
            }
            SubscriptionState.PAUSED -> {
                cardColor = ThemeColors.colorAlert()
                bgIconRes = R.drawable.ic_pause
                buttonTextRes = R.string.subs_fix_payment_problem
            }
            // EXPIRED and CANCELED force the manage text even when autoRenewing is true.
            SubscriptionState.EXPIRED -> {
                cardColor = ThemeColors.colorWarning()
                bgIconRes = R.drawable.ic_ok
                buttonTextRes = R.string.manage_subscriptions
            }
            SubscriptionState.CANCELED -> {
                cardColor = ThemeColors.colorWarning()
                bgIconRes = R.drawable.ic_pause
                buttonTextRes = R.string.manage_subscriptions
            }
            else -> {
                val category = LogCategory.CORE
                if (category.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).logW(
                        Logger.getTag(category, null),
                        "createViewSubscribe(), unhandled subs state: " + subsDetail?.subscriptionState.toString(),
                        null
                    )
                }
                cardColor = Color.TRANSPARENT
                bgIconRes = null
            }
        }

        // verify card color
        if (cardColor != Color.TRANSPARENT) {
            // The stroke is drawn only for handled states, since unhandled ones set TRANSPARENT.
            // The width is 2 dp converted to pixels.
            view.strokeColor = cardColor
            view.strokeWidth = 2f.dpToPx.toInt()
        }

        // fill details
        view.findViewById<TextView>(R.id.text_view_title).text = product.title

        // verify description
        val descriptionView = view.findViewById<TextView>(R.id.text_view_description)
        if (product.description.isBlank()) {
            descriptionView.hide()
        } else {
            descriptionView.text = product.description
        }

        // A non-blank introductoryPrice marks an introductory offer; both price lines below depend
        // on this flag.
        val isFirstMonthFreeOrDiscount = !product.introductoryPrice.isBlank()
        view.findViewById<TextView>(R.id.text_view_value_01).text = when {
            // Free trials of 3, 6 or 12 months take priority over any introductory price. Other
            // trial periods fall through to the price text.
            product.freeTrialPeriod == TimePeriod.MONTH_3 -> {
                getStringRes(R.string.subs_info_price_free_3_months)
            }

            product.freeTrialPeriod == TimePeriod.MONTH_6 -> {
                getStringRes(R.string.subs_info_price_free_6_months)
            }

            product.freeTrialPeriod == TimePeriod.MONTH_12 -> {
                getStringRes(R.string.subs_info_price_free_first_year)
            }

            else -> {
                // price discount
                if (isFirstMonthFreeOrDiscount) {
                    // Formats "price / period name", using the introductory price and period when
                    // an offer exists, otherwise the regular price and the product's own period.
                    String.format(
                        "%s / %s",
                        product.introductoryPrice,
                        product.introductoryPricePeriod.getPeriodName()
                    )
                } else {
                    // regular price
                    String.format(
                        "%s / %s",
                        product.price,
                        product.product.timePeriod.getPeriodName()
                    )
                }
            }
        }

        val subsPriceTextView = view.findViewById<TextView>(R.id.text_view_value_02)
        // The second line shows the price that follows the offer. A 12-month intro period uses the
        // yearly text; any other period combines the number of intro cycles with the regular
        // price.
        if (isFirstMonthFreeOrDiscount) {
            subsPriceTextView.text = when (product.introductoryPricePeriod) {
                TimePeriod.MONTH_12 -> {
                    getStringFormat(product.price, resKey = R.string.subs_info_price_year_after)
                }

                else -> {
                    getStringFormat(
                        product.introductoryPriceCycles.toString(),
                        product.price,
                        resKey = R.string.subs_info_price_month_after
                    )
                }
            }
        } else {
            // With no offer, a 12-month trial shows the price after the first year. Non-monthly
            // plans show a per-month equivalent in parentheses, and monthly plans hide the line.
            if (product.freeTrialPeriod == TimePeriod.MONTH_12) {
                subsPriceTextView.text = getStringFormat(product.price, resKey = R.string.subs_info_price_year_after)
            } else if (product.product.timePeriod != TimePeriod.MONTH_1) {
                subsPriceTextView.text = String.format("(%s / %s)", product.pricePerMonth, getStringRes(R.string.month_1))
            } else {
                subsPriceTextView.hide()
            }
        }

        val labelView = view.findViewById<TextView>(R.id.text_view_label_11)
        val valueView = view.findViewById<TextView>(R.id.text_view_value_11)
        // "Next payment" appears only for auto-renewing subscriptions outside grace period and
        // pause-schedule-changed. Those two states and non-renewing ones show "valid till". Both
        // use the same expiry time.
        if (subsDetail?.autoRenewing == true
                && subsDetail.subscriptionState != SubscriptionState.IN_GRACE_PERIOD
                && subsDetail.subscriptionState != SubscriptionState.PAUSE_SCHEDULE_CHANGED) {
            labelView.setText(R.string.next_payment)
            valueView.text = FormatUtils.formatDate(subsDetail.expiryTimeMillis)
        } else if (subsDetail != null) {
            labelView.setText(R.string.valid_till)
            valueView.text = FormatUtils.formatDate(subsDetail.expiryTimeMillis)
        } else if (coinsProduct != null) {
            // Savings compare 12 monthly coin-product payments with this product's price. For
            // example, 1,000,000 micros monthly gives 12,000,000; a 9,000,000 product gives diff
            // 0.25, shown as "25%".
            val yearlyPrice1 = 12.0 * coinsProduct.priceAmountMicros
            val yearlyPrice2 = product.priceAmountMicros.toDouble()
            val diff = (yearlyPrice1 - yearlyPrice2) / yearlyPrice1
            valueView.text = getStringFormat(FormatUtils.formatDecimal(100.0 * diff, 0) + "%",
                    resKey = R.string.subs_save_per_year)
        } else {
            // With neither a subscription nor a coins product to compare against, the row is
            // hidden entirely.
            labelView.hide()
            valueView.hide()
        }

        // change button state
        if (subsDetail != null) {
            // An existing subscription gets the cancel/manage button, which opens the store page
            // for that product id. Otherwise the activate button starts a purchase of this product
            // through iabModel.
            val button = view.findViewById<Button>(R.id.button_cancel_subs)
            button.setText(buttonTextRes)
            button.setOnClickListener { manageSubsClickListener(subsDetail) }
            button.show()
        } else {
            val button = view.findViewById<Button>(R.id.button_activate_subs)
            button.setOnClickListener { manageActivateListener(product) }
            button.show()
        }

        val iconView = view.findViewById<ImageView>(R.id.image_view_extra_symbol)
        // The corner badge exists only for handled states. Its icon color is picked from the card
        // color so it contrasts with the badge background.
        if (bgIconRes != null) {
            val iconBuilder = IconBuilder()
            iconBuilder.drawableId = bgIconRes
            iconBuilder.color = ColorUtils.pickTextColor(cardColor)
            iconView.setImageBitmap(ColorUtils.createCornerBadge(iconBuilder, cardColor))
            iconView.show()
        }

        // return basic view
        return view
    }

    /**
     * Simple method that shows manage subscriptions UI.
     */
    fun showManageSubscriptions2(productId: String?) {
        // The debug message, including the purchase info, is built only when this level check
        // passes.
        val category = LogCategory.CORE
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.getTag(category, null),
                "showManageSubscriptions($productId), activeSub: " + iabModel.billing.purchaseInfo,
                null
            )
        }

        // With a product id, the link adds it as the sku parameter plus this app's package name,
        // so the page opens on that subscription. With null, the general subscription list opens.
        val uri = if (productId != null) {
            "https://play.google.com/store/account/subscriptions?sku=" +
                    productId + "&package=" + AppContextHolder.context.packageName
        } else {
            "https://play.google.com/store/account/subscriptions"
        }

        // show URI
        BrowserRegistry.viewUri(this, uri)
        // The activity closes right after handing the link to the browser, so the user does not
        // return to this screen.
        finish()
    }

}
