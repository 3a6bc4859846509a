package app.oauth;

import app.context.ResourceUtils;
import session.SessionManager;
import weltatra.android.locus.R;

/**
 * The OneDrive account's OAuth tokens, as app.onedrive.OneDriveStorage uses them: the access token
 * that each Microsoft Graph call sends as its Bearer header, and a refresh after a 401 answer.
 *
 * Stand-in: the OneDrive sign-in is {@link SessionManager}, which is not rebuilt (sign-in services
 * are not; see the README): nobody is ever signed in, so no session holds a token. The access token
 * is therefore empty, and a refresh renews nothing and answers false, so that OneDriveStorage ends
 * the call with its "valid login required" error. The storage's browser hooks
 * (GeotaggedMediaModule) report the account as signed out, so the file browser asks for the login
 * before it lists anything.
 */
public final class OneDriveOAuth {

    /**
     * The app's OneDrive client key: the string resource that the file browser checks before it
     * offers OneDrive as a source (FileBrowserRequest, FileBrowserIntents).
     */
    public static final String clientId = ResourceUtils.getStringRes(R.string.onedrive_key);

    private static final OneDriveOAuth INSTANCE = new OneDriveOAuth();

    private OneDriveOAuth() {
    }

    /** The one shared instance. */
    public static OneDriveOAuth getInstance() {
        return INSTANCE;
    }

    /**
     * The access token of the signed-in OneDrive session; empty while no session is signed in,
     * which with the stand-in sign-in is always.
     */
    public String getAccessToken() {
        return "";
    }

    /**
     * Renews the session's token after the service refused the old one; true when a signed-in
     * session now holds a fresh token (never, with the stand-in sign-in).
     */
    public boolean refreshToken() {
        SessionManager session = SessionManager.getInstance();
        session.refresh();
        return session.isLoggedIn();
    }
}
