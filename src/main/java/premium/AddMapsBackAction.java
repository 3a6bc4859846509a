package premium;

/**
 * One premium item bought by the user, as StoreLocusUser stores it in its premiumEntries list:
 * the two ids of the item, then its priority and timestamp (both -1 when the stored data has
 * none, as in version 0).
 */
public final class AddMapsBackAction {

    /** First id of the item. */
    public long firstId;

    /** Second id of the item. */
    public long secondId;

    /** Priority of the item, -1 when not stored. */
    public int priority = -1;

    /** Timestamp of the item, -1 when not stored. */
    public long timestamp = -1L;

    @Override
    public String toString() {
        return "PremiumEntry(firstId=" + firstId + ", secondId=" + secondId
                + ", priority=" + priority + ", timestamp=" + timestamp + ")";
    }
}
