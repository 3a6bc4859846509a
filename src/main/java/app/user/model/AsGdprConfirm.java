/*
 * Immutable pair of a user token id and a product id, with field-wise equality, a matching hash
 * and a readable string form; both ids must be non-null, because equals and hashCode call methods
 * on them.
 */
package app.user.model;

public final class AsGdprConfirm {
    public final String productId;
    public final String userTokenId;

    public AsGdprConfirm(String userTokenId, String productId) {
        this.userTokenId = userTokenId;
        this.productId = productId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AsGdprConfirm) {
                AsGdprConfirm that = (AsGdprConfirm)other;
                return this.userTokenId.equals(that.userTokenId) &&
                        this.productId.equals(that.productId);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the token hash plus the product hash. For example, a token hash of
        // 2 and a product hash of 5 give 67.
        int hash = this.userTokenId.hashCode() * 31;
        return this.productId.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "AsGdprConfirm(userTokenId=" + userTokenId + ", productId=" + productId + ")";
    }

}
