/*
 * Wraps a language string as the only field of an immutable request value.
 */
package app.drarino.request;

import app.dispatch20.PathUtils;

public final class ReportReasonsRequest {

    /**
     * Must be non-null, because equals and hashCode call methods on it.
     */
    public final String language;

    public ReportReasonsRequest(String language) {
        this.language = language;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReportReasonsRequest)) {
            return false;
        }
        // The string comparison is case-sensitive, so "en" and "EN" make different requests.
        return language.equals(((ReportReasonsRequest) other).language);
    }

    @Override
    public final int hashCode() {
        return language.hashCode();
    }

    @Override
    public final String toString() {
        return PathUtils.concat("ReportReasonsRequest(language=", language, ")");
    }
}
