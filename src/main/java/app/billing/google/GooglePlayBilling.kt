/*
 * Connects the app's payment gate to Google Play Billing and turns Play's answers into the store
 * library's product and purchase models. Product details and owned purchases are each fetched as a
 * two-step chain: one in-app query, then one subscription query. Each Play callback on this object
 * adds its results to productsState or queryState and calls the step method again, until both
 * flags are cleared and the collected list is handed on. A purchase reads the resolved offer that
 * toProductDetail stored in the product detail, and may attach replacement parameters when another
 * subscription is active. Every call that needs Play first checks that initialize has created
 * billingClient, and reports a not-ready error if it has not.
 */
package app.billing.google

import account.AccountManager
import android.text.TextUtils
import androidx.car.app.utils.c_2
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.BillingResult as BillingResponse
import com.android.billingclient.api.ProductDetailsResponseListener as DetailsListener
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams as FlowProductParams
import com.android.billingclient.api.BillingClientStateListener as Listener
import com.android.billingclient.api.BillingClient as PlayBillingClient
import com.android.billingclient.api.ProductDetails as ProductDetailsData
import com.android.billingclient.api.QueryProductDetailsParams.Product as ProductParams
import app.ads.PurchaseInfoHolder
import com.android.billingclient.api.PurchasesUpdatedListener as PurchasesListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase as StorePurchase
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as SubscriptionOffer
import callback.PurchasesQueryCallback
import com.dradenia.android.library.logger.Logger as AndroidLogger
import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.domain.model.product.ProductSource
import com.dradenia.android.library.store.domain.model.product.SubscriptionPlan
import com.dradenia.android.library.store.domain.model.product.TimePeriod
import com.dradenia.android.library.store.domain.model.purchase.ProductPurchaseInfo
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.errors.CodedException
import app.error.ErrorInfo
import java.util.concurrent.atomic.AtomicBoolean
import parser.JsonParser
import jsonutil.JsonValues
import app.logging.LogCategories
import weltatra.android.locus.R
import app.sync.work.MessageAction
import org.json.JSONException
import org.json.JSONObject
import util.ThrowHelpers
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.QueryProductDetailsParams as DetailsQuery
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import validation.Failures

/**
 * One object serves as the Play listener for connection state, purchase updates, product-details
 * responses and consume responses, so every callback lands here and works on the same state
 * fields.
 */
public class GooglePlayBilling : PayGate("Google Play"),
    Listener, PurchasesListener, DetailsListener, ConsumeResponseListener {

    /**
     * Holds the definitions of the current product query, the details loaded so far, and the inApp
     * and subs flags that say which query type is still to be sent; queryProducts replaces it as a
     * whole.
     */
    var productsState = ProductsState(emptyList())
    /**
     * Purchases collected by the current restore chain; activePurchase reads it, and restore
     * replaces it so that purchases from an earlier restore are not kept.
     */
    var queryState = QueryState()
    /**
     * Null until initialize runs; most methods report a not-ready error when it is null, but
     * queryPurchasesAsync needs it set.
     */
    var billingClient: PlayBillingClient? = null
    /**
     * True once a setup result has been handled; initialize resets it, while a reconnect after a
     * disconnect does not.
     */
    val setupStarted = AtomicBoolean(false)
    /**
     * Set by destroyPrivate so that a later disconnect does not start a new connection.
     */
    var isStopped = false

    override fun supports(source: ProductSource): Boolean {
        return (
            source == ProductSource.GOOGLE_STORE_IN_APP ||
            source == ProductSource.GOOGLE_STORE_SUBSCRIPTION
        )
    }

    /**
     * Safe to call again: any earlier client's connection is ended before a new client replaces
     * it, and the stop flag is cleared so disconnects reconnect again.
     */
    override fun initialize() {
        isStopped = false
        billingClient?.endConnection()
        // This gate takes the purchase updates; pending purchases of one-time products are
        // supported, as the library requires.
        val client = PlayBillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        billingClient = client
        val category = LogCategories.billing
        // The message is built and logged only when the category's priority level is 3 or lower;
        // the same check with 5 and 6 guards the warning and error logs further down.
        if (category.priority.level <= 3) {
            (Logger.instance ?: LoggerDefault)
                .logD(Logger.tag(category, null), "initializePrivate(), starting connection", null)
        }
        // Reset before startConnection, so the setup result of this new connection is handled
        // rather than ignored as a repeat.
        setupStarted.set(false)
        client.startConnection(this)
    }

    /**
     * Starts the product-details chain for the given definitions; its result arrives later through
     * handleResult2, once both query types are done or one of them fails.
     */
    override fun queryProducts(products: ArrayList<ProductDefinition>) {
        val category = LogCategories.billing
        if (category.priority.level <= 3) {
            (Logger.instance ?: LoggerDefault)
                .logD(Logger.tag(category, null), "getProductsDetails(${products.size})", null)
        }
        // A fresh state drops any details loaded by an earlier query, so the final list holds only
        // products from this call.
        productsState = ProductsState(products)
        queryProductsDetails()
    }

    /**
     * Starts the purchases chain from an empty state; it ends in onPendingPurchasesLoaded with the
     * collected purchases or an error.
     */
    override fun restore() {
        queryState = QueryState()
        queryAndProcessPurchases()
    }

    @Throws(JSONException::class)
    override fun handlePurchases(purchases: List<Any>) {
        // With no client, an error is reported and nothing is consumed.
        val bc = billingClient ?: run {
            reportError(PayGate.createNotReadyResult())
            return
        }

        // Consume only IN_APP products.
        val inAppPurchases = (purchases as List<ProductPurchaseInfo>).filter { it.product.source == ProductSource.GOOGLE_STORE_IN_APP }
        for (purchase in inAppPurchases) {
            // The token is read from the purchase's original Play JSON, not from the purchase
            // info's own fields.
            val gpData = JSONObject(purchase.originalJson)
            purchase.signature
            // The "token" key is tried first and "purchaseToken" is the fallback, e.g. JSON
            // {"purchaseToken":"abc"} gives "abc".
            val purchaseToken = gpData.optString("token", gpData.optString("purchaseToken"))
            if (purchaseToken == null) {
                ThrowHelpers.illegalArgument("Purchase token must be set")
                break
            }
            val consumed = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
            // Passing this as the listener sends each consume result to onConsumeResponse.
            bc.consumeAsync(consumed, this)
        }
    }

    override fun destroyPrivate() {
        // The stop flag is set before the connection ends, so the disconnect callback that may
        // follow sees it and does not reconnect.
        isStopped = true
        billingClient?.endConnection()
    }

    /**
     * Launches Play's purchase screen for one loaded product. The detail must carry the GpOffer
     * set by toProductDetail; a subscription purchase may replace the one the user already holds;
     * a non-blank extraString adds account and profile identifiers.
     */
    override fun purchase(activity: BaseDrawerActivity, productDetail: ProductDetail, extraString: String) {
        // get needed data
        val bc = billingClient ?: run {
            reportError(PayGate.createNotReadyResult())
            return
        }
        // Only details built by toProductDetail carry a GpOffer; any other detail gets a logged,
        // not-ready error and no flow is launched.
        val offer = productDetail.obj as? GpOffer ?: run {
            val category = LogCategory.GENERAL
            if (category.priority.level <= 6) {
                (Logger.instance ?: LoggerDefault).logE(
                    Logger.tag(category, null),
                    "launchPurchaseFlow(${productDetail.product.productId}), no resolved offer",
                    null
                )
            }
            reportError(PayGate.createNotReadyResult())
            return
        }

        // obtain flow builder
        val flow = FlowProductParams.newBuilder()
        val productDetails = offer.details
        // The Play product details stored with the offer are passed back to Play unchanged, so the
        // flow refers to the same product that was queried.
        flow.setProductDetails(productDetails)
        // Only subscription offers carry a token; a one-time product is bought without one.
        val offerToken = offer.offerToken
        if (offerToken != null) {
            if (TextUtils.isEmpty(offerToken)) {
                ThrowHelpers.illegalArgument("offerToken can not be empty")
                return
            }
            flow.setOfferToken(offerToken)
        }
        // Defaults are used when no subscription is being replaced: no old token, mode 0, and no
        // update params reach the flow.
        var oldPurchaseToken: String? = null
        var replacementMode = 0
        // The flow is always built for exactly one product.
        val paramsList = ArrayList<FlowProductParams?>(listOf(flow.build()))

        // prepare update of an existing subscription
        val subscriptionSource = ProductSource.GOOGLE_STORE_SUBSCRIPTION
        // Replacement parameters are considered only when a subscription is being bought, and only
        // against the subscription found by the last restore.
        if (productDetail.product.source == subscriptionSource) {
            // The current subscription is ignored when there is none or when it is the same
            // product, so buying the product already held replaces nothing.
            var current = getStoreState().activePurchase
            if (current == null || productDetail.product.source != subscriptionSource
                || current.product.productId == productDetail.product.productId) {
                current = null
            }
            if (current != null) {
                if (current.product.source == subscriptionSource && productDetail.product.source == subscriptionSource) {
                    val mode: Int
                    // Same plan, other period: MONTH_1 to MONTH_12 sets mode 1, MONTH_12 to
                    // MONTH_1 sets mode 6, and any other pair of periods aborts the purchase
                    // through Failures.invalid.
                    if (current.product.subscriptionPlan == productDetail.product.subscriptionPlan) {
                        val timePeriod = current.product.timePeriod
                        val period = TimePeriod.MONTH_1
                        if (timePeriod != period || productDetail.product.timePeriod != TimePeriod.MONTH_12) {
                            if (current.product.timePeriod != TimePeriod.MONTH_12
                                || productDetail.product.timePeriod != period) {
                                Failures.invalid(
                                    "Invalid 'STORE_SUBSCRIPTION' time periods. Old: ",
                                    current.product.timePeriod, ", New: ",
                                    productDetail.product.timePeriod
                                )
                                return
                            }
                            mode = 6
                        } else {
                            mode = 1
                        }
                    } else {
                        // Different plan: LOCUS_MAP_GOLD to LOCUS_MAP_SILVER sets mode 6.
                        // LOCUS_MAP_SILVER to LOCUS_MAP_GOLD depends on the new detail's free
                        // trial and on the periods. Any other plan pair aborts.
                        val subscriptionPlan = current.product.subscriptionPlan
                        val plan = SubscriptionPlan.LOCUS_MAP_SILVER
                        if (subscriptionPlan != plan
                            || productDetail.product.subscriptionPlan != SubscriptionPlan.LOCUS_MAP_GOLD) {
                            if (current.product.subscriptionPlan != SubscriptionPlan.LOCUS_MAP_GOLD
                                || productDetail.product.subscriptionPlan != plan) {
                                Failures.invalid(
                                    "Invalid 'STORE_SUBSCRIPTION' plans. Old: ",
                                    current.product.subscriptionPlan, ", New: ",
                                    productDetail.product.subscriptionPlan
                                )
                                return
                            }
                            mode = 6
                        } else if (productDetail.freeTrialPeriod == TimePeriod.NOT_DEFINED) {
                            val timePeriod = current.product.timePeriod
                            val period = TimePeriod.MONTH_1
                            // Silver to gold without a trial: MONTH_1→MONTH_1, MONTH_12→MONTH_12
                            // and MONTH_1→MONTH_12 set mode 2, MONTH_12→MONTH_1 sets mode 5, and
                            // any other period pair aborts.
                            if (timePeriod != period || productDetail.product.timePeriod != period) {
                                val period1 = TimePeriod.MONTH_12
                                if ((current.product.timePeriod != period1 || productDetail.product.timePeriod != period1)
                                    && (current.product.timePeriod != period
                                        || productDetail.product.timePeriod != period1)) {
                                    if (current.product.timePeriod != period1
                                        || productDetail.product.timePeriod != period) {
                                        Failures.invalid(
                                            "Invalid 'TimePeriod' combination. Old: ",
                                            current.product.timePeriod, ", New: ",
                                            productDetail.product.timePeriod
                                        )
                                        return
                                    }
                                    mode = 5
                                } else {
                                    mode = 2
                                }
                            } else {
                                mode = 2
                            }
                        } else {
                            mode = 1
                        }
                    }
                    val category = LogCategories.billing
                    if (category.priority.level <= 3) {
                        (Logger.instance ?: LoggerDefault).logD(
                            Logger.tag(category, null),
                            "setBillingFlowSubs(), old: ${current.product.productId}, " +
                                "new: ${productDetail.product.productId}, mode set to: $mode",
                            null
                        )
                    }
                    val token = current.token
                    // TextUtils.isEmpty(null) is true, so hasOldInfo is just "the current token is
                    // not empty" and noExternalId is always true; e.g. token "" makes hasOldInfo
                    // false, and the second check stops the purchase.
                    val hasOldInfo = !(TextUtils.isEmpty(token) && TextUtils.isEmpty(null))
                    val noExternalId = TextUtils.isEmpty(null)
                    if (hasOldInfo && !noExternalId) {
                        ThrowHelpers.illegalArgument("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
                        return
                    }
                    if (!hasOldInfo && noExternalId) {
                        ThrowHelpers.illegalArgument("Old SKU purchase information(token/id) or original external transaction id must be provided.")
                        return
                    }
                    // The old token and the chosen mode are what reach the flow's subscription
                    // update params.
                    oldPurchaseToken = token
                    // The mode is passed on only with the old token; when the token is empty the
                    // method has already returned.
                    replacementMode = mode
                } else {
                    val category = LogCategory.GENERAL
                    if (category.priority.level <= 3) {
                        (Logger.instance ?: LoggerDefault).logD(
                            Logger.tag(category, null),
                            "setBillingFlowSubs(), one of items is not 'STORE_SUBSCRIPTION'",
                            null
                        )
                    }
                }
            }
        }

        // identifiers of the user
        val accountId: String?
        val profileId: String?
        if (!extraString.isBlank()) {
            // Identifiers are attached only when extraString is not blank, and then extraString
            // itself serves as the profile id.
            val account = AccountManager.getAccount(false)
            accountId = account.accountId
            profileId = extraString
        } else {
            profileId = null
            accountId = null
        }

        // build flow parameters
        if (paramsList.isEmpty()) {
            ThrowHelpers.illegalArgument("Details of the products must be provided.")
            return
        }
        for (params in paramsList) {
            if (params == null) {
                ThrowHelpers.illegalArgument("ProductDetailsParams cannot be null.")
                return
            }
        }
        val builder = BillingFlowParams.newBuilder()
        builder.setProductDetailsParamsList(paramsList.filterNotNull())
        // Both identifiers are null when extraString was blank, so in that case neither setter is
        // called.
        if (accountId != null) builder.setObfuscatedAccountId(accountId)
        if (profileId != null) builder.setObfuscatedProfileId(profileId)
        // Without an old token no subscription is replaced, so no update params are attached.
        if (!TextUtils.isEmpty(oldPurchaseToken)) {
            builder.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(oldPurchaseToken!!)
                    .setSubscriptionReplacementMode(replacementMode)
                    .build()
            )
        }
        // Up to here every failed check has returned before the launch, so a flow is launched only
        // once all the steps above have passed.
        val flowParams = builder.build()

        // launch purchase flow
        activity.runOnUiThread(c_2(bc, activity, flowParams, this, 6))
    }

    /**
     * The Play side of the store state: the purchases that Play reported at the last restore.
     */
    fun getStoreState(): QueryState = queryState

    /**
     * Reconnects at once unless the gate was stopped; setupStarted stays true, so the reconnected
     * client's setup result is ignored.
     */
    override fun onBillingServiceDisconnected() {
        val category = LogCategories.billing
        if (category.priority.level <= 3) {
            (Logger.instance ?: LoggerDefault)
                .logD(Logger.tag(category, null), "onBillingServiceDisconnected()", null)
        }

        if (!isStopped) {
            billingClient?.startConnection(this)
        }
    }

    /**
     * Turns the first setup result after initialize into one handleResult call: success, a
     * billing-unavailable error with a user message, or a not-ready error.
     */
    override fun onBillingSetupFinished(result: BillingResponse) {
        val category = LogCategories.billing
        if (category.priority.level <= 3) {
            (Logger.instance ?: LoggerDefault)
                .logD(Logger.tag(category, null), "onBillingSetupFinished(" + describe(result), null)
        }

        // make sure this is initialized just once.
        if (!setupStarted.compareAndSet(false, true)) {
            return
        }

        // A second setup result returns before this point, so handleResult runs at most once per
        // initialize.
        when (result.responseCode) {
            0 -> {
                handleResult(ErrorInfo.ok())
            }

            3 -> {
                if (category.priority.level <= 3) {
                    (Logger.instance ?: LoggerDefault)
                        .logD(Logger.tag(category, null), "  billing is not available on this device", null)
                }
                val message = ResourceUtils.getString(R.string.problem_iab_gp_incorrect_version)
                // The message text is loaded from the app's string resources and wrapped in a
                // MessageAction inside the error info.
                handleResult(ErrorInfo(11361, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), MessageAction(message, 0x11)))
            }

            else -> {
                if (category.priority.level <= 3) {
                    (Logger.instance ?: LoggerDefault)
                        .logD(Logger.tag(category, null), "  finished failure, result: " + describe(result), null)
                }
                handleResult(PayGate.createNotReadyResult())
            }
        }
    }

    /**
     * Handles the result of a launched purchase flow. Only the first purchase and its first
     * product id are used, and the id is mapped back to a definition before the purchase goes to
     * handlePurchase.
     */
    override fun onPurchasesUpdated(result: BillingResponse, purchases: List<StorePurchase>?) {
        val category = LogCategories.billing
        if (category.priority.level <= 3) {
            // The order ids are joined only when debug logging is on; a null list logs as "null".
            val described = purchases?.joinToString { it.orderId.toString() }
            (Logger.instance ?: LoggerDefault)
                .logD(Logger.tag(category, null), "onPurchasesUpdated($result, $described)", null)
        }

        when (result.responseCode) {
            // cancelled by the user
            1 -> {}

            0 -> {
                // If Play sends several purchases, only the first one is handled; the rest are
                // ignored here.
                val purchase = purchases?.firstOrNull()
                val definitionId = purchase?.products?.firstOrNull()
                if (purchase != null && definitionId != null) {
                    val definition: ProductDefinition
                    try {
                        // A product id with no known definition ends here with an error report, so
                        // an unknown purchase never reaches handlePurchase.
                        definition = findProduct(definitionId)
                    } catch (e: Exception) {
                        val errorCategory = LogCategory.GENERAL
                        if (errorCategory.priority.level <= 6) {
                            (Logger.instance ?: LoggerDefault).logE(
                                Logger.tag(errorCategory, null),
                                "onPurchasesUpdated(), definition for $definitionId not found, " +
                                    "order: ${purchase.orderId}",
                                e
                            )
                        }
                        val err = ErrorInfo(11367)
                        val message = ResourceUtils.getString(R.string.unknown_problem)
                        err.message = message
                        reportError(err)
                        return
                    }
                    // The purchase is converted with the same mapping that restore uses, so both
                    // paths give handlePurchase the same kind of data.
                    handlePurchase(toPurchaseInfo(purchase, definition))
                } else {
                    // A success code with a null or empty list, or with a purchase that has no
                    // product id, is only logged as a warning; nothing is reported.
                    if (category.priority.level <= 5) {
                        (Logger.instance ?: LoggerDefault)
                            .logW(Logger.tag(category, null), "onPurchasesUpdated(), OK without a usable purchase", null)
                    }
                }
            }

            7 -> {
                // attempt to buy product which is already owned. That looks like problem, so handle
                // this as already bought actions (restore)
                val generalCategory = LogCategory.GENERAL
                if (generalCategory.priority.level <= 3) {
                    (Logger.instance ?: LoggerDefault)
                        .logD(Logger.tag(generalCategory, null), "  already owned items, verify old purchases", null)
                }
                // Restoring rebuilds queryState from Play, so the owned item comes back through
                // the normal purchases chain.
                restore()
            }

            5 -> {
                // apk is not signed with release key / SKU productId mismatch
                val errorCategory = LogCategory.GENERAL
                // Only logged: no error is reported and no result reaches the caller.
                if (errorCategory.priority.level <= 6) {
                    (Logger.instance ?: LoggerDefault).logE(
                        Logger.tag(errorCategory, null),
                        "Your app's configuration is incorrect. Review in the Google Play Console. " +
                            "Possible causes of this error include: " +
                            "APK is not signed with release key; " +
                            "SKU productId mismatch.",
                        null
                    )
                }
            }

            else -> {
                // Every code not handled above is reported as one generic error whose message ends
                // with the code and Play's debug message.
                val err = ErrorInfo(11367)
                err.message = "${ResourceUtils.getStringRes(R.string.unknown_problem)}, code: ${describe(result)}"
                reportError(err)
            }
        }
    }

    /**
     * Success is only logged, with the token's length in place of the token; a failure reports an
     * error that names Play's code and message.
     */
    override fun onConsumeResponse(result: BillingResponse, token: String) {
        val category = LogCategories.billing
        if (result.responseCode == 0) {
            if (category.priority.level <= 3) {
                (Logger.instance ?: LoggerDefault).logD(
                    Logger.tag(category, null),
                    "onConsumeResponse($result, ${token.length} chars), correctly consumed",
                    null
                )
            }
        } else {
            if (category.priority.level <= 5) {
                (Logger.instance ?: LoggerDefault).logW(
                    Logger.tag(category, null),
                    "onConsumeResponse($result, ${token.length} chars), error in consumption: ${describe(result)}",
                    null
                )
            }
            val err = ErrorInfo(11363)
            err.message = "T:Unable to consume item, err: ${describe(result)}"
            reportError(err)
        }
    }

    /**
     * Answer to one product-details query. A failed query ends the chain with an empty list and an
     * error. On success the returned details are converted and added, and the next step is
     * started.
     */
    override fun onProductDetailsResponse(result: BillingResponse, productDetailsList: MutableList<ProductDetailsData>) {
        // check received result
        if (result.responseCode != 0) {
            val err = ErrorInfo(11360)
            err.message = ResourceUtils.getStringFormat(arrayOf<Any?>(name), R.string.problem_communication_payment_system_X)
            // No further query follows this call, so a failed in-app query also leaves the
            // subscription query unsent.
            handleResult2(emptyList(), err)
            return
        }

        // log all failures
        // The library returns only the products it found: a requested definition of the type just
        // queried (in-app while subscriptions are still pending, else subscriptions) that is
        // missing from the list was not fetched.
        val queried = if (productsState.subs) ProductSource.GOOGLE_STORE_IN_APP else ProductSource.GOOGLE_STORE_SUBSCRIPTION
        // Example: an in-app query for A and C that returns only A's details logs C as unfetched;
        // C is simply left out of the loaded list.
        val unfetched = productsState.definitions.filter { definition ->
            definition.source == queried && productDetailsList.none { it.productId == definition.productId }
        }
        unfetched.forEach { uProduct ->
            val category = LogCategories.billing
            if (category.priority.level <= 5) {
                (Logger.instance ?: LoggerDefault).logW(
                    Logger.tag(category, null),
                    "onProductDetailsResponse(), unfetched ${uProduct.productId} (${uProduct.source}), " +
                        "status: not returned",
                    null
                )
            }
        }

        // convert all obtained products
        val converted = productDetailsList.mapNotNull { item ->
            try {
                // findProduct maps the Play id back to its definition; if it or toProductDetail
                // throws, for example when no offer matches, the product is logged and dropped.
                toProductDetail(item, findProduct(item.productId))
            } catch (e: Exception) {
                val category = LogCategory.GENERAL
                if (category.priority.level <= 6) {
                    (Logger.instance ?: LoggerDefault).logE(
                        Logger.tag(category, null),
                        "asProductDetailOrNull(${item.productId}), unable to map, product skipped",
                        e
                    )
                }
                null
            }
        }.sortedBy { it.product.timePeriod }
        // Each batch is sorted by time period before it is appended, so the in-app batch comes
        // before the subscription batch and sorting happens only within a batch.
        productsState.loaded.addAll(converted)
        // Re-entering the step method either sends the next query type or, when both are done,
        // delivers the loaded list.
        queryProductsDetails()
    }

    /**
     * One step of the product chain: the first type whose flag is still set has its flag cleared
     * and its query sent; when neither flag is set, the loaded details go out with a success
     * result.
     */
    fun queryProductsDetails() {
        val category = LogCategories.billing
        if (category.priority.level <= 3) {
            (Logger.instance ?: LoggerDefault).logD(
                Logger.tag(category, null),
                "getProductsDetailsPrivate(), definitions: ${productsState.definitions.size}, " +
                    "loaded: ${productsState.loaded.size}, " +
                    "inApp: ${productsState.inApp}, subs: ${productsState.subs}",
                null
            )
        }

        val s = productsState
        if (s.inApp) {
            // The flag is cleared before the query is sent, so when the response re-enters this
            // method it moves on to subscriptions instead of repeating the in-app query.
            s.inApp = false
            queryProductDetails("inapp",
                                s.definitions.filter {
                                    it.source == ProductSource.GOOGLE_STORE_IN_APP
                                })
            return
        }

        if (s.subs) {
            s.subs = false
            queryProductDetails("subs",
                                s.definitions.filter {
                                    it.source == ProductSource.GOOGLE_STORE_SUBSCRIPTION
                                })
            return
        }

        // Reached only once both flags are clear, so handleResult2 gets every batch loaded by this
        // chain.
        handleResult2(s.loaded, ErrorInfo.ok())
    }

    /**
     * One step of the purchases chain, in the same way as queryProductsDetails: in-app first, then
     * subscriptions, then onPendingPurchasesLoaded with all collected purchases.
     */
    fun queryAndProcessPurchases() {
        val category = LogCategories.billing
        if (category.priority.level <= 3) {
            (Logger.instance ?: LoggerDefault).logD(
                Logger.tag(category, null),
                "queryAndProcessPurchasesPrivate(), " +
                    "inApp: ${queryState.inApp}, subs: ${queryState.subs}",
                null
            )
        }

        val qs = queryState
        if (qs.inApp) {
            qs.inApp = false
            queryPurchasesAsync("inapp")
            return
        }

        if (qs.subs) {
            qs.subs = false
            queryPurchasesAsync("subs")
            return
        }

        onPendingPurchasesLoaded(qs.purchases, ErrorInfo.ok())
    }

    /**
     * The same type string goes into the Play query and into the callback object; billingClient
     * must already be set.
     */
    fun queryPurchasesAsync(type: String) {
        val client = billingClient!!
        val callback = PurchasesQueryCallback(2, this, type)
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), callback)
    }

    /**
     * Result of one purchases query (in-app or subscriptions) started by queryPurchasesAsync. The
     * purchases of known products are collected in queryState and the next step of the sequence
     * follows. A failed query ends the sequence with an error; a purchase of a product with no
     * definition is skipped.
     */
    fun onPurchasesQueried(type: String, result: BillingResponse, purchases: List<StorePurchase>) {
        val category = LogCategories.billing
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.buildTag(category, null),
                "onQueryPurchasesResponse($type, ${describe(result)}, ${purchases.size})",
                null
            )
        }
        // A failed query ends the chain with an empty list, so purchases collected by an earlier
        // step are not delivered.
        if (result.responseCode != 0) {
            val err = ErrorInfo(11360)
            err.message = ResourceUtils.getStringFormat(arrayOf<Any?>(name), R.string.problem_communication_payment_system_X)
            onPendingPurchasesLoaded(emptyList(), err)
            return
        }
        for (purchase in purchases) {
            // A purchase without a product id is skipped; one whose id has no definition is logged
            // and skipped, so the other purchases are still collected.
            val productId = purchase.products.firstOrNull() ?: continue
            try {
                queryState.purchases.add(toPurchaseInfo(purchase, findProduct(productId)))
            } catch (e: Exception) {
                if (category.minPriority.value <= 5) {
                    (Logger.instance ?: LoggerDefault).warn(
                        Logger.buildTag(category, null),
                        "onQueryPurchasesResponse($type), purchase of $productId skipped",
                        e
                    )
                }
            }
        }
        // Continues the chain with the next purchase type, or finishes it.
        queryAndProcessPurchases()
    }

    /**
     * Builds and sends one Play product-details query for the given type; the answer arrives in
     * onProductDetailsResponse.
     */
    fun queryProductDetails(type: String, definitions: List<ProductDefinition>) {
        val category = LogCategories.billing
        if (category.priority.level <= 3) {
            (Logger.instance ?: LoggerDefault).logD(
                Logger.tag(category, null),
                "getDetailsRequest($type, ${definitions.size})",
                null
            )
        }
        // Example: with no in-app definitions the in-app step sends nothing and goes straight on
        // to the subscription step.
        if (definitions.isEmpty()) {
            queryProductsDetails()
            return
        }
        val client = billingClient
        if (client == null) {
            reportError(PayGate.createNotReadyResult())
            return
        }
        // One Play product entry is built per definition, all with the same type, so the query
        // covers every definition of that type at once.
        val products = ArrayList<ProductParams>(definitions.size)
        for (definition in definitions) {
            val request = ProductParams.newBuilder()
            request.setProductType(type)
            if ("first_party" == type) {
                ThrowHelpers.illegalArgument("Serialized doc id must be provided for first party products.")
                return
            }
            if (definition.productId == null) {
                ThrowHelpers.illegalArgument("Product id must be provided.")
                return
            }
            request.setProductId(definition.productId)
            products.add(request.build())
        }
        if (products.isEmpty()) {
            ThrowHelpers.illegalArgument("Product list cannot be empty.")
            return
        }
        val types = HashSet<String?>()
        for (product in products) {
            if ("play_pass_subs" != type) {
                types.add(type)
            }
        }
        if (types.size > 1) {
            ThrowHelpers.illegalArgument("All products should be of the same product type.")
            return
        }
        val query = DetailsQuery.newBuilder().setProductList(products).build()
        // This object is the listener, so the answer goes to onProductDetailsResponse, which keeps
        // the chain moving.
        client.queryProductDetailsAsync(query, this)
    }

    @Throws(CodedException::class)
    fun toProductDetail(details: ProductDetailsData, definition: ProductDefinition): ProductDetail {
        val title = details.title
        // Newlines are removed from the description, e.g. "Line1\nLine2" becomes "Line1Line2".
        val description = details.description.replace("\n", "")
        val detail = ProductDetail(definition, title, description)
        when (definition.source) {
            ProductSource.GOOGLE_STORE_IN_APP -> {
                // The one-time purchase offer gives the price. If there is none, the product is
                // skipped upstream.
                val offer = details.oneTimePurchaseOfferDetails
                    ?: throw CodedException("No one-time offer for ${details.productId}", 13)
                // Prices are kept in micros as Play gives them, with no conversion.
                detail.priceAmountMicros = offer.priceAmountMicros
                detail.priceCurrencyCode = offer.priceCurrencyCode
                // A null offer token means purchase() sets no token for an in-app product.
                detail.obj = GpOffer(details, null)
                return detail
            }

            ProductSource.GOOGLE_STORE_SUBSCRIPTION -> {
                // offers with a recurring phase of the expected period, the one with most phases wins
                val offer = details.subscriptionOfferDetails
                    ?.filter { candidate ->
                        val recurring = candidate.pricingPhases.pricingPhaseList.firstOrNull { it.recurrenceMode == 1 }
                        // A definition with NOT_DEFINED accepts any recurring period; a billing
                        // period that fromGpKey cannot parse turns into null inside runCatching,
                        // so that offer just does not match.
                        recurring != null && (definition.timePeriod == TimePeriod.NOT_DEFINED ||
                            runCatching { TimePeriod.fromGpKey(recurring.billingPeriod) }.getOrNull() ==
                            definition.timePeriod)
                    }
                    ?.maxByOrNull { it.pricingPhases.pricingPhaseList.size }
                    ?: throw CodedException("No offer matching ${definition.timePeriod} for ${details.productId}", 13)

                val category = LogCategories.billing
                if (category.priority.level <= 3) {
                    // The list of all offers is built only when debug logging is on.
                    val available = (details.subscriptionOfferDetails ?: emptyList())
                        .joinToString { describeOffer(it) }
                    (Logger.instance ?: LoggerDefault).logD(
                        Logger.tag(category, null),
                        "toProductDetail(${details.productId}), chosen: ${describeOffer(offer)}, available: $available",
                        null
                    )
                }

                val phases = offer.pricingPhases.pricingPhaseList
                // The listed price comes from the recurring phase, not from any free or
                // introductory phase before it.
                val recurring = phases.firstOrNull { it.recurrenceMode == 1 }
                    ?: throw CodedException("Offer has no recurring pricing phase", 13)
                detail.priceAmountMicros = recurring.priceAmountMicros
                detail.priceCurrencyCode = recurring.priceCurrencyCode

                // free phase defines the trial
                val trial = phases.firstOrNull { it.priceAmountMicros == 0L }
                if (trial != null) {
                    detail.freeTrialPeriod = TimePeriod.fromGpKey(trial.billingPeriod)
                }

                // paid non-recurring phase defines the introductory price
                val intro = phases.firstOrNull {
                    it.priceAmountMicros > 0L && (it.recurrenceMode == 2 || it.recurrenceMode == 3)
                }
                if (intro != null) {
                    detail.introductoryPrice = intro.formattedPrice
                    detail.introductoryPricePeriod = TimePeriod.fromGpKey(intro.billingPeriod)
                    // Cycles are at least 1, e.g. a billingCycleCount of 0 gives 1 and 3 stays 3.
                    detail.introductoryPriceCycles = if (intro.billingCycleCount >= 1) intro.billingCycleCount else 1
                }
                // The chosen offer's token is stored so purchase() buys exactly this offer.
                detail.obj = GpOffer(details, offer.offerToken)
                return detail
            }

            else -> throw CodedException("Source ${definition.source} not supported", 13)
        }
    }

    /**
     * Builds the library's purchase info from Play's raw JSON. A null order id becomes "", a
     * missing purchaseTime becomes 0, and the original JSON is kept for consuming later.
     */
    fun toPurchaseInfo(purchase: StorePurchase, definition: ProductDefinition): ProductPurchaseInfo {
        val orderId = purchase.orderId ?: ""
        val originalJson = purchase.originalJson
        val json = JSONObject(purchase.originalJson)
        val packageName = json.optString("packageName")
        val purchaseTime = json.optLong("purchaseTime")
        // A JSON purchaseState of 4 maps to 2, and any other value, including a missing one
        // (default 1), maps to 1; activePurchase looks only for state 1.
        val state = if (json.optInt("purchaseState", 1) == 4) 2 else 1
        val token = json.optString("token", json.optString("purchaseToken"))
        val signature = purchase.signature
        val node = JsonParser.parseObject(-8193, originalJson)
        // If the JSON cannot be parsed here, or the key is missing, acknowledged is false.
        val acknowledged = if (node != null) JsonValues.getBoolean(node, "acknowledged", false) else false
        val accountId = json.optString("obfuscatedAccountId")
        val profileId = json.optString("obfuscatedProfileId")
        val identifiers = if (accountId == null && profileId == null) null else PurchaseInfoHolder(profileId, 0)
        val obfuscatedId = identifiers?.id ?: ""
        return ProductPurchaseInfo(
            definition, 1, orderId, packageName, purchaseTime, state, token, signature,
            acknowledged, obfuscatedId, originalJson = originalJson
        )
    }

    /**
     * Example: base plan "yearly", no offer id, one phase "P1Y" gives "yearly/base[P1Y]".
     */
    fun describeOffer(offer: SubscriptionOffer): String {
        val offerId = offer.offerId ?: "base"
        val periods = offer.pricingPhases.pricingPhaseList.map { it.billingPeriod }
        return offer.basePlanId + "/" + offerId + periods
    }

    /**
     * Example: code 3 with debug message "x" gives "Code: 3, msg: x".
     */
    fun describe(result: BillingResponse): String {
        return "Code: ${result.responseCode}, msg: ${result.debugMessage}"
    }

    companion object {
        /** The result as describe() gives it, for callers that hold no gate. */
        @JvmStatic
        fun describeResult(result: BillingResponse): String {
            // Gives the same text as describe(), so log lines read the same whether or not a gate
            // instance is at hand.
            return "Code: ${result.responseCode}, msg: ${result.debugMessage}"
        }
    }
}

/**
 * The subscription the user holds on Play, as reported at the last restore: the first purchased
 * (state 1, not pending) subscription among the queried purchases, or null.
 */
val QueryState.activePurchase: ProductPurchaseInfo?
    get() = purchases.filterIsInstance<ProductPurchaseInfo>().firstOrNull {
        // The value is computed again on each read; e.g. [in-app state 1, subscription state 2,
        // subscription state 1] gives the third entry.
        it.product.source == ProductSource.GOOGLE_STORE_SUBSCRIPTION && it.purchaseState == 1
    }
