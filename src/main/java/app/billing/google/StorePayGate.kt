/*
 * Implements a gate whose behaviour in every method is chosen by the constructor's variant value.
 * The non-zero variants accept LOCOIN_PURCHASE and VOUCHER products. They do querying, buying and
 * restoring by handing task objects built around this gate to j_2.n, while redeeming runs a use
 * case directly and reports through handlePurchase or reportError. Variant 0 first checks at
 * initialize that at least one of several store packages is installed; if none is, it reports
 * error code 11364 and leaves the gate not ready.
 */
package app.billing.google

import app.context.AppContextHolder
import weltatra.android.locus.core.utils.BroadcastUtils as PackageUtils
import app.context.ResourceUtils
import app.concurrency.ContentHolder2
import logging.LogHelper
import app.errors.CodedException
import app.resource.BackupError as Failure
import app.resource.BackupResult as Outcome
import app.resource.BackupSuccess as Success
import app.locus.action.ActionCoroutine as PurchaseTask
import app.error.ErrorInfo
import app.camera4.SuspendTaskLambda
import app.dialog.BaseDrawerActivity
import app.locus.intents.ApiRequestHandler as UseCase
import app.purchase.PurchaseDispatcher as RedeemVoucherUseCase
import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.domain.model.product.ProductSource
import com.dradenia.android.library.store.domain.model.purchase.ProductPurchaseInfo
import com.dradenia.android.library.store.domain.model.purchase.RedeemVoucherParams
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.Objects
import weltatra.android.locus.R
import app.billing.google.GateTasks as j_2

// Variant 0 serves the Amazon Appstore, any other variant Locoin and voucher products.
class StorePayGate(
    name: String,
    private val variant: Int
) : PayGate(name) {

    private fun cleanup() {
    }

    private fun reset() {
    }

    /**
     * These gates hold no connection, so there is nothing to release; all setup is done in
     * initialize.
     */
    override fun destroyPrivate() {
    }

    override fun initialize() {
        when (variant) {
            0 -> {
                // The gate counts as available if any one of these five packages is installed;
                // initialization fails only when all of them are missing.
                if (!PackageUtils.isAppInstalled("com.amazon.venezia")
                    && !PackageUtils.isAppInstalled("com.amazon.mShop.android")
                    && !PackageUtils.isAppInstalled("uk.amazon.mShop.android")
                    && !PackageUtils.isAppInstalled("de.amazon.mShop.android")
                    && !PackageUtils.isAppInstalled("cn.amazon.mShop.android")
                ) {
                    // The message is formatted with this gate's name. The early return skips
                    // listener registration, so ready stays false.
                    val result = ErrorInfo(11364)
                    result.message = ResourceUtils.getStringFormat(
                        arrayOf<Any>(name),
                        R.string.problem_billing_service_not_available_X
                    )
                    handleResult(result)
                    return
                }

                val category = LogCategory.f
                if (category.b.a <= 3) {
                    val factory = Logger.a
                    val targetLogger = factory ?: LoggerDefault.a
                    val tag = Logger.a(category, null)
                    // Logs the sandbox flag only when LogCategory.f's b.a value is 3 or lower.
                    LogHelper.logDebug("initializePrivate(), sandbox: ", isAmazonSandbox(), targetLogger, tag, null)
                }

                AppContextHolder.app
                Objects.toString(this)
                registerAmazonListener()
            }

            else -> {
                // There is nothing to connect here, so initialization succeeds at once: the gate
                // is marked ready and the repository is notified.
                handleResult(ErrorInfo.ok())
            }
        }
    }

    override fun supports(source: ProductSource): Boolean {
        return when (variant) {
            // Variant 0 accepts only GOOGLE_STORE_IN_APP and rejects every other source.
            0 -> source == ProductSource.GOOGLE_STORE_IN_APP
            else -> source == ProductSource.LOCOIN_PURCHASE || source == ProductSource.VOUCHER
        }
    }

    override fun queryProducts(products: ArrayList<ProductDefinition>) {
        when (variant) {
            0 -> {
                // Product ids are deduplicated first, so two definitions with the same id count
                // once toward the limit of 100.
                val skus = products.map { it.productId }.toSet()
                if (skus.isEmpty()) {
                    throw IllegalArgumentException("skus must not be empty")
                }
                for (sku in skus) {
                    // trim drops every character up to and including space at both ends, so an id
                    // made only of spaces or control characters counts as empty.
                    if (sku.trim { it <= ' ' }.isEmpty()) {
                        throw IllegalArgumentException("Empty SKU values are not allowed")
                    }
                }
                if (skus.size > 100) {
                    throw IllegalArgumentException(
                        "${skus.size} SKUs were provided, but no more than 100 SKUs are allowed"
                    )
                }
                throw IllegalStateException("You must register a PurchasingListener before invoking this operation")
            }

            else -> {
                // Keeps only LOCOIN_PURCHASE and VOUCHER definitions; when none remain, no task is
                // submitted.
                val productList = products.filter {
                    it.source == ProductSource.LOCOIN_PURCHASE || it.source == ProductSource.VOUCHER
                }
                if (productList.isNotEmpty()) {
                    j_2.n(
                        SuspendTaskLambda(
                            productList,
                            this,
                            null,
                            27
                        )
                    )
                }
            }
        }
    }

    override fun purchase(activity: BaseDrawerActivity, definition: ProductDetail, offerId: String) {
        when (variant) {
            0 -> {
                val productId = definition.product.productId
                if (productId != null) {
                    throw IllegalStateException("You must register a PurchasingListener before invoking this operation")
                }
                throw IllegalArgumentException("sku must not be null")
            }

            else -> {
                // Only LOCOIN_PURCHASE can be bought here. VOUCHER is accepted by supports, but
                // buying it throws CodedException code 13; vouchers go through launchRedeemFlow
                // instead.
                when (definition.product.source) {
                    ProductSource.LOCOIN_PURCHASE -> {
                        // The task is built from the detail, the presented offerId and this gate
                        // and handed to j_2.n; this method itself returns nothing.
                        j_2.n(PurchaseTask(definition, offerId, this, null, 10))
                    }

                    else -> throw CodedException("Source ${definition.product.source} not supported", 13)
                }
            }
        }
    }

    override suspend fun launchRedeemFlow(accountId: String?, product: ProductDefinition, voucher: String?): Any {
        return when (variant) {
            // Only variant 1 redeems; variant 0 and any value above 1 fall through to the base
            // method, which throws.
            1 -> {
                val packageName = AppContextHolder.app.packageName
                // A null accountId or voucher becomes an empty string, so the use case always
                // receives non-null values.
                val params = RedeemVoucherParams(accountId.orEmpty(), voucher.orEmpty(), packageName, product)
                val useCase: UseCase = RedeemVoucherUseCase(7)
                // The result must be an Outcome, otherwise the cast throws ClassCastException.
                val outcome = useCase.runInBackground(params) as Outcome
                // On Success, the redeemed purchase enters the repository like any single
                // purchase. On Failure, its error is posted. Any other outcome is ignored, and the
                // caller always gets Unit.
                if (outcome is Success) {
                    handlePurchase(outcome.value as ProductPurchaseInfo)
                } else if (outcome is Failure) {
                    reportError(outcome.error)
                }
                Unit
            }

            else -> super.launchRedeemFlow(accountId, product, voucher)
        }
    }

    override fun restore() {
        when (variant) {
            0 -> {
                throw IllegalStateException("You must register a PurchasingListener before invoking this operation")
            }

            else -> {
                // Non-zero variants restore by handing a ContentHolder2 bound to this gate to
                // j_2.n.
                j_2.n(ContentHolder2(this, null, 15))
            }
        }
    }

    /**
     * Non-zero variants do nothing with the list passed here.
     */
    override fun handlePurchases(list: List<Any>) {
        when (variant) {
            0 -> {
                val iterator = list.iterator()
                if (iterator.hasNext()) {
                    val orderId = (iterator.next() as ProductPurchaseInfo).orderId
                    if (orderId != null && orderId.trim { it <= ' ' }.isNotEmpty()) {
                        throw IllegalStateException("You must register a PurchasingListener before invoking this operation")
                    } else {
                        util.ThrowHelpers.illegalArgument("Empty receiptId is not allowed")
                    }
                }
            }

            else -> {
            }
        }
    }
}
