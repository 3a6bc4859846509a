/*
 * Signs users in with e-mail, Google or Facebook on top of FirebaseAuth, and sends the outcomes to
 * an EmailAuthViewModel. The constructor obtains FirebaseAuth, builds a Google sign-in client and
 * registers with the default EventBus. Unless the view model's task type is 1, it also reloads the
 * stored user through Y2. Each action starts an asynchronous Firebase or Google task and attaches
 * a listener such as AuthResultListener, TaskCompleteListener or TaskCompleteHandler. The shown
 * listener calls back into setCurrentUser or the view model when the task ends. The Google sign-in
 * result comes back as an OnTaskResult event to onEvent, and the presenter stays on the bus until
 * destroy unregisters it.
 */
package app.auth4;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthCredential;

import app.dialog.BaseDrawerActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.event.OnTaskResult;
import app.util3.AppUtilsKt;
import com.google.android.gms.common.internal.Preconditions;

import java.util.HashMap;
import java.util.HashSet;

import org.greenrobot.eventbus.ThreadMode;
import kotlin.text.StringsKt;

/**
 * The three enabled flags are fixed in the constructor and returned by I2, K2 and L2.
 */
public final class FirebaseAuthPresenter extends AuthPresenter {

    /**
     * Returned by I2 and always true.
     */
    public final boolean emailEnabled;
    /**
     * Returned by L2 and always true.
     */
    public final boolean googleEnabled;
    /**
     * Returned by K2. It is true only when StringUtils.isNotBlank accepts the facebook_app_id
     * string resource.
     */
    public final boolean facebookEnabled;

	/**
	 * The single FirebaseAuth handle used for sign-in, sign-up, password reset, the methods lookup
	 * and sign-out, and read by setCurrentUser for the current user.
	 */
	public final FirebaseAuth firebaseAuth;

	/**
	 * Built once in the constructor. V2 uses it for the sign-in intent and l3 for Google sign-out.
	 */
	public final com.google.android.gms.auth.api.signin.GoogleSignInClient googleClient;

    public FirebaseAuthPresenter(EmailAuthViewModel authActivity) {
        super(authActivity);

        com.dradenia.kmp.logger.LogCategory logCategory = com.dradenia.kmp.logger.LogCategory.CORE;
        // The setup values are logged only when CORE allows priority 3. The instance fetched here
        // is only written to the log, and the field is set separately below.
        if (logCategory.minPriority.level <= 3) {
            com.dradenia.kmp.logger.ILogger globalLogger = com.dradenia.kmp.logger.Logger.instance;
            com.dradenia.kmp.logger.ILogger logger = globalLogger == null ? com.dradenia.kmp.logger.LoggerDefault.INSTANCE : globalLogger;
            String tag = com.dradenia.kmp.logger.Logger.buildTag(logCategory, null);
            FirebaseAuth fb = FirebaseAuth.getInstance();
            String webClientId = app.context.ResourceUtils.getStringRes(weltatra.android.locus.R.string.default_web_client_id);
            String appId = app.context.ResourceUtils.getStringRes(weltatra.android.locus.R.string.google_app_id);
            app.notify2.SqliteHelper.logBuilder(new StringBuilder("fb: ").append(fb).append(", clientId: ").append(webClientId).append(", appId: "), appId, logger, tag, null);
        }

		// FirebaseAuth.getInstance() returns the instance for the default FirebaseApp, so this
		// handle is the same one the log line above printed.
		this.firebaseAuth = FirebaseAuth.getInstance();
        if (logCategory.minPriority.level <= 3) {
            com.dradenia.kmp.logger.ILogger globalLogger = com.dradenia.kmp.logger.Logger.instance;
            (globalLogger == null ? com.dradenia.kmp.logger.LoggerDefault.INSTANCE : globalLogger).debug(com.dradenia.kmp.logger.Logger.buildTag(logCategory, null), "firebaseInstance: " + firebaseAuth, null);
        }
        // The language code is set under the auth lock. b3() later copies it into the ActionCodeSettings when it is
        // non-null.
        synchronized (firebaseAuth) {
            firebaseAuth.useAppLanguage();
        }

        // Copies every field of the default Google sign-in options and swaps in this app's web
        // client id as the server client id.
        // (GoogleSignInOptions.Builder: requestIdToken checks the id and sets it as the server client
        // id; requestEmail adds the e-mail scope; build() adds the OpenID scope.)
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(app.context.ResourceUtils.getStringRes(weltatra.android.locus.R.string.default_web_client_id))
                .requestEmail()
                .build();

        app.base.BaseApplication application = app.context.AppContextHolder.getApp();
        // The client is built with the application object rather than an activity.
        googleClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(application, signInOptions);

        // From this point onEvent receives OnTaskResult events. The bus keeps this presenter until
        // destroy unregisters it.
        EventBus.getDefault().register(this);

        // A task type of 1 skips the reload. Any other type passes AuthManager's current user to
        // Y2, which does nothing when that user is null.
        if (authActivity.getTaskType() != 1) {
            AuthManager authManager = AuthManager.INSTANCE;
            Y2(AuthManager.INSTANCE.getUser());
        }

        this.googleEnabled = true;
        this.facebookEnabled = app.connectivity.StringUtils.isNotBlank(app.context.ResourceUtils.getStringRes(weltatra.android.locus.R.string.facebook_app_id));
        this.emailEnabled = true;
	}

    /**
     * Shows the loading state, then exchanges the account's ID token for a Firebase Google
     * credential with no access token and signs in with it. TaskCompleteHandler kind 1 receives
     * the outcome together with the account.
     */
    public final void handleGoogleSignInResult2(GoogleSignInAccount account) {
        com.dradenia.kmp.logger.LogCategory logCategory = com.dradenia.kmp.logger.LogCategory.CORE;
        if (logCategory.minPriority.level <= 3) {
            com.dradenia.kmp.logger.ILogger globalLogger = com.dradenia.kmp.logger.Logger.instance;
            (globalLogger == null ? com.dradenia.kmp.logger.LoggerDefault.INSTANCE : globalLogger).debug(com.dradenia.kmp.logger.Logger.buildTag(logCategory, null), "handleGoogleSignInResult(" + account + ")", null);
        }
        app.form.UiStateHolder.showLoading(((EmailAuthViewModel) a).getResultState(), 0, null, null, null, 15);
        String idToken = account.getIdToken();
        com.google.firebase.auth.AuthCredential credential = com.google.firebase.auth.GoogleAuthProvider.getCredential(idToken, null);
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener((com.google.android.gms.tasks.OnCompleteListener) new app.auth4.TaskCompleteHandler(1, this, account));
    }

    /**
     * When no user is given, a new LocusWorldUser is created. The user is filled from the
     * currently signed-in Firebase user and passed to processResult. getClass() throws a
     * NullPointerException when nobody is signed in; AuthResultListener calls this method only
     * after a successful task. Example: the sign-up branch passes true, and a user whose
     * emailVerified is false then goes to c3.
     */
    public final void setCurrentUser(LocusWorldUser user, boolean isSignUp) {
        if (user == null) {
            user = new LocusWorldUser();
        }
        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
        firebaseUser.getClass();
        user.updateFromFirebaseUser(firebaseUser, true);
        ((EmailAuthViewModel) a).processResult(user);
        // a freshly signed-up user with an unverified e-mail gets a verification e-mail
        if ((isSignUp && !user.emailVerified ? user : null) != null) {
            c3(user);
        }
    }

    /**
     * Reverses the constructor's EventBus registration. Until this runs, the bus keeps delivering
     * OnTaskResult events to this presenter.
     */
    @Override
    public final void destroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final boolean I2() {
        return emailEnabled;
    }

    @Override
    public final boolean K2() {
        return facebookEnabled;
    }

    @Override
    public final boolean L2() {
        return googleEnabled;
    }

    /**
     * Logs in with the request's e-mail and password. checkNotEmpty throws
     * IllegalArgumentException for a null or empty value before Firebase is called.
     * AuthResultListener kind 1 then handles the outcome.
     */
    @Override
    public final void T2(app.auth4.EmailLoginValidator emailAddress) {
        emailAddress.getClass();
        String emailString = emailAddress.email;
        String str2 = emailAddress.password;
        FirebaseAuth auth = firebaseAuth;
        auth.getClass();
        Preconditions.checkNotEmpty(emailString);
        Preconditions.checkNotEmpty(str2);
        String apiKey = auth.getApp().getOptions().getApiKey();
        auth.signInWithEmailAndPassword(emailString, str2).addOnCompleteListener(new app.auth4.AuthResultListener(this, emailAddress, 1));
    }

    /**
     * Shows the loading state first, then hands the Facebook login to IntentApiHelper with a
     * FacebookLoginCallback bound to this presenter.
     */
    @Override
    public final void U2(BaseDrawerActivity activity) {
        app.form.UiStateHolder.showLoading(((EmailAuthViewModel) a).getResultState(), 0, null, null, null, 15);
        app.locus.intents.IntentApiHelper.getSharedInstance().startLogin(new app.auth4.FacebookLoginCallback(this), 3);
    }

    /**
     * Starts the Google sign-in screen from the given activity, using the intent that googleClient
     * builds.
     */
    @Override
    public final void V2(BaseDrawerActivity activity) {
        com.google.android.gms.auth.api.signin.GoogleSignInClient client = googleClient;
        Intent googleSignInIntent = client.getSignInIntent();
        // 12300 marks the Google sign-in result handled in onEvent()
        activity.startActivityForResult(googleSignInIntent, 12300);
    }

    /**
     * Reloads the Firebase profile behind the given user, after a loading state tied to that user
     * is shown. TaskCompleteListener kind 2 handles completion. A null user or a missing
     * firebaseUser does nothing. An exception thrown while starting the reload is only logged at
     * error level, not shown to the user.
     */
    @Override
    public final void Y2(LocusWorldUser user) {
        if (user != null) {
            try {
                FirebaseUser firebaseUser = user.firebaseUser;
                if (firebaseUser != null) {
                    app.form.UiStateHolder.showLoading(((EmailAuthViewModel) a).getResultState(), 0, null, null, user, 7);
                    firebaseUser.reload().addOnCompleteListener(new app.auth4.TaskCompleteListener(this, 2));
                    return;
                }
            } catch (Exception e) {
                com.dradenia.kmp.logger.LogCategory logCategory = com.dradenia.kmp.logger.LogCategory.CORE;
                if (logCategory.minPriority.level <= 6) {
                    com.dradenia.kmp.logger.ILogger globalLogger = com.dradenia.kmp.logger.Logger.instance;
                    (globalLogger == null ? com.dradenia.kmp.logger.LoggerDefault.INSTANCE : globalLogger).error(com.dradenia.kmp.logger.Logger.buildTag(logCategory, null), "reloadUserDetail()", e);
                }
            }
        }
    }

    /**
     * Sends a password reset e-mail to str after checking it is neither null nor empty.
     * TaskCompleteListener kind 1 handles the result.
     */
    @Override
    public final void b3(String str) {
        FirebaseAuth firebaseAuth = this.firebaseAuth;
        firebaseAuth.getClass();
        Preconditions.checkNotEmpty(str);
        Preconditions.checkNotEmpty(str);
        firebaseAuth.sendPasswordResetEmail(str).addOnCompleteListener(new app.auth4.TaskCompleteListener(this, 1));
    }

    /**
     * Asks Firebase to send a verification e-mail and lets TaskCompleteHandler report the result.
     * Nothing happens when the user has no firebaseUser. A null user throws a
     * NullPointerException, which the catch turns into a shown error just like any failure to
     * start the send.
     */
    @Override
    public final void c3(LocusWorldUser user) {
        try {
            FirebaseUser firebaseUser = user.firebaseUser;
            if (firebaseUser != null) {
                Task t0 = firebaseUser.sendEmailVerification();
                if (t0 != null) {
                    t0.addOnCompleteListener(new app.auth4.TaskCompleteHandler(this, user));
                }
            }
        } catch (Exception e) {
            com.dradenia.kmp.logger.LogCategory logCategory = com.dradenia.kmp.logger.LogCategory.CORE;
            if (logCategory.minPriority.level <= 6) {
                com.dradenia.kmp.logger.ILogger globalLogger = com.dradenia.kmp.logger.Logger.instance;
                (globalLogger == null ? com.dradenia.kmp.logger.LoggerDefault.INSTANCE : globalLogger).error(com.dradenia.kmp.logger.Logger.buildTag(logCategory, null), "sendVerifyEmail(" + user + ")", e);
            }
            // This error sets only a title and the exception. Unlike the listener fallbacks, it
            // sets no message.
            app.form.UiStateHolder uiState = ((EmailAuthViewModel) a).getResultState();
            app.error.ErrorInfo errorInfo = new app.error.ErrorInfo(0, null, null, 6);
            String stringRes = app.context.ResourceUtils.getStringRes(weltatra.android.locus.R.string.auth_problem_send_email_verify);
            stringRes.getClass();
            errorInfo.title = stringRes;
            errorInfo.exception = e;
            app.form.UiStateHolder.setError(uiState, errorInfo);
        }
    }

    /**
     * Firebase sign-out happens at once, then the Google client signs out. TaskCompleteListener
     * kind 0 runs when the Google sign-out task completes.
     */
    @Override
    public final void l3() {
        firebaseAuth.signOut();
        googleClient.signOut().addOnCompleteListener(new app.auth4.TaskCompleteListener(this, 0));
    }

    /**
     * Creates an account from the request's e-mail and password, after the same non-empty checks
     * as T2. Kind 2 sends the outcome to the sign-up branch, which also reads any providers list
     * that an earlier w3 lookup filled.
     */
    @Override
    public final void m3(app.auth4.EmailLoginValidator emailAddress) {
        emailAddress.getClass();
        String emailString = emailAddress.email;
        String str2 = emailAddress.password;
        FirebaseAuth auth = firebaseAuth;
        auth.getClass();
        Preconditions.checkNotEmpty(emailString);
        Preconditions.checkNotEmpty(str2);
        auth.createUserWithEmailAndPassword(emailString, str2).addOnCompleteListener(new app.auth4.AuthResultListener(this, emailAddress, 2));
    }

    /**
     * EventBus delivers each OnTaskResult here on the main thread, and the method returns early
     * for any request code other than 12300.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(OnTaskResult event) {
        com.dradenia.kmp.logger.ILogger defaultLogger = com.dradenia.kmp.logger.LoggerDefault.INSTANCE;

        event.getClass();

        com.dradenia.kmp.logger.LogCategory logCategory = com.dradenia.kmp.logger.LogCategory.CORE;
        if (logCategory.minPriority.level <= 3) {
            com.dradenia.kmp.logger.ILogger globalLogger = com.dradenia.kmp.logger.Logger.instance;
            (globalLogger == null ? defaultLogger : globalLogger).debug(com.dradenia.kmp.logger.Logger.buildTag(logCategory, null), "onEvent(" + event + ")", null);
        }
        if (event.getRequestCode() != 12300) {
            return;
        }

        AppUtilsKt.logIntent(event.getData());

        // Result code 0 ends the flow here. A status code of 7 in the googleSignInStatus extra
        // shows the check-connection error, and any other case, including missing data or extras,
        // just resets the result state.
        int intExtra = event.getResultCode();
        Intent data = event.getData();
        if (intExtra == 0) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Status status2 = (Status) extras.getParcelable("googleSignInStatus");
                    if (status2 != null && status2.getStatusCode() == 7) {
                        app.form.UiStateHolder uiState = ((EmailAuthViewModel) a).getResultState();
                        String stringRes = app.context.ResourceUtils.getStringRes(weltatra.android.locus.R.string.check_connection_or_try_again_later);
                        stringRes.getClass();
                        app.form.UiStateHolder.setError(uiState, new app.error.ErrorInfo(11320, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), new app.errors.ErrorDetail(4, null, stringRes)));
                        return;
                   }
                }
            }
            ((EmailAuthViewModel) a).getResultState().reset();
            return;
        }

        Status status = Status.RESULT_INTERNAL_ERROR;
        com.google.android.gms.auth.api.signin.GoogleSignInResult s;
        // No data means failure with RESULT_INTERNAL_ERROR. A missing account uses the returned status, or
        // RESULT_INTERNAL_ERROR when there is none. A present account always counts as success.
        if (data == null) {
            s = new com.google.android.gms.auth.api.signin.GoogleSignInResult(null, status);
        } else {
            Status status2 = (Status) data.getParcelableExtra("googleSignInStatus");
            GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
            if (googleSignInAccount == null) {
                s = new com.google.android.gms.auth.api.signin.GoogleSignInResult(null, status2 != null ? status2 : status);
            } else {
                s = new com.google.android.gms.auth.api.signin.GoogleSignInResult(googleSignInAccount, Status.RESULT_SUCCESS);
            }
        }
        // Success needs both a success status and an account. Otherwise the status is wrapped as
        // an ApiException inside a failed task.
        Status resultStatus = s.getStatus();
        GoogleSignInAccount resultAccount = s.getSignInAccount();
        Task<GoogleSignInAccount> task;
        if (resultStatus.isSuccess() && resultAccount != null) {
            task = Tasks.forResult(resultAccount);
        } else {
            task = Tasks.forException(com.google.android.gms.common.internal.ApiExceptionUtil.fromStatus(resultStatus));
        }
        task.getClass();
        try {
            // getResult(ApiException.class) rethrows that ApiException itself, so the catch below
            // receives it with its message, and handleGoogleSignInResult2 runs only with an
            // account.
            Object googleSignInAccount2 = task.getResult(ApiException.class);
            googleSignInAccount2.getClass();

            handleGoogleSignInResult2((GoogleSignInAccount) googleSignInAccount2);
        } catch (Exception e) {
            com.dradenia.kmp.logger.LogCategory logCategory2 = com.dradenia.kmp.logger.LogCategory.CORE;
            if (logCategory2.minPriority.level <= 6) {
                com.dradenia.kmp.logger.ILogger globalLogger = com.dradenia.kmp.logger.Logger.instance;
                (globalLogger != null ? globalLogger : defaultLogger).error(com.dradenia.kmp.logger.Logger.buildTag(logCategory2, null), "Google sign in failed", e);
            }
            // Only an ApiException adds its message. Example: an ApiException with message M gives
            // the description auth_unsuccessful_desc followed by "\nExtra: M". Any other
            // exception, or a blank message, adds no suffix.
            String message = "";
            if (e instanceof ApiException) {
                String extra = e.getMessage();
                message = extra != null ? extra : "";
            }

            app.form.UiStateHolder uiState = ((EmailAuthViewModel) a).getResultState();
            String desc = app.dispatch20.PathUtils.concat(app.context.ResourceUtils.getStringRes(weltatra.android.locus.R.string.auth_unsuccessful_desc), StringsKt.isBlank(message) ? "" : "\nExtra: ".concat(message));
            app.form.UiStateHolder.setError(uiState, new app.error.ErrorInfo(11320, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), new app.errors.ErrorDetail(4, e, desc)));
        }
    }

    /**
     * Starts the sign-in-methods lookup for the request's e-mail after checkNotEmpty passes. The
     * two-argument AuthResultListener routes the result to the lookup branch, which stores the
     * methods in the request's providers list.
     */
    @Override
    public final void w3(app.auth4.EmailLoginValidator validatedLoginDetails) {
        com.dradenia.kmp.logger.LogCategory logCategory = com.dradenia.kmp.logger.LogCategory.CORE;
        if (logCategory.minPriority.level <= 3) {
            com.dradenia.kmp.logger.ILogger globalLogger = com.dradenia.kmp.logger.Logger.instance;
            (globalLogger == null ? com.dradenia.kmp.logger.LoggerDefault.INSTANCE : globalLogger).debug(com.dradenia.kmp.logger.Logger.buildTag(logCategory, null), "validateEmail(" + validatedLoginDetails + "), start", null);
        }
        FirebaseAuth firebaseAuth = this.firebaseAuth;
        String email = validatedLoginDetails.email;
        firebaseAuth.getClass();
        Preconditions.checkNotEmpty(email);
        com.google.firebase.FirebaseApp firebaseApp = firebaseAuth.getApp();
        String apiKey = firebaseApp.getOptions().getApiKey();
        firebaseAuth.fetchSignInMethodsForEmail(email).addOnCompleteListener(new app.auth4.AuthResultListener(validatedLoginDetails, this));
    }

}
