/*
 * Success variant of CallResult holding the returned data, with equality and hash taken from that
 * data.
 */
package app.result;


import pointer.PointerUtils;

public final class SuccessResult extends CallResult {
    public final Object data;

    public SuccessResult(Object data) {
        super();
        this.data = data;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SuccessResult) {
                SuccessResult result = (SuccessResult) other;
                // Data must be non-null, since both equals and hashCode call methods on it.
                if (this.data.equals(result.data)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return this.data.hashCode();
    }

    @Override
    public final String toString() {
        return PointerUtils.concatObject("Success(data=", ")", this.data);
    }
}
