/*
 * Collects builder state; initBits must equal 3, with bit 1 for appUpdateType and bit 2 for
 * allowAssetPackDeletion.
 */
package app.listeners2;

public final class AppUpdateOptionsBuilder {
    public int appUpdateType;
    public byte initBits;

    public final AppUpdateOptions build() {
        // For example, initBits 1 reports "Missing required properties: allowAssetPackDeletion"
        // through ThrowHelpers.illegalState.
        if (initBits != 3) {
            StringBuilder missing = new StringBuilder();
            if ((initBits & 1) == 0) {
                missing.append(" appUpdateType");
            }
            if ((initBits & 2) == 0) {
                missing.append(" allowAssetPackDeletion");
            }
            util.ThrowHelpers.illegalState("Missing required properties:" + missing);
            return null;
        }
        return new AppUpdateOptions(appUpdateType);
    }
}
