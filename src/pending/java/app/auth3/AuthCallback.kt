/*
 * Routes request results by type. Type 0 turns a received token into a ClientUser stored on a
 * ClientInfoContainer. Every other type copies a RequestResult's value into an ObjectRef, or on
 * failure records the error in a RequestViewModel and sets a BooleanRef to false. What target,
 * source and extra must hold depends on type, and each branch casts them without checks.
 */
package app.auth3

import app.account.UserAccount
import app.resource.Callback2
import app.locale.LocaleUtils
import app.result.RequestResult
import app.error.ErrorInfo
import app.state.StateUtils
import app.viewmodel.RequestViewModel
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.client.ClientInfoContainer
import com.dradenia.locus.api.v2.client.ClientUser
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.ObjectRef as b0_2

/**
 * Callback that handles results of several requests, selected by [type].
 */
class AuthCallback(
        @JvmField val type: Int,
        @JvmField val target: Any?,
        @JvmField val source: Any?,
        @JvmField val extra: Any?) : Callback2<Any> {

    override fun onSuccess(response: Any) {
        when (type) {
            // Type 0 needs response as a String, target as the container and source as the
            // UserAccount; any other types throw ClassCastException before the container is
            // touched.
            0 -> {
                // set user with received token to the client info container
                val token = response as String
                val container = target as ClientInfoContainer
                val user = ClientUser()
                val account = source as UserAccount
                user.email = account.email
                user.langCode = LocaleUtils.getLangCode()
                user.accountType = account.accountType
                user.token = token
                container.clientUser = user
            }
            else -> {
                // Any non-zero type expects a RequestResult, whose value is handed back through
                // the ObjectRef in target.
                val result = response as RequestResult
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    val logger = Logger.a
                    (logger ?: LoggerDefault.a).b(Logger.a(category, null), "onSuccess($result)", null)
                }
                (target as b0_2<Any?>).element = result.value
            }
        }
    }

    override fun onFailed(exc: ErrorInfo) {
        when (type) {
            // A null extra drops the failure without effect.
            0 -> {
                // forward failure to the wrapped callback
                (extra as Callback2<*>?)?.onFailed(exc)
            }
            else -> {
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    val logger = Logger.a
                    (logger ?: LoggerDefault.a).b(Logger.a(category, null), "onFailed($exc)", null)
                }
                // The failure is posted to the view model before the BooleanRef in extra is
                // cleared.
                StateUtils.update((source as RequestViewModel).failure, exc)
                (extra as Ref.BooleanRef).element = false
            }
        }
    }
}
