package app.auth3;

import app.account2.DispatchCallback;
import app.auth4.LocusWorldUser;
import app.error.ErrorInfo;
import app.locus.background.AppLanguage;
import app.resource.Callback2;

import com.dradenia.locus.api.v2.client.ClientInfoContainer;
import com.dradenia.locus.api.v2.client.ClientUser;

/**
 * The ID token callback of StoreServerUtils.createClientInfo (kind 0): the fetched token goes,
 * with the user's e-mail, language and account type, into a new ClientUser of the client info
 * container, as AuthCallback's type 0 and ClientInfoInterceptor fill it. A failure is passed on
 * to the request's callback when there is one.
 */
public final class ClientUserCallback implements Callback2 {
    public final int kind;
    public final ClientInfoContainer container;
    public final LocusWorldUser user;
    public final DispatchCallback callback;

    public ClientUserCallback(int kind, ClientInfoContainer container, LocusWorldUser user, DispatchCallback callback) {
        this.kind = kind;
        this.container = container;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        if (kind != 0) {
            throw new IllegalStateException("ClientUserCallback kind " + kind + " is built by no site");
        }
        String token = (String) result;
        ClientUser clientUser = new ClientUser();
        clientUser.setEmail(user.email);
        clientUser.setLangCode(AppLanguage.currentLanguageCode());
        clientUser.setAccountType(user.providerId);
        clientUser.setToken(token);
        container.setClientUser(clientUser);
    }

    @Override
    public void onFailed(ErrorInfo error) {
        if (kind != 0) {
            throw new IllegalStateException("ClientUserCallback kind " + kind + " is built by no site");
        }
        if (callback != null) {
            callback.onFailed(error);
        }
    }

    @Override
    public void onProgress(int percent, String message) {
    }
}
