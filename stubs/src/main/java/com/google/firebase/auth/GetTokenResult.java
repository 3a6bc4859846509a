// Stand-in for firebase-auth (not served by any registry here); see FirebaseAuth.
package com.google.firebase.auth;

import java.util.Collections;
import java.util.Map;

/** An id token of the signed-in user with its claims. */
public class GetTokenResult {

    private final String token;
    private final Map<String, Object> claims;

    public GetTokenResult(String token, Map<String, Object> claims) {
        this.token = token;
        this.claims = claims == null ? Collections.<String, Object>emptyMap() : claims;
    }

    public String getToken() {
        return token;
    }

    /** The token's claims, e.g. "exp" (seconds since the epoch). */
    public Map<String, Object> getClaims() {
        return claims;
    }
}
