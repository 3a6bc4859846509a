package authproviders;

import com.dradenia.android.library.logger.Logger;

/**
 * Sign-in with a Google account through the external browser (redirect
 * "locus://oauth.callback/googleEx").
 * <p>
 * Stand-in: this build carries no Google OAuth client, so nobody is ever signed in here. A
 * redirect that comes back is logged and dropped. The shared handler is created on the first
 * redirect (under the "OAuthGoogleExternal" lock) and dropped when the app content is destroyed.
 */
public final class GoogleExternalAuth {

    /**
     * Shared handler, null until the first redirect and after the app content is destroyed.
     */
    public static volatile GoogleExternalAuth instance;

    public GoogleExternalAuth() {
    }

    /**
     * Handles a redirect from the browser; no sign-in is available, so it is only logged.
     *
     * @param method authorization flow type the redirect continues
     * @param url redirect URL
     */
    public void handleCallback(int method, String url) {
        Logger.logWarning("handleCallback(" + method + ", " + url + "), Google sign-in is not available");
    }
}
