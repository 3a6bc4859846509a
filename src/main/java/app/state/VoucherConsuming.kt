package app.state

import app.api.RetrofitFactory
import app.flow4.ProductRepository
import app.flow4.isSuccess
import app.resource.BackupError
import app.resource.BackupSuccess
import app.resource.ResourceError
import app.resource.ResourceSuccess
import com.dradenia.android.library.store.billing.data.network.model.dto.product.VoucherDetailDto

/**
 * Asks the Store server for the voucher [code] and shows the answer in [StateViewModel.analytics]:
 * a premium voucher gives a success with [NamedKey], any other voucher a success with [NamedValue]
 * (both carry the code the server knows), a failed request its error.
 */
internal suspend fun StateViewModel.consumeVoucher(code: String) {
    val repository = ProductRepository()
    val result = RetrofitFactory.executeSuspend {
        val response = repository.api.getVoucherDetail(code)
        if (response.responseStatus.isSuccess()) {
            BackupSuccess(response.voucherDetail)
        } else {
            repository.mapError(response.responseStatus)
        }
    }
    val detail = (result as? BackupSuccess)?.value as VoucherDetailDto?
    analytics.value = when {
        detail != null -> {
            // An exact, case-sensitive "PREMIUM" gives a premium voucher; any other type is a
            // product voucher.
            val item = if (detail.voucherType == "PREMIUM") NamedKey(detail.voucherCode) else NamedValue(detail.voucherCode)
            ResourceSuccess(null, item)
        }
        result is BackupError -> ResourceError(result.error)
        else -> ResourceError(-1, 0, "consumeVoucher($code), no voucher detail")
    }
}
