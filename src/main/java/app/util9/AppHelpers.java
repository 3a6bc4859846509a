package app.util9;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import globals.GlobalContext;

import kotlin.collections.Grouping;
import kotlin.collections.GroupingKt;

/**
 * Packing helpers of compiled Compose code.
 */
public final class AppHelpers {

    private AppHelpers() {
    }

    /** Two ints in one long, first in the high 32 bits (the layout of IntOffset / IntSize). */
    public static long packIntPair(int first, int second) {
        return ((long) first << 32) | (second & 0xFFFFFFFFL);
    }

    /** How many elements of the grouping's source fall under each key, in first-seen key order. */
    public static <T, K> Map<K, Integer> countOccurrences(Grouping<T, K> grouping) {
        return GroupingKt.eachCount(grouping);
    }

    /**
     * The first certificate the app's own package is signed with, or null when the package
     * manager gives none. Its hashCode is the signature hash of the ClientApplication data sent
     * to the servers (StoreServerUtils, ServerRequests, ClientInfoInterceptor), which send 0
     * for null.
     */
    @SuppressWarnings("deprecation")
    public static Signature getAppSignature() {
        Context context = GlobalContext.INSTANCE.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            return signatures != null && signatures.length > 0 ? signatures[0] : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The CRC-32 of the classes.dex entry of the app's installed APK, as the zip directory
     * stores it (the crc of the ClientApplication data). 0, the value ClientApplication resets
     * to, when the APK cannot be read or has no such entry.
     */
    public static long getDexCrc() {
        Context context = GlobalContext.INSTANCE.getContext();
        try (ZipFile apk = new ZipFile(context.getPackageCodePath())) {
            ZipEntry dex = apk.getEntry("classes.dex");
            return dex != null && dex.getCrc() != -1 ? dex.getCrc() : 0L;
        } catch (Exception e) {
            return 0L;
        }
    }
}
