package app.store.voucher

import app.resource.FileItem
import app.ui4.ViewUtils
import validation.getValidatedText

/**
 * Callbacks of [ConsumeVoucherFragment] for observed states and dialog buttons.
 */
class ConsumeVoucherCallback(
    private val fragment: ConsumeVoucherFragment,
    private val id: Int
) : (Any?) -> Any {

    override fun invoke(state: Any?): Any = when (id) {
        // voucher detail state
        0 -> fragment.bindVoucherDetail(state as FileItem)
        // consume state
        1 -> fragment.handleVoucherEvent(state as FileItem)
        // confirm entered voucher code
        2 -> {
            // Accepts two groups of four ASCII letters or digits joined by a dash, for example
            // "AB12-CD34". Any other input gives null, and then nothing is loaded.
            val code = fragment.etVoucherCode
                .getValidatedText("^[a-zA-Z\\d]{4}-[a-zA-Z\\d]{4}$")
            code?.let {
                // hide keyboard
                ViewUtils.hideKeyboard(fragment.etVoucherCode)
                // load voucher detail
                Thread { fragment.viewModel.setVoucherDetail(it) }.start()
            }
            // Button ids 2 and 3 always return false, whether or not the entered code passed
            // validation.
            false
        }
        // consume voucher
        else -> {
            Thread { fragment.viewModel.consumeVoucher() }.start()
            false
        }
    }
}
