/*
 * Routes one-argument callbacks back into a VoucherDialogFragment, with [type] choosing the
 * action: 0 rebinds the dialog to a new state value, 1 resets the view model's state and any other
 * value submits the typed voucher code.
 */
package app.state

import androidx.lifecycle.viewModelScope
import app.context.ResourceUtils
import app.form.UiStateHolder
import validation.getValidatedText
import app.resource.FileItem
import app.ui4.ViewUtils
import kotlinx.coroutines.launch
import weltatra.android.locus.R

internal class VoucherCallback(
    private val fragment: VoucherDialogFragment,
    private val type: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (type) {
        0 -> {
            fragment.bindTaskData(p1 as FileItem)
        }
        1 -> {
            fragment.viewModel.analytics.reset()
            true
        }
        else -> {
            // The code must be four letters or digits, a hyphen and four more, such as
            // "AB12-cd34". Otherwise nothing is submitted.
            val filtered = fragment.etVoucherCode.getValidatedText(
                "^[a-zA-Z\\d]{4}-[a-zA-Z\\d]{4}$")
            if (filtered != null) {
                ViewUtils.showKeyboard(fragment.etVoucherCode)
                val viewModel = fragment.viewModel
                UiStateHolder.showLoading(viewModel.analytics, 0, ResourceUtils.getStringRes(R.string.initializing), null, null, 13)
                viewModel.viewModelScope.launch {
                    viewModel.consumeVoucher(filtered)
                }
            }
            // The submit path returns false and the reset path returns true.
            false
        }
    }
}
