/*
 * Reacts to finished Firebase tasks on the auth screens, choosing its reaction by the action code
 * given at construction. Code 0 resets the result state, 1 handles a password-reset email request,
 * 2 handles a user reload, and any other code handles a credential sign-in. Every branch works
 * through the host's a field cast to EmailAuthViewModel. Failures in branch 1 and the sign-in
 * branch first go to handleSignInError and, where that returns false, become an ErrorInfo set on
 * the result state. A successful reload or sign-in reports back through host.setCurrentUser.
 */
package app.auth4;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.context.ResourceUtils;
import app.error.ErrorInfo;
import app.form.UiStateHolder;
import app.toast.ToastDuration;
import app.toast.Toaster;

import weltatra.android.locus.R;

public final class TaskCompleteListener implements OnCompleteListener {
    /**
     * Selects the branch in onComplete; every value other than 0, 1 and 2 takes the sign-in
     * branch.
     */
    public final int action;
    public final FirebaseAuthPresenter host;

    public TaskCompleteListener(FirebaseAuthPresenter host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onComplete(Task task) {
        String replaceLinks;
        switch (this.action) {
            case 0: {
                // getClass() only forces a NullPointerException for a null task; the task's
                // outcome is ignored and the result state is reset regardless.
                task.getClass();
                ((EmailAuthViewModel) this.host.a).getResultState().reset();
                return;
            }
            case 1: {
                String methodName = "sendLostPasswordEmail";
                task.getClass();
                Exception exception = task.getException();
                LogCategory category = LogCategory.CORE;
                // The debug line, with the success flag and any exception, is written only when
                // the CORE category's minimum level is 3 or lower; the logger falls back to
                // LoggerDefault when none is installed.
                if (category.minPriority.level <= 3) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = LoggerDefault.INSTANCE;
                    }
                    logger.debug(
                            Logger.buildTag(category, null),
                            methodName + "(), res: " + task.isSuccessful(),
                            exception
                    );
                }

                // On success the user sees a confirmation toast and the screen goes back, and no
                // error state is set.
                if (task.isSuccessful()) {
                    Toaster.INSTANCE.show(
                            R.string.auth_email_reset_pass_send,
                            ToastDuration.MEDIUM
                    );
                    ((EmailAuthViewModel) this.host.a).handleBack();
                    return;
                }

                // A true result means the view model has already dealt with the error, so no
                // generic error is shown.
                if (((EmailAuthViewModel) this.host.a).handleSignInError(
                        task,
                        methodName
                )) {
                    return;
                }

                UiStateHolder stateHolder = ((EmailAuthViewModel) this.host.a).getResultState();
                // The ErrorInfo is created with its constructor values and then filled with a
                // fixed title resource, the exception's message or an empty string, and the
                // exception itself.
                ErrorInfo errorInfo = new ErrorInfo(0, null, null, 6);

                replaceLinks = ResourceUtils.getStringRes(R.string.auth_problem_send_email_reset_pass);
                replaceLinks.getClass();
                errorInfo.title = replaceLinks;

                Exception taskException = task.getException();
                String message = taskException != null ? taskException.getMessage() : null;
                if (message == null) message = "";

                errorInfo.message = message;

                Exception taskException2 = task.getException();
                errorInfo.exception = taskException2;

                UiStateHolder.setError(stateHolder, errorInfo);
                return;
            }
            case 2: {
                task.getClass();
                if (task.isSuccessful()) {
                    LogCategory logCategory = LogCategory.CORE;
                    if (logCategory.minPriority.level <= 3) {
                        ILogger logger = Logger.instance;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }
                        logger.debug(Logger.buildTag(logCategory, null), "user reload finished", null);
                    }
                    AuthManager authManager = AuthManager.INSTANCE;
                    // The reloaded user is fetched from AuthManager and passed with false, while
                    // the sign-in branch below passes null with true.
                    LocusWorldUser user = AuthManager.INSTANCE.getUser();
                    this.host.setCurrentUser(user, false);
                } else {
                    ((EmailAuthViewModel) this.host.a).handleSignInError(task, "reloadUserDetail");
                }
                return;
            }
            default: {
                task.getClass();
                if (task.isSuccessful()) {
                    LogCategory category = LogCategory.CORE;
                    if (category.minPriority.level <= 3) {
                        ILogger logger = Logger.instance;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }
                        logger.debug(Logger.buildTag(category, null), "signInWithCredential:success", null);
                    }
                    this.host.setCurrentUser(null, true);
                } else {
                    Exception logException = task.getException();
                    LogCategory logCategory = LogCategory.CORE;
                    // The failure is logged at warning level when CORE's minimum level is 5 or
                    // lower, before the view model gets a chance to handle it.
                    if (logCategory.minPriority.level <= 5) {
                        ILogger logger = Logger.instance;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }
                        logger.warn(Logger.buildTag(logCategory, null), "failure", logException);
                    }

                    if (((EmailAuthViewModel) this.host.a).handleSignInError(task, "handleFacebookSingInResult")) {
                        return;
                    }

                    UiStateHolder stateHolder = ((EmailAuthViewModel) this.host.a).getResultState();
                    ErrorInfo errorInfo = new ErrorInfo(0, null, null, 6);

                    // Failures the view model leaves unhandled get the generic auth_failed title,
                    // with the message and exception filled in the same way as in branch 1.
                    replaceLinks = ResourceUtils.getStringRes(R.string.auth_failed);
                    replaceLinks.getClass();
                    errorInfo.title = replaceLinks;

                    Exception taskException = task.getException();
                    String message = taskException != null ? taskException.getMessage() : null;
                    if (message == null) message = "";
                    errorInfo.message = message;

                    Exception taskException2 = task.getException();
                    errorInfo.exception = taskException2;

                    UiStateHolder.setError(stateHolder, errorInfo);
                }
                return;
            }
        }
    }
}
