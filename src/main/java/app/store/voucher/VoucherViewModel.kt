package app.store.voucher

import androidx.lifecycle.ViewModel
import app.auth3.StoreServerUtils
import app.auth3.VoucherRequest
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.util2.ServerHelper
import callback.ResultCallback
import com.dradenia.locus.api.v1.client.ClientItemRequest
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * State of [ConsumeVoucherFragment]: the detail of the entered voucher code and the outcome of
 * consuming it. Both requests block until the server answers, so callers run them off the main
 * thread.
 */
class VoucherViewModel : ViewModel() {

    /** Detail of the entered voucher; a success holds its StoreVoucherDetail. */
    val voucherState = MutableStateFlow<FileItem>(IdleState())

    /** Outcome of consuming the voucher; a success holds the updated user. */
    val consumeState = MutableStateFlow<FileItem>(IdleState())

    /** Code whose detail was requested last, the one [consumeVoucher] consumes. */
    private var loadedCode: String? = null

    /**
     * Loads the detail of the voucher with [code] from the store server into [voucherState].
     */
    fun setVoucherDetail(code: String) {
        loadedCode = code
        voucherState.value = ResourceLoading()
        voucherState.value = StoreServerUtils.sendRequest(VoucherRequest(code))
    }

    /**
     * Consumes the voucher whose detail was loaded; the server's answer goes to [consumeState].
     */
    fun consumeVoucher() {
        val code = loadedCode
        if (code == null) {
            consumeState.value = ResourceError(-1, 0, "consumeVoucher(), no voucher loaded")
            return
        }
        consumeState.value = ResourceLoading()
        val request = ClientItemRequest()
        request.voucherCode = code
        // Consuming only adds the voucher's items or LoCoins; nothing is downloaded here.
        request.continueInDownload = false
        ServerHelper.getInstance().executeRequest("consumeVoucher", object : ResultCallback() {
            override fun handleValue(value: Any) {
                consumeState.value = ResourceSuccess(null, value)
            }

            override fun handleCode(code: Int) {
                consumeState.value = ResourceError(code, 0, null)
            }
        }, request, 3)
    }
}
