/*
 * Pairs an id with a language as an immutable request value whose media type is fixed at
 * IMAGE_LOCAL rather than stored.
 */
package app.drarino.request;

import strings.StringUtils;

public final class UploadCheckRequest {

    public final long id;
    /**
     * Must be non-null, because equals and hashCode call methods on it.
     */
    public final String language;

    public UploadCheckRequest(long id, String language) {
        this.id = id;
        this.language = language;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof UploadCheckRequest) {
            UploadCheckRequest otherRequest = (UploadCheckRequest) other;
            // The media type is left out because every instance has the same one.
            return this.id == otherRequest.id &&
                   this.language.equals(otherRequest.language);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the id, media type and language in that order, multiplying by 31 at each step:
        // (31·hash(id) + hash(IMAGE_LOCAL))·31 + hash(language).
        return this.language.hashCode() +
               ((MediaType2.IMAGE_LOCAL.hashCode() + (Long.hashCode(this.id) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("UploadCheckRequest(id=");
        sb.append(this.id);
        sb.append(", mediaType=");
        sb.append(MediaType2.IMAGE_LOCAL);
        return StringUtils.appendStrings(sb, ", language=", this.language, ")");
    }
}
