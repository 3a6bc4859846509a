/*
 * Wraps a single numeric id as an immutable request value.
 */
package app.drarino.request;

import app.camera4.CameraUtils;

/**
 * Identified by bravaLioId alone: two requests for the same id are equal and hash alike.
 */
public final class DeleteReviewRequest {

    public final long bravaLioId;

    public DeleteReviewRequest(long bravaLioId) {
        this.bravaLioId = bravaLioId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof DeleteReviewRequest) {
            // The ids are compared as primitives, so no null case arises.
            return this.bravaLioId == ((DeleteReviewRequest) other).bravaLioId;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode XORs the high and low 32 bits, so ids that differ only above bit 31 can
        // still collide.
        return Long.hashCode(bravaLioId);
    }

    @Override
    public final String toString() {
        return CameraUtils.concatLongStrings(bravaLioId, "DeleteReviewRequest(bravaLioId=", ")");
    }
}
