/*
 * TintState that carries a URL; equality, hash code and string form all depend on that URL alone.
 */
package app.coroutines;

import app.strings.StringConcat;

public final class ReadyState implements TintState {
    public final String url;

    public ReadyState(String url) {
        this.url = url;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ReadyState) {
                ReadyState other = (ReadyState) o;
                // Two instances match when their URLs are equal by String.equals, even if they are
                // different objects.
                if (url.equals(other.url)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return url.hashCode();
    }

    @Override
    public final String toString() {
        // For url "u" this yields Ready(url=u).
        return StringConcat.concat("Ready(url=", url, ")");
    }
}
