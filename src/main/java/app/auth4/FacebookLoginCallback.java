package app.auth4;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.google.firebase.auth.FacebookAuthProvider;

import app.context.ResourceUtils;
import app.error.ErrorInfo;
import app.form.UiStateHolder;
import oauth.FacebookAuth;

import weltatra.android.locus.R;

/**
 * Answer of the social-network login that FirebaseAuthPresenter starts from its Facebook button
 * (the presenter shows progress first). A token is exchanged for a Firebase sign-in, whose result
 * TaskCompleteListener handles as a credential sign-in; a cancelled login puts the screen back
 * to its idle state; a failed one shows the sign-in error.
 */
public final class FacebookLoginCallback implements FacebookAuth.LoginCallback {

    public final FirebaseAuthPresenter presenter;

    public FacebookLoginCallback(FirebaseAuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String accessToken) {
        log(3, "handleFacebookLogin(), success", null);
        // any action other than 0..2 of TaskCompleteListener is the credential sign-in result
        presenter.firebaseAuth.signInWithCredential(FacebookAuthProvider.getCredential(accessToken))
                .addOnCompleteListener(new TaskCompleteListener(presenter, 3));
    }

    @Override
    public void onCancel() {
        log(3, "handleFacebookLogin(), cancelled", null);
        // the progress shown by the presenter is dropped, the screen is idle again
        ((EmailAuthViewModel) presenter.a).getResultState().reset();
    }

    @Override
    public void onError(Exception error) {
        log(5, "handleFacebookLogin(), failure", error);
        ErrorInfo errorInfo = new ErrorInfo(0, null, null, 6);
        errorInfo.title = ResourceUtils.getStringRes(R.string.auth_failed);
        String message = error != null ? error.getMessage() : null;
        errorInfo.message = message != null ? message : "";
        errorInfo.exception = error;
        UiStateHolder.setError(((EmailAuthViewModel) presenter.a).getResultState(), errorInfo);
    }

    private static void log(int priority, String text, Exception error) {
        LogCategory category = LogCategory.CORE;
        if (category.minPriority.getValue() > priority) {
            return;
        }
        ILogger logger = Logger.instance;
        if (logger == null) {
            logger = LoggerDefault.INSTANCE;
        }
        if (priority >= 5) {
            logger.warn(Logger.buildTag(category, null), text, error);
        } else {
            logger.debug(Logger.buildTag(category, null), text, error);
        }
    }
}
