package app.user.request

import app.account.AccountApi
import app.http.auth.RequestExecutor
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.user.model.AsGdprConfirm
import services.AccountServices

/**
 * A confirmation request to the account service, chosen by [kind]: 1 posts the user's GDPR
 * confirmation (AccountApi.confirmGdpr). From its callers (ConfirmUserCoroutine): the result is a
 * BackupSuccess, or a BackupError made by RequestExecutor from the failure, as AccountFetchAction's
 * requests run. Kind 0 (the e-mail confirmation) is built only by ConfirmUserCoroutineUnbuiltCases.
 */
class ConfirmRequest(private val kind: Int) {

    suspend fun execute(body: Any?): BackupResult {
        require(kind == 1) { "ConfirmRequest kind $kind is not built" }
        val api = AccountServices.accountApi.value as AccountApi
        return RequestExecutor.executeSeDradenia {
            api.confirmGdpr(body as AsGdprConfirm)
            // the service answers with an empty body
            BackupSuccess(Unit)
        }
    }
}
