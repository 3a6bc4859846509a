/*
 * Runs the e-mail sign-in flow: the intent supplies task type, request id and an optional
 * prefilled e-mail, and an AuthPresenter built with this ViewModel receives each validation
 * request. Two UiStateHolder objects carry the shared state. emailState holds the
 * EmailLoginValidator for the current e-mail, and resultState moves between loading, error and
 * success with the final LocusWorldUser. Firebase task failures, HTTP error responses and rejected
 * passwords all end in resultState.setError, and handleBack steps back through these states. The
 * presenter is destroyed in onCleared.
 */
package app.auth4

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.base.BaseApplication
import app.callbacks3.CaseDispatcher
import app.connectivity.StringUtils
import app.context.ResourceUtils
import app.convert.LooseValueParser
import app.dialog.EventViewModel
import app.error.ErrorInfo
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException as InvalidCredentialsException
import app.form.UiStateHolder
import com.google.firebase.FirebaseNetworkException
import json.JsonObject
import parser.JsonParser
import app.playservices.GmsUtils
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.sync.work.MessageAction
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.PrefsExpert
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import okhttp3.Response
import com.dradenia.android.library.logger.Logger as AndroidLogger
import app.form.showLoading
import app.form.setError

class EmailAuthViewModel(application : BaseApplication, intent : Intent) : EventViewModel() {

    /**
     * Task type.
     */
    val taskType = intent.getIntExtra("taskType", 0)

    /**
     * Request ID.
     */
    val requestId = intent.getIntExtra("requestId", 0)

    var pending : Boolean = false

    /**
     * Implementation of authentication invoker.
     */
    val authClient : AuthPresenter = if (GmsUtils.isPlayServicesAvailable(application) && ((PrefsExpert.generalPref29.value as com.dradenia.android.library.androidCore.settings.values.PrefBoolean).currentValue as Boolean)) {
        // Firebase is chosen only when Play Services are available and the boolean preference is
        // on; a preference value of another type throws during construction.
        FirebaseAuthPresenter(this)
    } else {
        LegacyAuthPresenter(this)
    }

    /**
     * Saves state of final result.
     */
    val resultState = UiStateHolder()

    /**
     * Saves state of e-mail validation. Value is email assigned
     * to still actual validation.
     */
    val emailState = UiStateHolder()

    /**
     * Default constructor.
     */
    init {
        // check if e-mail address is already provided
        val email = intent.getStringExtra("email")
        // This block runs after the property initializers, so resultState and authClient exist
        // when validateEmail uses them; storing the validator first lets showAuthError read the
        // e-mail.
        if (email != null) {
            emailState.setSuccess(EmailLoginValidator(email))
            validateEmail(email)
        }
    }

    override fun onCleared() {
        // destroy authentication client
        super.onCleared()
        authClient.destroy()
    }

    fun validateEmail(email : String) {
        // log request
        val category = LogCategory.CORE
        if (category.minLevel.priority <= 3) {
            (Logger.instance ?: LoggerDefault).d(Logger.getTag(category, null),
                    "doActionEmailValidate($email)", null)
        }
        // Loading is shown before the request, so handleBack can return to the form while it runs.
        resultState.showLoading()

        // perform validation
        authClient.w3(EmailLoginValidator(email))
    }

    /**
     * Returns true when the exception became an error state: rejected credentials show the auth
     * error, and a Firebase network failure gives error 10099 with the exception attached. Any
     * other exception, or none, returns false for the caller to handle.
     */
    fun handleSignInError(task : Task<*>, email : String) : Boolean {
        // check obtained exception
        val ex = task.exception
        if (ex is InvalidCredentialsException) {
            // wrong login credentials
            showAuthError()
            return true
        }
        if (ex is FirebaseNetworkException) {
            resultState.setError(ErrorInfo(10099, "").apply {
                exception = ex
            })
            return true
        }
        return false
    }

    /**
     * For a JSON response with an "error" object, its code and message replace the HTTP ones, and
     * a missing message becomes empty. Example: status 400 with error message INVALID_PASSWORD
     * shows the auth error; other messages yield the generic error result, with a non-empty e-mail
     * as details.
     */
    fun handleHttpError(email : String, response : Response) {
        // extract code
        var code = response.code
        var message = response.message
        val contentType = response.header("Content-Type")
        if (contentType != null && contentType.contains("application/json", false)) {
            val body = response.body!!.string()
            val jsonBody = JsonParser.parseObject(-8193, body)
            if (jsonBody != null) {
                val errPart = jsonBody["error"] as? JsonObject
                if (errPart != null) {
                    code = LooseValueParser.parseIntOr(code, errPart["code"])
                    message = errPart["message"]?.toString() ?: ""
                }
            }
        }

        // check if is password invalid
        if (code == 400 && message == "INVALID_PASSWORD") {
            showAuthError()
            return
        }

        // in case of error, show an error with unknown issue..
        val err = ResponseUtils.buildErrorResult(null, response)
        if (StringUtils.isNotNullOrEmpty(email)) {
            err.details = email
        }
        resultState.setError(err)
    }

    /**
     * Returns true when back was consumed. Providers on the current validator are cleared and the
     * same state is set again, so observers show the form again. Failing that, a loading or error
     * result is reset; otherwise it returns false.
     */
    fun handleBack() : Boolean {
        // check if e-mail provides assigned various providers of user. If so, then
        // remove validator content (providers) and show again this form
        emailState.value.let { stateWrapper ->
            if (stateWrapper is ResourceSuccess) {
                val validator = stateWrapper.item as EmailLoginValidator
                if (validator.providers != null) {
                    validator.providers = null
                    emailState.setState(stateWrapper)
                    return true
                }
            }
        }

        // if state is Error or Loading, then we want to reset result
        // state and show basic state
        if (resultState.value is ResourceLoading || resultState.value is ResourceError) {
            resultState.reset()
            return true
        }
        return false
    }

    /**
     * Builds error 11321 with the unsuccessful-login text. A forgot-password action carrying the
     * e-mail is added only when emailState is a success with a non-empty e-mail.
     */
    fun showAuthError() {
        // prepare base info about error
        val desc = ResourceUtils.getStringRes(R.string.auth_unsuccessful_desc)
        val err = ErrorInfo(11321, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), MessageAction(desc, 14))

        // check if is set e-mail
        val emailState = emailState.value
        val email = if (emailState is ResourceSuccess) {
            (emailState.item as? EmailLoginValidator)?.email ?: ""
        } else ""
        if (StringUtils.isNotEmpty(email)) {
            err.actionTitle = ResourceUtils.getStringRes(R.string.auth_forgot_password)
            err.action = CaseDispatcher(11, this, email)
        }

        // show error info
        resultState.setError(err)
    }

    /**
     * An unverified user is published at once. A verified one first gets a confirm request on the
     * IO dispatcher, and success or error 10099 is then set on the main dispatcher.
     */
    fun processResult(user : LocusWorldUser) {
        // check if confirm is not needed
        if (!user.emailVerified) {
            // just perform business logic
            resultState.setSuccess(user)
            return
        }

        // ok, we need to confirm user as well
        resultState.showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // confirm user
                val lw = proxyEngine.call(
                        IAuth.getConfirmUserRequestCallback(
                                userId = user.localId,
                                email = user.email
                        ),
                        fullLogin = true)
                if (lw?.isSuccessful == true) {
                    launch(Dispatchers.Main) {
                        resultState.setSuccess(user)
                    }
                    // Returning here keeps the error branch below from also running.
                    return@launch
                }

                launch(Dispatchers.Main) {
                    resultState.setError(ErrorInfo(10099, init = { message = lw?.message }))
                }
            } catch (ex : Exception) {
                launch(Dispatchers.Main) {
                    resultState.setError(ErrorInfo(10099, "").apply {
                        exception = ex
                    })
                }
            }
        }
    }
}
