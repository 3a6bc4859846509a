/*
 * Immutable options holding only an update type. The static builder() sets both required-property
 * bits, so the resulting build() always passes its check. equals compares just appUpdateType.
 */
package app.listeners2;

public final class AppUpdateOptions {
    public final int appUpdateType;

    public AppUpdateOptions(int appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    public static AppUpdateOptionsBuilder builder(int appUpdateType) {
        AppUpdateOptionsBuilder builder = new AppUpdateOptionsBuilder();
        builder.appUpdateType = appUpdateType;
        byte bits = builder.initBits;
        bits = (byte) (bits | 1);
        bits = (byte) (bits | 2);
        builder.initBits = bits;
        return builder;
    }

    @Override
    public final boolean equals(Object x) {
        if (x == this) {
            return true;
        }
        if (x instanceof AppUpdateOptions) {
            AppUpdateOptions that = (AppUpdateOptions) x;
            return this.appUpdateType == that.appUpdateType;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h = 1;
        // The hash multiplies by 1000003 around each field and XORs 1237, which is
        // Boolean.hashCode(false). This matches the fixed allowAssetPackDeletion=false shown by
        // toString.
        h *= 1000003;
        h ^= this.appUpdateType;
        h *= 1000003;
        h ^= 1237;
        return h;
    }

    @Override
    public final String toString() {
        return "AppUpdateOptions{"
                + "appUpdateType=" + appUpdateType + ", "
                + "allowAssetPackDeletion=false"
                + "}";
    }
}
