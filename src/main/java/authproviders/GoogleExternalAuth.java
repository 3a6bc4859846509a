package authproviders;

import androidx.annotation.NonNull;

import oauth.OAuthManager;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Sign-in with a Google account through the external browser (redirect
 * "locus://oauth.callback/googleEx"), handled by DeviceUtils.handleOAuthRedirect.
 * <p>
 * Stand-in: Google sign-in is a third-party login service, which this build does not rebuild; it
 * carries no Google OAuth client, so nobody is ever signed in here and no request is sent to
 * Google. A redirect that comes back ends with an error at once: each step of the authorization
 * throws {@link UnsupportedOperationException}, which {@link OAuthManager#authorize} catches (it
 * clears the stored tokens and shows the "try again later" message) before it calls
 * {@link #onAuthFinished()}. The shared handler is created on the first redirect (under the
 * "OAuthGoogleExternal" lock) and dropped when the app content is destroyed (BaseActivity).
 */
public final class GoogleExternalAuth extends OAuthManager {

    private static final String UNAVAILABLE = "Google sign-in is not available in this build";

    /**
     * Shared handler, null until the first redirect and after the app content is destroyed.
     */
    public static volatile GoogleExternalAuth instance;

    public GoogleExternalAuth() {
    }

    /**
     * The login that failed is over: a caller still waiting for its answer is dropped.
     */
    @Override
    public void onAuthFinished() {
        callback = null;
    }

    @NonNull
    @Override
    public String getAccessTokenKey() {
        return "KEY_S_SERVICE_GOOGLE_OAUTH_TOKEN2";
    }

    @NonNull
    @Override
    public String getRefreshTokenKey() {
        return "KEY_S_SERVICE_GOOGLE_OAUTH_REFRESH_TOKEN2";
    }

    @NonNull
    @Override
    public HttpUrl getAuthorizationUrl() {
        throw new UnsupportedOperationException(UNAVAILABLE);
    }

    @NonNull
    @Override
    public Request buildTokenRequest(String authCode) {
        throw new UnsupportedOperationException(UNAVAILABLE);
    }

    /**
     * Never reached in practice: no refresh token is ever stored by this stand-in, and the base
     * class sends a refresh only when one is.
     */
    @NonNull
    @Override
    public Request buildRefreshRequest() {
        throw new UnsupportedOperationException(UNAVAILABLE);
    }
}
