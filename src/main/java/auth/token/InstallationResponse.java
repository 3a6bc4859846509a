/*
 * Immutable result of an installation request, holding a URI, an fid, a refresh token, a nested
 * TokenResult and an integer response code. Equality and hashing cover all five fields and allow
 * null for the references, and toString names codes 1 and 2.
 */
package auth.token;

import app.util10.ArrayFactory;

public final class InstallationResponse {
    public final TokenResult authToken;
    public final String fid;
    public final String refreshToken;
    public final String uri;

    public InstallationResponse(String uri, String fid, String refreshToken, TokenResult authToken, int responseCode) {
        this.uri = uri;
        this.fid = fid;
        this.refreshToken = refreshToken;
        this.authToken = authToken;
        this.responseCode = responseCode;
    }

    /**
     * 0 acts as the no-code value: it equals only another 0 and adds nothing to the hash.
     */
    public final int responseCode;

    @Override  // java.lang.Object
    public final boolean equals(Object other) {
        if(other == this) {
            return true;
        }
        // Only another InstallationResponse can be equal; any other type, or null, falls through
        // to false.
        if(other instanceof InstallationResponse) {
            String otherUri = ((InstallationResponse)other).uri;
            String uri = this.uri;
            // Fields are compared in declaration order, and the first mismatch ends in false; two
            // nulls count as equal.
            if((uri == null ? otherUri == null : uri.equals(otherUri))) {
                String otherFid = ((InstallationResponse)other).fid;
                String fid = this.fid;
                if((fid == null ? otherFid == null : fid.equals(otherFid))) {
                    String otherRefreshToken = ((InstallationResponse)other).refreshToken;
                    String refreshToken = this.refreshToken;
                    if((refreshToken == null ? otherRefreshToken == null : refreshToken.equals(otherRefreshToken))) {
                        TokenResult otherAuthToken = ((InstallationResponse)other).authToken;
                        TokenResult authToken = this.authToken;
                        if((authToken == null ? otherAuthToken == null : authToken.equals(otherAuthToken))) {
                            int otherResponseCode = ((InstallationResponse)other).responseCode;
                            int responseCode = this.responseCode;
                            // Nonzero codes are compared through ArrayFactory.isEqual rather than
                            // with ==.
                            return responseCode == 0 ? otherResponseCode == 0 : ArrayFactory.isEqual(responseCode, otherResponseCode);
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override  // java.lang.Object
    public final int hashCode() {
        String uri = this.uri;
        int codePart = 0;
        // Each step XORs in one field's hash (0 for null) and multiplies by 0xF4243, so field
        // order matters and overflow wraps. The response code is XORed in last, with no multiply.
        int uriPart = ((uri == null ? 0 : uri.hashCode()) ^ 0xF4243) * 0xF4243;
        String fid = this.fid;
        int fidPart = (uriPart ^ (fid == null ? 0 : fid.hashCode())) * 0xF4243;
        String refreshToken = this.refreshToken;
        int refreshTokenPart = (fidPart ^ (refreshToken == null ? 0 : refreshToken.hashCode())) * 0xF4243;
        TokenResult authToken = this.authToken;
        int authTokenPart = ((authToken == null ? 0 : authToken.hashCode()) ^ refreshTokenPart) * 0xF4243;
        int responseCode = this.responseCode;
        if(responseCode != 0) {
            codePart = ArrayFactory.hashCodeOf(responseCode);
        }
        return authTokenPart ^ codePart;
    }

    @Override  // java.lang.Object
    public final String toString() {
        String uri = this.uri;
        String fid = this.fid;
        String refreshToken = this.refreshToken;
        TokenResult authToken = this.authToken;
        int responseCode = this.responseCode;
        // Code 1 prints OK and 2 prints BAD_CONFIG. Any other value, including 0 and 3, prints the
        // text null.
        return "InstallationResponse{uri=" + uri + ", fid=" + fid + ", refreshToken=" + refreshToken + ", authToken=" + authToken + ", responseCode=" + (responseCode == 2 ? "BAD_CONFIG" : (responseCode == 1 ? "OK" : "null")) + "}";
    }
}
