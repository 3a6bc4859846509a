/*
 * Pairs a source with a numeric id as an immutable value object. Its hash and text form are built
 * from those two fields.
 */
package app.drarino.request;

/**
 * Equal only when both source and bravaLioId match.
 */
public final class BravaLioRequest {

    /**
     * Must be non-null, because hashCode() calls source.hashCode() directly.
     */
    public final BravaLioSource source;
    public final long bravaLioId;

    public BravaLioRequest(BravaLioSource source, long bravaLioId) {
        this.source = source;
        this.bravaLioId = bravaLioId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BravaLioRequest)) {
            return false;
        }
        BravaLioRequest otherRequest = (BravaLioRequest) other;
        // Sources are enum constants, so == compares them correctly by identity.
        return this.source == otherRequest.source && this.bravaLioId == otherRequest.bravaLioId;
    }

    @Override
    public final int hashCode() {
        // The hash is the id's Long.hashCode plus 31 times the source's hash. For example, id 5
        // contributes 5, added to 31 times the enum constant's hash.
        return Long.hashCode(bravaLioId) + (source.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BravaLioRequest(source=");
        sb.append(source);
        sb.append(", bravaLioId=");
        sb.append(bravaLioId);
        sb.append(")");
        return sb.toString();
    }
}
