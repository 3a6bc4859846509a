/*
 * Wraps an OAuthManager and always sets its ErrorInfo field from ErrorInfo.Companion.ok(), since
 * the constructor takes no error argument.
 */
package app.events3;

import app.error.ErrorInfo;
import oauth.OAuthManager;

public final class ServiceHolder {
    public final OAuthManager source;

    public final ErrorInfo service;

    public ServiceHolder(OAuthManager source) {
        ErrorInfo errorInfo = ErrorInfo.Companion.ok();
        this.source = source;
        this.service = errorInfo;
    }
}
