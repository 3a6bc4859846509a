/*
 * Turns the completion of a Firebase auth task into updates on the EmailAuthViewModel that the
 * presenter reaches through its field a. The kind field picks one of three branches. The
 * two-argument constructor fixes kind at 0 for the sign-in-methods lookup that w3 starts, T2
 * passes 1 and m3 passes 2. Each branch first writes a debug log when the CORE category allows it.
 * On success it updates the e-mail state or calls the presenter's setCurrentUser. On failure it
 * asks handleSignInError first and falls back to a generic ErrorInfo whose title depends on the
 * branch.
 */
package app.auth4;


public final class AuthResultListener implements com.google.android.gms.tasks.OnCompleteListener {

    // 0 = validate e-mail, 1 = log in, otherwise sign up
    public final int kind;

    /**
     * The request being looked up, logged in or signed up. The lookup branch replaces and fills
     * its providers list, and the sign-up branch later reads that list to decide whether to file a
     * crash report.
     */
    public final app.auth4.EmailLoginValidator request;

    /**
     * Gives each branch the view model, reached by casting the field a on every use, and gives the
     * log-in and sign-up branches setCurrentUser.
     */
    public final app.auth4.FirebaseAuthPresenter presenter;

    /**
     * Only w3 uses this constructor, so kind is 0 and every completion goes to the sign-in-methods
     * lookup branch.
     */
    public AuthResultListener(app.auth4.EmailLoginValidator request, app.auth4.FirebaseAuthPresenter presenter) {
        this.kind = 0;
        this.request = request;
        this.presenter = presenter;
    }

    /**
     * T2 passes 1 and m3 passes 2. Any value other than 0 or 1 falls through to the sign-up branch
     * in onComplete.
     */
    public AuthResultListener(app.auth4.FirebaseAuthPresenter presenter, app.auth4.EmailLoginValidator request, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        switch (kind) {
            case 0:
                app.auth4.EmailLoginValidator request = this.request;
                TargetHolder auth = presenter;
                com.dradenia.kmp.logger.ILogger defaultLogger = com.dradenia.kmp.logger.LoggerDefault.INSTANCE;
                // getClass() only forces a NullPointerException on a null task before getException
                // or isSuccessful is read.
                task.getClass();
                Exception exception = task.getException();
                com.dradenia.kmp.logger.LogCategory category = com.dradenia.kmp.logger.LogCategory.CORE;
                // The entry is written only when the CORE category's minimum priority level is at
                // most 3. The task's exception, which is null on success, is attached to the debug
                // entry.
                if (category.minPriority.level <= 3) {
                    com.dradenia.kmp.logger.ILogger globalLogger = com.dradenia.kmp.logger.Logger.instance;
                    // LoggerDefault.INSTANCE is used until a global logger has been installed in
                    // Logger.instance.
                    com.dradenia.kmp.logger.ILogger logger = globalLogger == null ? defaultLogger : globalLogger;
                    String tag = com.dradenia.kmp.logger.Logger.buildTag(category, null);
                    boolean isSuccessful = task.isSuccessful();
                    logger.debug(tag, "validateEmail(" + request + "), res: " + isSuccessful, exception);
                }
                if (task.isSuccessful()) {
                    // Each successful lookup starts from a new empty list, so results from a
                    // repeated lookup never pile up. If the result or its method list is null,
                    // providers stays empty but non-null. Example: a result holding one sign-in
                    // method leaves providers with exactly that one entry.
                    request.providers = new java.util.ArrayList();
                    // fetchSignInMethodsForEmail in w3 is what started this task, so its result is
                    // cast to SignInMethodQueryResult.
                    com.google.firebase.auth.SignInMethodQueryResult validateEmailResult = (com.google.firebase.auth.SignInMethodQueryResult) task.getResult();
                    if (validateEmailResult != null) {
                        java.util.List providers = validateEmailResult.getSignInMethods();
                        if (providers != null) {
                            java.util.ArrayList requestProviders = request.providers;
                            if (requestProviders != null) {
                                requestProviders.addAll(providers);
                            }
                        }
                    }
                    // A second entry is logged after the list is filled, so it shows the providers
                    // that setSuccess receives.
                    if (category.minPriority.level <= 3) {
                        com.dradenia.kmp.logger.ILogger globalLogger = com.dradenia.kmp.logger.Logger.instance;
                        com.dradenia.kmp.logger.ILogger logger = globalLogger != null ? globalLogger : defaultLogger;
                        String tag = com.dradenia.kmp.logger.Logger.buildTag(category, null);
                        java.util.ArrayList requestProviders = request.providers;
                        logger.debug(tag, "validateEmail(" + request + "), sighInMethods: " + requestProviders, null);
                    }
                    ((EmailAuthViewModel) auth.a).getEmailState().setSuccess(request);
                } else if (!((EmailAuthViewModel) auth.a).handleSignInError(task, "validateEmail")) {
                    // Reached only when handleSignInError returns false for this failure. The
                    // title comes from the auth_validate_email_problem string, and getClass()
                    // below throws if that lookup returned null.
                    app.form.UiStateHolder uiState = ((EmailAuthViewModel) auth.a).getResultState();
                    app.error.ErrorInfo errorInfo = new app.error.ErrorInfo(0, null, null, 6);
                    String stringRes = app.context.ResourceUtils.getStringRes(weltatra.android.locus.R.string.auth_validate_email_problem);
                    stringRes.getClass();
                    errorInfo.title = stringRes;
                    Exception exception3 = task.getException();
                    // A failure with no exception, or an exception with no message, still gets an
                    // empty message rather than null.
                    String message = exception3 != null ? exception3.getMessage() : null;
                    if (message == null) {
                        message = "";
                    }
                    errorInfo.message = message;
                    // The exception is stored as well as its message, so whoever reads the error
                    // state can inspect the original cause.
                    errorInfo.exception = task.getException();
                    app.form.UiStateHolder.setError(uiState, errorInfo);
                }
                return;
            case 1:
                app.auth4.FirebaseAuthPresenter auth2 = presenter;
                app.auth4.EmailLoginValidator request2 = this.request;
                task.getClass();
                Exception exception4 = task.getException();
                com.dradenia.kmp.logger.LogCategory category2 = com.dradenia.kmp.logger.LogCategory.CORE;
                if (category2.minPriority.level <= 3) {
                    com.dradenia.kmp.logger.ILogger globalLogger = com.dradenia.kmp.logger.Logger.instance;
                    if (globalLogger == null) {
                        globalLogger = com.dradenia.kmp.logger.LoggerDefault.INSTANCE;
                    }
                    String tag = com.dradenia.kmp.logger.Logger.buildTag(category2, null);
                    globalLogger.debug(tag, "logInEmail(" + request2 + "), res: " + task.isSuccessful(), exception4);
                }
                boolean isSuccessful3 = task.isSuccessful();
                // On success the e-mail state is reset and setCurrentUser(null, false) builds a
                // new user from the signed-in Firebase user. Passing false means no verification
                // e-mail is sent on log-in.
                EmailAuthViewModel authActivity = (EmailAuthViewModel) auth2.a;
                if (isSuccessful3) {
                    authActivity.getEmailState().reset();
                    auth2.setCurrentUser(null, false);
                } else if (!authActivity.handleSignInError(task, "logInEmail")) {
                    // This fallback runs only when handleSignInError returns false, and it is
                    // titled with auth_problem_log_in.
                    app.form.UiStateHolder uiState2 = ((EmailAuthViewModel) auth2.a).getResultState();
                    app.error.ErrorInfo errorInfo2 = new app.error.ErrorInfo(0, null, null, 6);
                    String stringRes2 = app.context.ResourceUtils.getStringRes(weltatra.android.locus.R.string.auth_problem_log_in);
                    stringRes2.getClass();
                    errorInfo2.title = stringRes2;
                    Exception exception5 = task.getException();
                    String message2 = exception5 != null ? exception5.getMessage() : null;
                    if (message2 == null) {
                        message2 = "";
                    }
                    errorInfo2.message = message2;
                    errorInfo2.exception = task.getException();
                    app.form.UiStateHolder.setError(uiState2, errorInfo2);
                }
                return;
            default:
                // This is the sign-up branch, reached for every kind other than 0 and 1.
                app.auth4.FirebaseAuthPresenter auth3 = presenter;
                app.auth4.EmailLoginValidator request3 = this.request;
                task.getClass();
                Exception exception6 = task.getException();
                com.dradenia.kmp.logger.LogCategory category3 = com.dradenia.kmp.logger.LogCategory.CORE;
                if (category3.minPriority.level <= 3) {
                    com.dradenia.kmp.logger.ILogger globalLogger = com.dradenia.kmp.logger.Logger.instance;
                    if (globalLogger == null) {
                        globalLogger = com.dradenia.kmp.logger.LoggerDefault.INSTANCE;
                    }
                    String tag = com.dradenia.kmp.logger.Logger.buildTag(category3, null);
                    globalLogger.debug(tag, "signUpEmail(" + request3 + "), res: " + task.isSuccessful(), exception6);
                }
                // On success setCurrentUser is called with true, so a newly created user whose
                // e-mail is not yet verified gets a verification e-mail through c3.
                if (task.isSuccessful()) {
                    ((EmailAuthViewModel) auth3.a).getEmailState().reset();
                    auth3.setCurrentUser(null, true);
                } else {
                    // A collision is reported to CrashReporter only when providers is non-null and
                    // empty. That is the case when an earlier lookup for this request found no
                    // sign-in methods, yet account creation still says the e-mail is taken. A null
                    // list, as when no lookup ran for this request, skips the report. The error is
                    // shown either way by the check below.
                    if (task.getException() != null && (task.getException() instanceof com.google.firebase.auth.FirebaseAuthUserCollisionException)) {
                        java.util.ArrayList emailProviders = request3.providers;
                        if (emailProviders != null && emailProviders.isEmpty()) {
                            app.report.CrashReporter callback = app.report.CrashReporter.get();
                            Exception exception8 = task.getException();
                            exception8.getClass();
                            // The report's details: DispatchingFunction 12 adds the e-mail.
                            forms.FormBase details = new forms.FormBase();
                            new app.callbacks3.DispatchingFunction(request3, 12).invoke(details);
                            // The filled form reaches the reporter as a method reference to its
                            // details method, paired with the collision exception.
                            callback.report(exception8, details::details);
                        }
                    }
                    // This fallback runs only when handleSignInError returns false, and it is
                    // titled with auth_problem_sign_up.
                    if (!((EmailAuthViewModel) auth3.a).handleSignInError(task, "signUpEmail")) {
                        app.form.UiStateHolder uiState3 = ((EmailAuthViewModel) auth3.a).getResultState();
                        app.error.ErrorInfo errorInfo3 = new app.error.ErrorInfo(0, null, null, 6);
                        String stringRes3 = app.context.ResourceUtils.getStringRes(weltatra.android.locus.R.string.auth_problem_sign_up);
                        stringRes3.getClass();
                        errorInfo3.title = stringRes3;
                        Exception exception7 = task.getException();
                        String message3 = exception7 != null ? exception7.getMessage() : null;
                        if (message3 == null) {
                            message3 = "";
                        }
                        errorInfo3.message = message3;
                        errorInfo3.exception = task.getException();
                        app.form.UiStateHolder.setError(uiState3, errorInfo3);
                    }
                }
                return;
        }
    }
}
