/*
 * Handles the completion of a Google Play services task in one of four ways, picked by kind, and
 * casts target and extra to the types that kind expects. Kind 1 ends a Google sign-in on a
 * FirebaseAuthPresenter. Kind 0 stores a fresh ID token on a LocusWorldUser, reports it through a
 * Callback2, then wakes one thread waiting on AuthManager.lock. Kind 2 reports a failed
 * verification email. Any other kind opens the in-app review flow.
 */
package app.auth4

import android.content.Intent
import app.base.BaseApplication
import app.auth4.LocusWorldUser
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.errors.ErrorDetail
import app.error.ErrorInfo
import app.form.UiStateHolder
import app.resource.Callback2
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.messaging.FirebaseMessagingService
import weltatra.android.locus.R

/**
 * Definition of support OnCompleteListener.
 */
class TaskCompleteHandler(

    /** Type of task. */
    private val kind: Int,

    /** Target object. */
    private val target: Any,

    /** Additional object. */
    private val extra: Any?

) : OnCompleteListener<Any> {

    // CONSTRUCTOR

    /**
     * Constructor for [TaskCompleteHandler].
     */
    constructor(callback: FirebaseAuthPresenter, user: LocusWorldUser)
            : this(2, user, callback)

    // OVERRIDE FUNCTIONS

    override fun onComplete(task: Task<Any>) {
        // Each branch casts target and extra to its own types, so the kind must match what was
        // passed. The secondary constructor gives kind 2, with the user as target and the
        // presenter as extra; a mismatched pair throws ClassCastException in the casts below.
        when (kind) {

            // GOOGLE
            1 -> {
                // For kind 1, target is the presenter and extra is the signed-in Google account,
                // which is used only in log messages.
                val callback = target as FirebaseAuthPresenter
                val acc = extra as GoogleSignInAccount

                // check if success
                if (task.isSuccessful && callback.firebaseAuth.currentUser != null) {
                    val category = LogCategory.GENERAL
                    // The debug entry is written only when the category's minimum level priority
                    // is 3 or lower; the other branches follow the same pattern, with 5 for
                    // warnings and 6 for errors.
                    if (category.minLevel.priority <= 3) {
                        (Logger.logger ?: LoggerDefault).debug(
                            Logger.createTag(category, null),
                            "handleGoogleSignInResult($acc), success",
                            null
                        )
                    }

                    // continue with signed-in user
                    callback.setCurrentUser(null, false)
                } else {
                    // This branch also runs when the task succeeded but Firebase has no current
                    // user, so the exception may be null here.
                    val exception = task.exception
                    val category = LogCategory.GENERAL
                    if (category.minLevel.priority <= 6) {
                        (Logger.logger ?: LoggerDefault).error(
                            Logger.createTag(category, null),
                            "handleGoogleSignInResult($acc), failure, success: " +
                                    "${task.isSuccessful}, user: ${callback.firebaseAuth.currentUser}",
                            exception
                        )
                    }

                    // try to handle error
                    if (!callback.view.handleSignInError(task, "handleGoogleSignInResult")) {
                        // A generic error is shown only when the view's handleSignInError returns
                        // false, meaning it did not handle the task's error itself.
                        UiStateHolder.setError(
                            callback.view.resultState,
                            ErrorInfo(0).also {
                                it.message = "T: Google authentication failed"
                                it.exception = task.exception
                            }
                        )
                    }
                }
            }

            // USER GET TOKEN
            0 -> {
                // For kind 0, target is the user whose token was requested and extra is the
                // callback that receives the token string.
                val user = target as LocusWorldUser
                val callback = extra as Callback2<String?>

                // check if we are successful
                val category = LogCategory.GENERAL
                if (category.minLevel.priority <= 3) {
                    (Logger.logger ?: LoggerDefault).debug(
                        Logger.createTag(category, null),
                        "getIdToken(), task success: ${task.isSuccessful}",
                        null
                    )
                }
                if (task.isSuccessful) {

                    // update user information
                    user.idToken = (task.result as GetTokenResult?)?.token ?: ""
                    // The exp claim is read as seconds and stored in milliseconds: for example, an
                    // exp of 1700000000 becomes an expiresAt of 1700000000000. If the result or
                    // the claim is null, expiresAt becomes 0.
                    val expiresAt = (task.result as GetTokenResult?)?.let { it.claims["exp"] as Int? } ?: 0
                    user.expiresAt = expiresAt * 1000L
                    // Persists only when this user equals the current one, so refreshing a token
                    // on another LocusWorldUser does not overwrite the stored account.
                    if (AuthManager.getUser() == user) {
                        // setUser writes the user to encrypted storage, bumps AuthManager's user
                        // version and posts a change event, so any token refresh on the current
                        // user reaches listeners.
                        AuthManager.setUser(user)
                    }

                    // notify callback
                    callback.onSuccess(user.idToken)
                } else {
                    // On failure the callback receives error code 11305, carrying the task's
                    // exception and the localized message asking the user to log in again; the
                    // user object is left unchanged.
                    val exception = task.exception
                    val message = ResourceUtils.getStringRes(
                        R.string.auth_problem_account_re_login
                    )
                    // The lock notify after this branch runs on both success and failure, so a
                    // waiting thread is woken in either case.
                    callback.onFailed(
                        ErrorInfo(
                            11305,
                            com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                            ErrorDetail(2, exception, message)
                        )
                    )
                }

                // propagate lock
                synchronized(AuthManager.lock) {
                    (AuthManager.lock as java.lang.Object).notify()
                }
            }

            // VERIFY EMAIL
            2 -> {
                // For kind 2, the roles are the reverse of kind 0: extra is the presenter and
                // target is the user the verification email was sent to.
                val presenter = extra as FirebaseAuthPresenter
                val user = target as LocusWorldUser

                // check if success
                val exception = task.exception
                val category = LogCategory.GENERAL
                if (category.minLevel.priority <= 3) {
                    (Logger.logger ?: LoggerDefault).debug(
                        Logger.createTag(category, null),
                        "sendVerifyEmail($user), res: ${task.isSuccessful}",
                        exception
                    )
                }
                // A successful send is only logged; nothing else happens on success.
                if (!task.isSuccessful) {
                    // The view gets the first chance to handle the error, and the fallback below
                    // is used only when it declines.
                    if (!presenter.view.handleSignInError(task, "sendVerifyEmail")) {
                        UiStateHolder.setError(
                            presenter.view.resultState,
                            ErrorInfo(0).also {
                                it.title = ResourceUtils.getStringRes(
                                    R.string.auth_problem_send_email_verify
                                )
                                // The message is an empty string when the task has no exception.
                                it.message = task.exception?.message ?: ""
                                it.exception = task.exception
                            }
                        )
                    }
                }
            }

            // IN APP REVIEW
            else -> {
                // Reached for every kind other than 0 to 2.
                val manager = target as ReviewManager
                val app = extra as BaseApplication
                if (task.isSuccessful) {
                    val reviewInfo = task.result as ReviewInfo

                    // open in app review
                    val activity = AppContextHolder.currentActivity!!
                    // This needs a current activity from AppContextHolder; the non-null assertion
                    // on the line above throws if there is none.
                    val flow = manager.launchReviewFlow(activity, reviewInfo)
                    flow.addOnCompleteListener(
                        // The flow gives no result on whether a review was left: its end is
                        // only logged.
                        OnCompleteListener<Void> { done ->
                            val category = LogCategory.CORE
                            if (category.minPriority.value <= 3) {
                                (Logger.instance ?: LoggerDefault).debug(
                                    Logger.buildTag(category, null),
                                    "startReviewFlow($app), flow finished, success: ${done.isSuccessful}",
                                    null
                                )
                            }
                        }
                    )
                } else {
                    // A failed review request is only logged at warning level, and the user sees
                    // no error.
                    val exception = task.exception
                    val category = LogCategory.GENERAL
                    if (category.minLevel.priority <= 5) {
                        (Logger.logger ?: LoggerDefault).warn(
                            Logger.createTag(category, null),
                            "startReviewFlow($app), failed",
                            exception
                        )
                    }
                }
            }
        }
    }
}
