/*
 * A value object around one string; equality, hash code and text form all depend only on that
 * string.
 */
package app.token;

import com.google.common.base.MoreObjects;

import java.util.Arrays;
import java.util.Objects;

/**
 * Simple token wrapping String value.
 */
public final class Token {
    public final String token;

    public Token(String token) {
        this.token = token;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Token)) {
            return false;
        }
        Token other = (Token) o;
        // Objects.equals treats two null tokens as equal.
        return Objects.equals(token, other.token);
    }

    @Override
    public final int hashCode() {
        // Hashing a one-element array gives 31 plus the string's hash, or 31 when token is null.
        return Arrays.hashCode(new Object[]{token});
    }

    @Override
    public final String toString() {
        // Guava formats the result as Token{token=...}.
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("token", token);
        return helper.toString();
    }
}
