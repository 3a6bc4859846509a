/*
 * Supplies OAuthManager with the Geocaching-specific parts of an OAuth 2 authorization-code flow
 * with PKCE. These are the storage keys, the authorization URL, and the form POSTs that exchange a
 * code or a refresh token at the token endpoint. getAuthorizationUrl creates a fresh random
 * verifier, keeps it in pkceVerifier and puts only its SHA-256 challenge in the URL.
 * buildTokenRequest later sends that same verifier with the returned code. Client ID, secret and
 * URLs are picked per build variant.
 */
package geocaching.auth;

import android.util.Base64;

import java.util.concurrent.atomic.AtomicReference;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import weltatra.android.locus.R;

import oauth.OAuthManager;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

import variant.BuildVariantUtils;

/**
 * OAuth 2 implementation (with PKCE) for the Geocaching service.
 */
public final class GeocachingOAuth extends OAuthManager {

    /**
     * Client ID of the application.
     */
    public static final String CLIENT_ID = BuildVariantUtils.getString(R.string.gca_oauth_client_id_prod, R.string.gca_oauth_client_id_dev);

    /**
     * Client secret of the application.
     */
    public static final String CLIENT_SECRET = BuildVariantUtils.getString(R.string.gca_oauth_client_secret_prod, R.string.gca_oauth_client_secret_dev);

    /**
     * Base URL of the service.
     */
    public static final String BASE_URL = BuildVariantUtils.getString(R.string.gca_oauth_url_base_prod, R.string.gca_oauth_url_base_dev);

    /**
     * URL of the token endpoint.
     */
    public static final String TOKEN_ENDPOINT = BuildVariantUtils.getString(R.string.gca_oauth_url_token_endpoint_prod, R.string.gca_oauth_url_token_endpoint_dev);

    /*
     * INTERNAL DATA
     */

    /**
     * Holds the PKCE code verifier of the current authorization.
     */
    public final AtomicReference<String> pkceVerifier;

    public GeocachingOAuth() {
        // Starts empty, so a token request built before any getAuthorizationUrl call sends an
        // empty code_verifier.
        final AtomicReference<String> pkceVerifier = new AtomicReference<>("");
        this.pkceVerifier = pkceVerifier;
    }

    @Override
    public final void onAuthFinished() {
    }

    /**
     * Get key for storing authentication tokens.
     */
    @Override
    public final String getAccessTokenKey() {
        return "KEY_S_SERVICE_GEOCACHING2_TOKEN";
    }

    /**
     * Get key for storing refresh token.
     *
     * @return key with refresh token
     */
    @Override
    public final String getRefreshTokenKey() {
        return "KEY_S_SERVICE_GEOCACHING2_REFRESH_TOKEN";
    }

    /*
     * TOKEN AUTHORIZATION
     */

    @Override
    public final Request buildTokenRequest(final String requestToken) {
        final Request.Builder builder = HttpUtils.newRequestBuilder(GeocachingOAuth.TOKEN_ENDPOINT);
        // redirect_uri must equal the one in the authorization URL. code_verifier must come from
        // the same getAuthorizationUrl call that produced the code, since a newer call overwrites
        // it.
        final FormBody build = new FormBody.Builder().add("grant_type", "authorization_code").add("code", requestToken).add("client_id", GeocachingOAuth.CLIENT_ID).add("client_secret", GeocachingOAuth.CLIENT_SECRET).add("redirect_uri", "https://oauth-redirect.example").add("code_verifier", this.pkceVerifier.get()).build();
        builder.method("POST", build);
        return builder.build();
    }

    @Override
    public final HttpUrl getAuthorizationUrl() {
        try {
            final HttpUrl.Builder urlBuilder = HttpUrl.get(GeocachingOAuth.BASE_URL + "authorize.aspx").newBuilder();
            urlBuilder.addQueryParameter("response_type", "code");
            urlBuilder.addQueryParameter("client_id", GeocachingOAuth.CLIENT_ID);
            urlBuilder.addQueryParameter("scope", "*");
            urlBuilder.addQueryParameter("redirect_uri", "https://oauth-redirect.example");
            urlBuilder.addQueryParameter("state", "locus");
            urlBuilder.addQueryParameter("code_challenge_method", "S256");
            // 64 random bytes give an 86-character verifier (64 × 4 / 3 rounded up, no padding),
            // inside PKCE's 43 to 128 character range.
            final SecureRandom secureRandom = new SecureRandom();
            final byte[] array = new byte[64];
            secureRandom.nextBytes(array);
            // URL-safe Base64 without padding and line wraps
            final String verifier = Base64.encodeToString(array, 11);
            // Stored before the URL is returned so the later token exchange can send it. Each call
            // replaces the previous verifier.
            this.pkceVerifier.set(verifier);
            // The verifier holds only URL-safe Base64 characters, so its US-ASCII bytes are
            // exactly the text the server hashes.
            final Charset charset = Charset.forName("US-ASCII");
            byte[] bytes = verifier.getBytes(charset);
            bytes = MessageDigest.getInstance("SHA-256").digest(bytes);
            // The 32-byte SHA-256 digest encodes to a 43-character challenge, as
            // code_challenge_method S256 expects.
            final String challenge = Base64.encodeToString(bytes, 11);
            urlBuilder.addQueryParameter("code_challenge", challenge);
            return urlBuilder.build();
        } catch (final NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256; the checked exception is still rethrown
            // unchecked.
            throw sneakyThrow(e);
        }
    }

    /*
     * TOKEN REFRESH
     */

    @Override
    public final Request buildRefreshRequest() {
        final Request.Builder builder = HttpUtils.newRequestBuilder(GeocachingOAuth.TOKEN_ENDPOINT);
        // Sends the refresh token that OAuthManager's getRefreshToken returns; no PKCE verifier is
        // sent on refresh.
        final FormBody build = new FormBody.Builder().add("grant_type", "refresh_token").add("refresh_token", this.getRefreshToken()).add("client_id", GeocachingOAuth.CLIENT_ID).add("client_secret", GeocachingOAuth.CLIENT_SECRET).add("redirect_uri", "https://oauth-redirect.example").build();
        builder.method("POST", build);
        return builder.build();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
