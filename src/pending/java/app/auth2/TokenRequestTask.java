/*
 * Runs one token request on an AsyncTask background thread and returns the token result, or null
 * after logging a TokenException. The constructor only stores its inputs; the request starts when
 * the task is executed.
 */
package app.auth2;

import android.os.AsyncTask;
import android.util.Log;

import app.auth.AuthService;
import app.auth.TokenException;
import app.auth.TokenOptions;
import app.core4.Dispatcher;

public final class TokenRequestTask extends AsyncTask<Void, Void, Object> {

    public final String clientId;
    public final AuthService authService;
    public final Dispatcher credentials;
    public final String audience;
    public final TokenOptions options;

    public TokenRequestTask(String clientId, AuthService authService, Dispatcher credentials,
            String audience, TokenOptions options) {
        super();
        this.clientId = clientId;
        this.authService = authService;
        this.credentials = credentials;
        this.audience = audience;
        this.options = options;
    }

    @Override
    public Object doInBackground(Void[] args) {
        try {
            // The argument order here (credentials, clientId, audience, options) differs from the
            // constructor's order.
            return authService.requestToken(credentials, clientId, audience, options);
        } catch (TokenException e) {
            Log.e("d", "Token Request Failed: " + e.getMessage());
            return null;
        }
    }
}
