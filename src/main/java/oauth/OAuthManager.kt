package oauth

import app.filebrowser2.MultiActionFunction
import app.dialog.BaseDrawerActivity
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.widget.Button
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import com.dradenia.android.library.androidCore.utils.http.okhttp.bodyAsString
import com.dradenia.android.library.androidCore.utils.http.okhttp.buildErrorResult
import com.dradenia.android.library.androidCore.utils.http.okhttp.executeRequestDefaults
import com.dradenia.android.library.androidCore.utils.http.okhttp.sanitizeUrl
import com.dradenia.android.library.logger.Logger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.kmp.logger.Logger as KmpLogger
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.form.CoroutineLaunchers as AppCoroutines
import json.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.errors.ErrorDetail
import app.error.ErrorInfo
import app.events3.ServiceHolder as AuthChangedEvent
import parser.JsonParser
import jsonutils.optString
import weltatra.android.locus.R
import messages.buildErrorMessage
import navigation.bringToFront
import app.network.NetworkSnapshots as Connectivity
import okhttp3.HttpUrl
import okhttp3.Request
import app.locus.background.PaidStorage
import text.isNotNullOrEmpty
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import app.io.closeQuietly
import app.ui4.ViewUtils

/**
 * Generic OAuth manager for implementation of various authorization flows.
 */
abstract class OAuthManager {

    @JvmField
    var callback: AuthCallback? = null

    /**
     * Check if currently local folder has access token saved.
     */
    fun hasAccessToken(): Boolean {
        // A token counts as present only when the stored value is non-empty. Logout writes an
        // empty string, so after logout this returns false.
        return getAccessToken().isNotEmpty()
    }

    /**
     * Build API url for authorization
     */
    abstract fun getAuthorizationUrl(): HttpUrl


    /**
     * Get locally saved refresh token.
     */
    fun getRefreshToken(): String {
        return PaidStorage.prim.getPref("", getRefreshTokenKey())
    }

    /**
     * Build request to refresh the expired token.
     */
    abstract fun buildRefreshRequest(): Request


    /**
     * Get locally saved access token
     */
    fun getAccessToken(): String {
        return PaidStorage.prim.getPref("", getAccessTokenKey())
    }


    /**
     * Start authorization of client using given authorization flow type. Flow type can be
     * one of the following values:
     * -synchronous - perform authorization on current thread
     * -asynchronous - perform authorization on another thread
     * -asynchronous with dialog - perform or continue authorization using progress dialog.
     * Typically this is needed when user returning from OAuth browser
     * authorization page to continue with the current flow
     *
     * @param callback - callback to get notified about finished results
     */
    fun startAuthorization(callback: AuthCallback, type: OAuthMethod) {
        // Kept so the asynchronous and redirect paths can report later. The error, cancel and
        // offline paths clear it after reporting, so the same caller is not notified again.
        this.callback = callback
        // A null URL carries neither code nor error. authorize then either reports an existing
        // token or, when online, opens the provider page.
        processRedirect(type, null)
    }

    /**
     * Process redirect call when user is returning from OAuth provider
     */
    fun processRedirect(oAuthMethod: OAuthMethod, url: String?) {
        // try to get authorization code from current URL
        val authCode = url?.let {
            // getQueryParameter yields null when the redirect has no such parameter, and then no
            // exchange happens.
            Uri.parse(it).getQueryParameter(PARAM_CODE)
        }

        // get authorization error, if any
        val authError = url?.let {
            Uri.parse(it).getQueryParameter(PARAM_ERROR)
        }

        // in case of error call callback functions only
        authError?.let {
            // A blank error parameter is ignored, and the flow continues as if there were none.
            if (it.isNotBlank()) {
                val category = LogCategory.GENERAL
                if (category.settings.minPriority <= 6) {
                    (KmpLogger.logger ?: LoggerDefault).e(
                        KmpLogger.tagFor(category, null),
                        StringBuilder("doOAuthorization(").append(url.sanitizeUrl()).append(", ")
                            .append(
                                when (oAuthMethod) {
                                    OAuthMethod.SYNC -> "SYNC"
                                    OAuthMethod.ASYNC -> "ASYNC"
                                    OAuthMethod.ASYNC_WITH_DIALOG -> "ASYNC_WITH_DIALOG"
                                    else -> "null"
                                }
                            ).append("), error: ").append(it).toString(), null)
                }
                callback?.onAuthFailed(ErrorInfo(11320, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), ErrorDetail(4, null, it)))
                callback = null
                return
            }
        }

        // if it's okay, continue with authorization
        when (oAuthMethod) {
            OAuthMethod.SYNC -> authorize(authCode)

            // ASYNC runs the whole authorization, including the token HTTP call, on the background
            // work dispatcher instead of the calling thread.
            OAuthMethod.ASYNC -> AppCoroutines.scope.launch(Dispatchers.Default) {
                authorize(authCode)
            }

            // With no current activity nothing runs, and the callback is neither called nor
            // cleared.
            OAuthMethod.ASYNC_WITH_DIALOG -> AppContextHolder.currentActivity?.let { activity ->
                ViewUtils.runAsyncWithDialog(activity) {
                    authorize(authCode)
                }
            }
        }
    }

    /**
     * Start authorization process in case that we do not have a valid token. If this flow
     * will be called two times in a row, for example when authorization "code" is available
     * we do not have to do anything since first call will do correct execution.
     *
     * @param authCode code for authorization if currently available
     */
    fun authorize(authCode: String?) {
        // Any exception here logs the user out and shows a toast. The callback is not called on
        // that path; only onAuthFinished is.
        try {
            // if our token is okay, there is nothing to do with authorization
            if (getAccessToken().isNotNullOrEmpty) {
                callback?.onAuthSuccess()
                callback = null
                return
            }

            // if we have an authorization code, handle it
            if (authCode != null && authCode.isNotBlank()) {
                // When online, the browser path below leaves the callback set so a later redirect
                // with a code can report to it.
                exchangeCode(authCode)
                return
            }

            // if user doesn't grant authorization so far, start the procedure
            // we need network connection to be able to continue
            if (!Connectivity.isOnline()) {
                // if there is no connection with server available, do nothing
                callback?.onAuthFailed(ErrorInfo(10099, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                    details = ""
                    message = ""
                    exception = null
                })
                callback = null
                return
            }

            // otherwise continue with loading page
            ViewUtils.runOnMainThreadDelayed(0L) {
                // open authorization page in the browser
                AppContextHolder.currentActivity?.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(getAuthorizationUrl().toString())))
            }
        } catch (e: Exception) {
            val category = LogCategory.GENERAL
            if (category.settings.minPriority <= 6) {
                (KmpLogger.logger ?: LoggerDefault).e(KmpLogger.tagFor(category, null), "authorize()", e)
            }
            // logout user
            logout()

            // show info about error to user
            val message = ResourceUtils.getStringRes(R.string.action_can_not_be_done_now_try_again_later)
            val error = ErrorInfo(11320, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), ErrorDetail(4, e, message))
            error.iconRes = R.drawable.ic_email
            error.action = MultiActionFunction(1, error)
            Toaster.showMessage(error)
            // The error is reported through the toast and this hook; the callback keeps its value
            // here.
            onAuthFinished()
        }
    }

    /**
     * Exchange authorization code for access token and notify about successful authorization.
     */
    fun exchangeCode(authCode: String?) {
        // On failure, executeTokenRequest has already reported to the callback and cleared it, so
        // nothing more is done here.
        if (executeTokenRequest(buildTokenRequest(authCode))) {
            val msg = ResourceUtils.getStringRes(R.string.login_valid) + "\n\n" +
                    ResourceUtils.getStringRes(R.string.close_browser_to_return)
            ToastBuilder(MessageType.INFO, ToastDuration.SHORT)
                .apply { text = msg }
                .show(0L)

            // The token is stored by now, so this takes the saved-token branch: the callback gets
            // onCancelled and is cleared.
            authorize(null)

            // bring currently active application to front
            AppContextHolder.currentActivity?.bringToFront()

            // notify about changed authorization state
            EventBus.getDefault().post(AuthChangedEvent(this))
        }
    }

    /**
     * Sends the token request and stores the tokens from its JSON body. Returns true only when a
     * non-blank access_token arrived. On failure the error goes to the callback, which is then
     * cleared. The response is always closed at the end.
     */
    fun executeTokenRequest(request: Request): Boolean {
        val httpResponse = request.executeRequestDefaults()
        try {
        var accessToken: String? = null
        var refreshToken: String? = null
        if (httpResponse.isSuccessful) {
            val content = httpResponse.bodyAsString()
            // A missing or unparseable body becomes an empty object, so both tokens end up null
            // and the failure branch runs.
            val json = JsonParser.parseObject(-8193, content ?: "") ?: JsonObject()
            accessToken = json.optString(KEY_ACCESS_TOKEN, "")
            // A blank value is treated the same as a missing one.
            if (accessToken.isBlank()) {
                accessToken = null
            }
            refreshToken = json.optString(KEY_REFRESH_TOKEN, "")
            if (refreshToken.isBlank()) {
                refreshToken = null
            }
        }

        // process new access token, if exists one
        if (accessToken != null) {
            PaidStorage.prim.putPref(accessToken, getAccessTokenKey())
            // A response without refresh_token keeps the refresh token already stored.
            if (refreshToken != null) {
                saveRefreshToken(refreshToken)
            }
        } else {
            // in case of error show retry option
            val error = buildErrorResult(null, httpResponse)
            val content = httpResponse.bodyAsString()
            val json = JsonParser.parseObject(-8193, content) ?: JsonObject()
            val category = LogCategory.GENERAL
            if (category.settings.minPriority <= 6) {
                // query is removed from the logged url
                val url = request.url.newBuilder().query(null).build()
                (KmpLogger.logger ?: LoggerDefault).e(
                    KmpLogger.tagFor(category, null),
                    "executeRequestOnToken(${request.method} $url), " +
                            "response: ${buildErrorResult(null, httpResponse).buildErrorMessage()}, " +
                            "error: ${json[KEY_ERROR] as? String}, " +
                            "body: ${content?.length ?: 0} chars", null)
            }

            // check if our refresh expired
            if (content.isNotNullOrEmpty &&
                (json.optString(KEY_ERROR, "") == "invalid_grant"
                        || json.optString("errorMessage", "") == "invalid_grant")) {
                // refresh token is expired, disconnect
                if (category.settings.minPriority <= 5) {
                    (KmpLogger.logger ?: LoggerDefault).w(
                        KmpLogger.tagFor(category, null),
                        "executeRequestOnToken(), invalid_grant, clearing login", null)
                }
                // invalid_grant in either field means the stored grant is no longer accepted.
                // Clearing both tokens forces a new browser login next time.
                logout()

                // call onError
                callback?.onAuthFailed(
                    ErrorInfo(error.code, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                        title = ""
                        message = ResourceUtils.getStringRes(R.string.check_connection_or_try_again_later)
                        exception = null
                    })
            } else {
                // call onError and retry proposal
                callback?.onAuthFailed(
                    ErrorInfo(error.code, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                        title = ""
                        message = error.message.toString()
                        exception = null
                    })
            }
            // Cleared after either failure report, so one failure notifies the caller only once.
            callback = null
        }

        return accessToken != null
        } finally {
            httpResponse.closeQuietly()
        }
    }

    /**
     * Called when authorization could not be completed because of an error.
     */
    abstract fun onAuthFinished()

    /**
     * Build token request for given [authCode]
     */
    abstract fun buildTokenRequest(authCode: String?): Request


    /**
     * Logout from current session.
     */
    fun logout() {
        // clear data from preferences
        PaidStorage.prim.putPref("", getAccessTokenKey())
        // saveRefreshToken stores an empty string here, which getRefreshToken reads back as no
        // token.
        saveRefreshToken("")

        // remove cookies
        CookieManager.getInstance().removeAllCookies(null)

        // notify about changed authorization state
        EventBus.getDefault().post(AuthChangedEvent(this))
    }

    /**
     * Key under which refresh token is stored.
     */
    abstract fun getRefreshTokenKey(): String


    /**
     * Key under which access token is stored.
     */
    abstract fun getAccessTokenKey(): String


    /**
     * Store given refresh token
     */
    fun saveRefreshToken(token: String) {
        // Both branches write the same key. Empty input stores an empty string, so this also
        // serves to clear the token.
        if (token.isNotNullOrEmpty) {
            PaidStorage.prim.putPref(
                token,
                getRefreshTokenKey())
        } else {
            PaidStorage.prim.putPref("", getRefreshTokenKey())
        }
    }

    /**
     * Refresh currently expired token.
     */
    fun refreshToken(): Boolean {
        // we need to ensure that we're trying to refresh token using data (even temporary) exists.
        if (getRefreshToken().isEmpty()) {
            // Without a stored refresh token no request is sent. The method returns false whether
            // or not the warning is logged.
            val category = LogCategory.GENERAL
            if (category.settings.minPriority <= 5) {
                (KmpLogger.logger ?: LoggerDefault).w(
                    KmpLogger.tagFor(category, null),
                    "refreshExpiredToken(), invalid refresh token", null)
                return false
            }
        } else {
            val request = buildRefreshRequest()
            // Uses the same handling as the code exchange, so an invalid_grant reply here also
            // logs the user out.
            return executeTokenRequest(request)
        }
        return false
    }

    /**
     * Method that updates status of login UI component.
     */
    fun updateLoginView(activity: android.app.Activity?, statusV: TextView, loginType: String, onBtn: Button) {
        // Posted to the main thread because it touches views, so callers may run on any thread.
        ViewUtils.runOnMainThreadDelayed(0L) {
            // refresh state of the login views
            statusV.text = loginType
            // A click toggles the state: it logs out when a token exists, otherwise it starts
            // authorization. Re-running updateLoginView then re-registers this listener and resets
            // the label.
            onBtn.setOnClickListener {
                if (hasAccessToken()) {
                    logout()
                } else {
                    authorize(null)
                }
                updateLoginView(activity, statusV, loginType, onBtn)
            }
        }
    }

    /**
     * [updateLoginView] under the name the export pages (RunalyzeExportPage, LoginExportPage)
     * call when they bind their login label and button.
     */
    fun bindLoginViews(activity: android.app.Activity?, statusV: TextView, loginType: String, onBtn: Button) {
        updateLoginView(activity, statusV, loginType, onBtn)
    }
}

/**
 * Parameters for local callback
 */
const val PARAM_CODE: String = "code"

/**
 * Parameters for local callback
 */
const val PARAM_ERROR: String = "error"

/**
 * Key for access token
 */
private const val KEY_ACCESS_TOKEN: String = "access_token"

/**
 * Key for refresh token
 */
private const val KEY_REFRESH_TOKEN: String = "refresh_token"

/**
 * Key for error
 */
const val KEY_ERROR: String = "error"
