/*
 * Packs several `PremiumScreen` callbacks into one `Function1` that picks its behaviour from the
 * integer `type` passed at construction. Code 0 opens the voucher dialog, 1 fills an `ErrorInfo`,
 * 2 and 5 finish the screen, 3 resets the info state, 4 reacts to item loading, 6 reacts to a tier
 * change, and any other code reacts to the pre-purchase state. Instances chain into each other:
 * code 1 installs a code 5 action as the error button handler, and code 4 installs code 2 as the
 * "continue" button. The return value depends on the branch (true, false, Unit or the result of
 * `finish`).
 */
package app.premium

import app.resource.ResourceError
import app.resource.ResourceIdle
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.resource.FileItem
import app.storeitems.LoadingSwitcher
import app.context.ResourceUtils
import app.connectivity.StringUtils
import app.geocaching2.GeocachingUtils
import app.state.VoucherDialogFragment
import app.purchase2.PremiumTier
import app.error.ErrorInfo
import app.ui6.AnnotatedText
import com.dradenia.android.library.store.billing.domain.model.purchase.PrePurchaseParams
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.premium.uiPurchase.PremiumScreen
import weltatra.android.locus.R

class PremiumScreenAction(
    private val screen: PremiumScreen,
    private val type: Int
) : Function1<Any, Any> {

    /**
     * `value` is cast to the type each branch expects, so passing the wrong kind of object for a
     * code throws `ClassCastException`.
     */
    override fun invoke(value: Any): Any = when (type) {
        0 -> {
            GeocachingUtils.showFragment(screen, VoucherDialogFragment(), "DIALOG_TAG_REDEEM_VOUCHER")
            true
        }
        1 -> {
            // The `ErrorInfo` passed in is filled in place rather than replaced, so the caller
            // sees the changes on its own instance.
            with(value as ErrorInfo) {
                iconRes = R.drawable.ill_empty
                title = ResourceUtils.getStringRes(R.string.problem_whoops)
                message = ResourceUtils.getStringRes(R.string.store_in_app_billing_not_supported)
                buttonText = ResourceUtils.getStringRes(R.string.close)
                // The close button finishes the screen through branch 5.
                onButtonClick = PremiumScreenAction(screen, 5)
            }
            Unit
        }
        2 -> {
            screen.finish()
            true
        }
        3 -> {
            // The info state is reset with an empty string, and this branch returns false.
            screen.viewModel.infoState.reset("")
            false
        }
        4 -> {
            val itemLoader = value as FileItem
            // `stateContainer` must be a `LoadingSwitcher`; any other type throws here.
            val d = screen.content.stateContainer as LoadingSwitcher
            when {
                itemLoader is ResourceLoading -> {
                    // A loading state carrying no message falls back to the generic "initializing"
                    // text, without a progress indicator flag.
                    val msg = itemLoader.item as String? ?: ResourceUtils.getStringRes(R.string.initializing)
                    d.showLoadingState(msg, false)
                }
                itemLoader is ResourceSuccess -> {
                    val error = itemLoader.info
                    if (error == null) {
                        // looks like items loading was success
                        screen.updateContent()
                        // check if we have also voucher code to redeem
                        if (StringUtils.hasText(screen.voucherCode)) {
                            // The code is cleared after it is handed over, so a later successful
                            // load does not redeem the same voucher again.
                            screen.viewModel.redeemVoucher(screen.voucherCode!!)
                            screen.voucherCode = null
                        }
                    } else if (error.code == 11350) {
                        // premium activated
                        d.showInfoState(
                            R.drawable.ill_success,
                            AnnotatedText(R.string.congrats),
                            AnnotatedText(R.string.premium_activated)
                        )
                        // The continue button finishes the screen through branch 2.
                        d.buttonsBar.setButton(-1, R.string.continu, PremiumScreenAction(screen, 2))
                    } else {
                        // Any error code other than 11350 is shown as a regular error.
                        screen.showError(error)
                    }
                }
                itemLoader is ResourceError -> {
                    screen.showError(itemLoader.info)
                }
            }
            Unit
        }
        // Returns whatever `finish()` returns.
        5 -> screen.finish()
        6 -> {
            val tier = value as PremiumTier
            // The switch is checked only for `GOLD`; every other tier unchecks it.
            screen.switchType.isChecked = tier == PremiumTier.GOLD
            // Content is refreshed only once items have loaded; before that, the success path in
            // branch 4 calls `updateContent` itself.
            if (screen.viewModel.infoState.value is ResourceSuccess) {
                screen.updateContent()
            }
            Unit
        }
        else -> {
            // current state of the pre-purchase task: pre-purchase parameters or error
            val src = value as FileItem
            // The debug line is written only when the default category's minimum level priority is
            // at most 3.
            val category = LogCategory.DEFAULT
            if (category.minLevel.priority <= 3) {
                (Logger.current ?: LoggerDefault)
                    .debug(Logger.buildTag(category, null), "onTaskPrePurchaseChanged($src)", null)
            }

            val d = screen.content.stateContainer as LoadingSwitcher
            when (src) {
                is ResourceSuccess -> {
                    // pre-purchase was finished successfully
                    d.showLoading(true)
                    // `second` is asserted non-null; its flag chooses between the in-app store
                    // purchase and the web purchase dialog.
                    if (src.item.second!!.computeTransitionInGooglePlay) {
                        // start purchase from Google Play service
                        screen.viewModel.startPurchase(src.item.second!!)
                    } else {
                        GeocachingUtils.showDialogForClass(WebPurchaseDialog(), screen)
                    }
                }
                is ResourceError -> {
                    // pre-purchase is finished with error
                    screen.showError(src.info)
                }
                is ResourceLoading -> {
                    // Unlike branch 4, any payload in the loading state is ignored and the
                    // "initializing" text is always shown.
                    d.showLoadingState(ResourceUtils.getStringRes(R.string.initializing), false)
                }
                is ResourceIdle -> {
                }
            }
            Unit
        }
    }

}
