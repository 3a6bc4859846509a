/*
 * Immutable token value with an expiration timestamp and an integer response code. It uses the
 * same null-tolerant equality and 0xF4243 hashing scheme as InstallationResponse.
 */
package auth.token;

import app.util10.ArrayFactory;

public final class TokenResult {
    public final String token;
    public final long tokenExpirationTimestamp;

    public TokenResult(String token, long tokenExpirationTimestamp, int responseCode) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.responseCode = responseCode;
    }

    /**
     * 0 is the no-code value: it equals only 0 and adds nothing to the hash.
     */
    public final int responseCode;

    @Override  // java.lang.Object
    public final boolean equals(Object other) {
        if(other == this) {
            return true;
        }
        if(other instanceof TokenResult) {
            String otherToken = ((TokenResult)other).token;
            String token = this.token;
            // A null token matches only another null token.
            if(token == null) {
                if(otherToken != null) {
                    return false;
                }
            }
            else if(!token.equals(otherToken)) {
                return false;
            }
            // Timestamps must match exactly; the code is compared only after the token and
            // timestamp agree.
            if(this.tokenExpirationTimestamp == ((TokenResult)other).tokenExpirationTimestamp) {
                int otherResponseCode = ((TokenResult)other).responseCode;
                int responseCode = this.responseCode;
                return responseCode == 0 ? otherResponseCode == 0 : ArrayFactory.isEqual(responseCode, otherResponseCode);
            }
        }
        return false;
    }

    @Override  // java.lang.Object
    public final int hashCode() {
        String token = this.token;
        int tokenPart = ((token == null ? 0 : token.hashCode()) ^ 0xF4243) * 0xF4243;
        long expiration = this.tokenExpirationTimestamp;
        // Folds the long into an int by XORing its high and low halves: 0x100000002 gives 2 ^ 1 =
        // 3.
        int expirationPart = (tokenPart ^ ((int)(expiration ^ (expiration >>> 0x20)))) * 0xF4243;
        int responseCode = this.responseCode;
        return (responseCode == 0 ? 0 : ArrayFactory.hashCodeOf(responseCode)) ^ expirationPart;
    }

    @Override  // java.lang.Object
    public final String toString() {
        String token = this.token;
        long expiration = this.tokenExpirationTimestamp;
        int responseCode = this.responseCode;
        // Codes 1, 2 and 3 print OK, BAD_CONFIG and AUTH_ERROR; every other value, including 0,
        // prints null.
        return "TokenResult{token=" + token + ", tokenExpirationTimestamp=" + expiration + ", responseCode=" + (responseCode == 2 ? "BAD_CONFIG" : (responseCode == 3 ? "AUTH_ERROR" : (responseCode == 1 ? "OK" : "null"))) + "}";
    }
}
