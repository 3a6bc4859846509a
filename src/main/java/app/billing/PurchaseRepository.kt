package app.billing

import android.app.Application
import android.os.Bundle
import android.os.Parcelable
import app.geocaching2.GeocachingUtils.logAnalyticsEvent
import app.billing.google.PayGate
import app.compass.calibration.DeviceUtils
import app.dialog.BaseDrawerActivity
import app.errors.CodedException
import app.error.ErrorInfo
import app.form.CoroutineLaunchers
import app.coroutine.TaskCoroutine
import app.geotagged.GeotaggedMediaModule
import app.logging.LogCategories
import app.resource.BackupError
import app.resource.BackupSuccess
import app.resource.FileItem
import app.resource.ResourceError
import app.resource.ResourceSuccess
import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.billing.domain.model.purchase.PrePurchaseParams
import com.dradenia.android.library.store.domain.model.purchase.ProductPurchaseInfo
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import purchases.PurchaseHandler

/**
 * Repository managing all billing and purchase operations. Note: Do not
 * instantiate Repository classes on your own. This class is a
 * singleton and is instantiated lazily through [initialize].
 */
class PurchaseRepository(
    application: Application,

    /**
     * Persistent data source layer handling all data.
     */
    private val dataSource: PurchaseHandler,

    /**
     * Reference to all installed payment gatways.
     */
    internal val payGates: Array<PayGate>,

    /**
     * Store if pai methods are enabled.
     */
    private val enabled: Boolean) {

    /**
     * Callback this repository is working with.
     */
    private var callback: ResultListener? = null

    /**
     * Information about purchase that should be in shopping cart.
     */
    var purchaseInfo: ProductPurchaseInfo? = null

    /**
     * List of all valid purchases details (alwats need refreshing).
     */
    internal var pendingDetails: List<Any?> = ArrayList()

    /**
     * List of all product detail instances.
     */
    internal var details: List<ProductDetail> = ArrayList()

    /**
     * Flow holding current list of product details.
     */
    @JvmField
    val state: MutableStateFlow<Any?> = MutableStateFlow(emptyList<Any?>())

    /**
     * Current billing service initialization state.
     */
    internal var initState: InitState =
        InitState.NOT_INITIALIZED

    /**
     * List of pending products to be resolved.
     */
    internal val pendingDefinitions: ArrayList<ProductDefinition> = ArrayList()

    /**
     * List of pending purchases that has to be processed, useful due to different
     * payment gates.
     */
    internal val pendingPurchases: ArrayList<PayGate> = ArrayList()

    /**
     * Obtain [PayGate] details. Temporary call query which use first
     * available product details to query.
     */
    internal fun startNextGate() {

        // iterate over all gateways
        var activeGateway: PayGate? = null
        // Only the first gate not yet ready is initialized per call. Once every gate is ready,
        // the chain moves to the next step.
        activeGateway = payGates.firstOrNull {
            !it.ready
        }
        if (activeGateway != null) {
            // Set before initialize so the reference is already in place while the gate
            // initializes.
            activeGateway.repository = this
            activeGateway.initialize()
            return
        }

        // we finished all initalization
        scheduleNextStep()
    }

    /**
     * Called by a gate whose connection is set up ([PayGate.ready] is already true): initializes
     * the next gate that is not ready, or moves on once all are. A gate that reconnects later, when
     * the gates step is over, does not restart the chain.
     */
    internal fun notifyReady() {
        val category = LogCategories.billing
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.buildTag(category, null), "notifyReady(), state: $initState", null
            )
        }
        if (initState == InitState.INITIALIZE_GATES) {
            startNextGate()
        }
    }

    /**
     * Process loading of item details that should be updated.
     */
    internal fun loadItemDetailsStep() {
        // check amount of pending items to load
        if (pendingDefinitions.isEmpty()) {
            // No definitions are left, so a copy of details is published and later changes to the
            // list do not show through state.
            state.value = details.toList()
            scheduleNextStep()
            return
        }

        // attempt to use first product from the document list
        val pd = pendingDefinitions.first()

        // detect gateway that should be used
        val gate = payGates.firstOrNull { it.supports(pd.source) }
        // A definition that no gate supports is dropped and the step recurses, so one unknown
        // source cannot stall the loop. Recursion depth grows with the number of such definitions.
        if (gate == null) {
            // log on warning level (5)
            val category = LogCategory.CORE
            if (category.priority.level <= 5) {
                (Logger.customLogger ?: LoggerDefault).logW(
                    Logger.tag(category, null), "doStepLoadingItemDetails(), "
                            + "unable to detect PayGate for " + pd, null
                )
            }

            // remove product from list and continue
            pendingDefinitions.remove(pd)
            loadItemDetailsStep()
            return
        }

        // check if we do not have details for more products
        val list = ArrayList<ProductDefinition>()
        // Every pending definition this gate supports goes into one query. For example, pending
        // [A(g1), B(g2), C(g1)] with gate g1 queries [A, C] and leaves [B].
        for (one in pendingDefinitions) {
            if (gate.supports(one.source)) {
                list.add(one)
            }
        }

        // process all defined products
        for (one in list) {
            // Matches are removed only after the loop, because removing from pendingDefinitions
            // while iterating it would throw ConcurrentModificationException.
            pendingDefinitions.remove(one)
        }

        // log on debug level (3)
        val category = LogCategories.billing
        if (category.priority.level <= 3) {
            (Logger.customLogger ?: LoggerDefault).logD(
                Logger.tag(category, null), "doStepLoadingItemDetails(), "
                        + "gate: " + gate + ", products: "
                        + list.joinToString(), null
            )
        }
        gate.queryProducts(list)
    }

    /**
     * Process loading of available items.
     */
    internal suspend fun loadItems() {
        // process loading of all items
        val category = LogCategories.billing
        if (category.priority.level <= 3) {
            (Logger.customLogger ?: LoggerDefault).logD(Logger.tag(category, null), "doStepLoadingItems()", null)
        }
        val result = dataSource.getProductList()
        when (result) {
            is BackupError -> {
                // A BackupError ends initialization through postError, which sets FAILED.
                postError(result.error)
            }
            is BackupSuccess -> {
                pendingDetails = result.data as List<Any?>
                scheduleNextStep()
            }
        }
    }

    /**
     * Start purchase flow with given callback.
     *
     * @param activity activity reference
     * @param params purchase parameters
     */
    fun startPurchaseFlow(activity: BaseDrawerActivity, params: PrePurchaseParams) {
        // obtain product details reference
        val detais = details.firstOrNull { it.product.productId == params.nextSubsParams.productId }
        // The product must already be in details, loaded by the details step. Otherwise
        // CodedException is thrown before any analytics event is logged.
        if (detais == null) {
            throw CodedException(
                "Unable to detect item " +
                        params.nextSubsParams.productId + " for purchase flow"
            )
        }

        // obtain payment gateway
        val gate = payGates.firstOrNull { it.supports(detais.product.source) }
        if (gate == null) {
            throw CodedException(
                "Unable to detect PayGate for "
                        + detais.product.source + " source"
            )
        }

        // trigger purchase flow
        val b = Bundle()
        b.putString(
            FirebaseAnalytics.Param.CURRENCY,
            detais.priceCurrencyCode
        )
        b.putDouble(
            FirebaseAnalytics.Param.VALUE,
            detais.priceAmountMicros / 1000000.0
        )
        // ITEMS takes an array of bundles, one per item. Here it holds a single item carrying only
        // its ID.
        val _bundles = arrayOf<Parcelable>(
            Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, detais.product.productId)
            }
        )
        b.putParcelableArray(FirebaseAnalytics.Param.ITEMS, _bundles)
        // Logged before gate.purchase starts, so the event is counted however the purchase ends.
        logAnalyticsEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, b)
        gate.purchase(activity, detais, params.payload)
    }

    /**
     * @param state new state posted to the callback, if any
     */
    internal fun postState(state: FileItem) {
        // publish core logic
        val category = LogCategories.billing
        if (category.priority.level <= 3) {
            (Logger.customLogger ?: LoggerDefault).logD(Logger.tag(category, null), "postState($state)", null)
        }
        // With no callback registered, before start or after stop, the state is dropped.
        callback?.onResult(state)
    }

    /**
     * @param error error that stopped the initialization
     */
    fun postError(error: ErrorInfo) {
        // FAILED is set before the callback fires, so a listener that calls startRepository from
        // onResult restarts from scratch.
        setInitState(InitState.FAILED)
        postState(ResourceError(error, null))
    }

    /**
     * Method to launch work needed to be done.
     */
    private fun scheduleNextStep() {
        // Every step runs in a new coroutine, not on the caller's stack. The branch is chosen by
        // initState when the coroutine runs, not when it was scheduled. READY and FAILED end the
        // chain.
        CoroutineLaunchers.scope.launch(Dispatchers.Default) {
            TaskCoroutine(this@PurchaseRepository, 2).invoke(null)
        }
    }

    /**
     * @param gate gate that reported the purchases
     * @param purchases purchases to process
     * @param onCompleted called once processing is done
     */
    fun processInAppPurchases(gate: PayGate, purchases: List<Any?>, onCompleted: () -> Unit) {
        val category = LogCategories.billing
        if (category.priority.level <= 3) {
            (Logger.customLogger ?: LoggerDefault).logD(
                Logger.tag(category, null),
                "processPurchases(" + purchases.size + ", " + onCompleted + ")", null
            )
        }
        // onCompleted runs in a new IO coroutine with its own Job, so it is not cancelled with any
        // caller scope and this call returns at once.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            onCompleted()
        }
    }

    /**
     */
    internal fun queryAndProcessPurchases() {
        if (enabled) {
            // if there is more purchases to process, get first item
            if (pendingPurchases.isEmpty()) {
                scheduleNextStep()
            } else {
                val category = LogCategories.billing
                if (category.priority.level <= 3) {
                    (Logger.customLogger ?: LoggerDefault).logD(
                        Logger.tag(category, null), "queryAndProcessPurchases(), "
                                + "deal with: " + pendingPurchases[0].name, null
                    )
                }
                // Gates are restored one at a time in list order, and removeAt(0) makes sure each
                // is handled once.
                val gate = pendingPurchases.removeAt(0)
                gate.restore()
            }
        } else {
            // this is not pro version and app was not updated, skip this step
            val category = LogCategories.billing
            if (category.priority.level <= 3) {
                (Logger.customLogger ?: LoggerDefault).logD(
                    Logger.tag(category, null), "queryAndProcessPurchases(), "
                            + "skipping", null
                )
            }
            // When disabled, pending gates are discarded and the chain continues without restoring
            // any.
            pendingPurchases.clear()
            scheduleNextStep()
        }
    }

    /**
     * @param s new initialization state
     */
    fun setInitState(s: InitState) {
        val category = LogCategories.billing
        if (category.priority.level <= 3) {
            (Logger.customLogger ?: LoggerDefault).logD(Logger.tag(category, null), "initState set to $s", null)
        }
        initState = s
    }

    /**
     * Start service e.g. connect to billing service, query for inventory,
     * etc...
     */
    fun startRepository(listener: ResultListener) {
        callback = listener
        val category = LogCategories.billing
        if (category.priority.level <= 3) {
            (Logger.customLogger ?: LoggerDefault).logD(
                Logger.tag(category, null), "startRepository("
                        + listener + "), state: " + initState, null
            )
        }
        // Only NOT_INITIALIZED and FAILED start work. READY just re-posts success, and any
        // in-progress state is only logged.
        when (initState) {
            InitState.NOT_INITIALIZED -> {
                // clear all existing data
                pendingDetails = ArrayList()
                details = ArrayList()
                state.value = emptyList<Any?>()

                // first step is to download all data
                scheduleNextStep()
            }
            InitState.INITIALIZED -> {
                if (category.priority.level <= 3) {
                    (Logger.customLogger ?: LoggerDefault).logD(
                        Logger.tag(category, null), "  - already initialized", null
                    )
                }
                postState(ResourceSuccess(null, ""))
            }
            InitState.FAILED -> {
                if (category.priority.level <= 3) {
                    (Logger.customLogger ?: LoggerDefault).logD(
                        Logger.tag(category, null), "  - previous init `FAILED`, starting fresh", null
                    )
                }
                // Reset to NOT_INITIALIZED, then recurse so the restart passes through the
                // clearing branch. This recursion is only one level deep.
                setInitState(InitState.NOT_INITIALIZED)
                startRepository(listener)
            }
            else -> {
                if (category.priority.level <= 3) {
                    (Logger.customLogger ?: LoggerDefault).logD(
                        Logger.tag(category, null), "  - init in progress, start skipped", null
                    )
                }
            }
        }
    }

    /**
     * Method that stops this repository. Note that this simply stops all
     * operation within.
     */
    fun stopRepository() {
        // clear callback and initalization state
        setInitState(InitState.NOT_INITIALIZED)

        // reset all gateways
        payGates.forEach { gateway ->
            gateway.ready = false
            // Ready flags were just cleared, so the next start tries every gate again in
            // startNextGate.
            gateway.destroyPrivate()
        }

        // clear callback
        callback = null
        val category = LogCategories.billing
        if (category.priority.level <= 3) {
            (Logger.customLogger ?: LoggerDefault).logD(Logger.tag(category, null), "stopRepository", null)
        }
    }

    companion object {
        /**
         * Available repository instance.
         */
        @Volatile
        var instance: PurchaseRepository? = null

        /**
         * Lock object for singleton synchronization.
         */
        private val lock = GeotaggedMediaModule()

        /**
         * Create the repository instance on first call.
         */
        fun initialize(
            application: Application, dataSource: PurchaseHandler,
            payGates: Array<PayGate>,
            enabled: Boolean) {
            // Double-checked locking: the Volatile field lets the unlocked read see a fully built
            // instance, and the second check under the lock stops two threads from both creating
            // one. Later calls are ignored, whatever their arguments.
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = PurchaseRepository(
                            application,
                            dataSource, payGates, enabled
                        )
                    }
                }
            }
        }
    }
}
