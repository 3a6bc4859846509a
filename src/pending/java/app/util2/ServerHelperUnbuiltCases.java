package app.util2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.account2.UserManager2;
import app.callback.IntCallback;
import app.connectivity.StringUtils;
import app.context.ResourceUtils;
import app.core.ValueSource;
import app.crypto.CryptoErrors;
import app.dashboard.DashboardItemState;
import app.data.ValueList;
import app.dispatch19.CallbackDispatcher;
import app.dispatch20.PathUtils;
import com.google.crypto.tink.config.internal.TinkFipsUtil;
import app.host.HostCallDispatcher;
import app.util5.ConvertUtils;
import app.locus.SessionState;
import app.map.codec.MapCodecController;
import app.network.NetworkSnapshots;
import app.notice.ErrorInfo;
import app.notify2.SqliteHelper;
import app.sound.SoundPlayer;
import app.toast.MessageType;
import app.toast.Toaster;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.ui.pages.LibraryLogger;
import app.ui.pages.LibraryVersionLog;
import app.ui.pages.LibraryVersionRegistry;
import app.ui4.SliderListener;
import app.util11.MultiRoleHelper;
import app.util3.CallableType;
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.IVersions;
import callback.ResultCallback;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.api.v1.client.ClientItemRequest;
import com.dradenia.locus.api.v1.client.ClientLicenseLibCheck;
import com.dradenia.locus.api.v1.server.DataContainer;
import com.dradenia.locus.api.v1.server.SharedData;
import com.dradenia.locus.api.v1.server.data.StoreDownloadMetadata;
import com.dradenia.locus.api.v1.server.data.StoreLocusUser;
import com.dradenia.locus.api.v1.server.data.StoreVoucherDetail;
import com.google.android.gms.internal.ads.oe_2;
import com.google.android.gms.internal.ads.xr1;
import com.google.android.gms.internal.ads.yr1;
import com.google.android.gms.internal.firebase_auth_api.a5_2;
import com.google.android.gms.internal.firebase_auth_api.b3_2;
import com.google.android.gms.internal.firebase_auth_api.d4_2;
import com.google.android.gms.internal.firebase_auth_api.d7_2;
import com.google.android.gms.internal.firebase_auth_api.y6_2;
import com.google.android.material.slider.Slider;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

import weltatra.android.locus.R;

import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec;
import androidx.compose.animation.core.AnimationVector;

/**
 * The cases of the first-commit ServerHelper (app.util2) that no site in the program builds:
 * the Play ads/dynamite version callbacks (xr1/yr1), Tink's AES-GCM and HPKE helpers (d4_2, zzc,
 * e, f), firebase-auth's library version lookup, Jackson's feature set, Play core's split-install
 * session state, a Compose duration-based animation spec and a value-list lookup. They name classes
 * that are declared nowhere in this code. Moved here unchanged (the constructors keep the
 * first-commit name); this file stays out of the build.
 */
final class ServerHelperUnbuiltCases implements IVersions, VectorizedDurationBasedAnimationSpec {

    /**
     * Set once by each constructor. zza() and zza(Object) branch on it, so a new constructor needs
     * a distinct mode.
     */
    public final int mode;
    public int value;

    public ServerHelper(xr1 xr, int value) { this.mode = 8; this.value = value; }
    public ServerHelper(xr1 xr, int value, long timestamp) { this.mode = 7; this.value = value; }
    public ServerHelper(xr1 xr, int value, oe_2 first, oe_2 second) { this.mode = 9; this.value = value; }
    public ServerHelper(ServerHelper other) { this.mode = 5; this.value = other.value; }

    /**
     * Only a 12-byte IV, a 16-byte tag and variant b3_2.S0 are accepted. If CryptoErrors.fail
     * returns, `throw null` raises a NullPointerException, so no instance is ever built from bad
     * parameters.
     */
    public ServerHelper(d4_2 parameters) {
        this.mode = 12;
        if (parameters.b != 12) {
            CryptoErrors.fail("invalid IV size");
            throw null;
        }
        if (parameters.c != 16) {
            CryptoErrors.fail("invalid tag size");
            throw null;
        }
        if (parameters.d != b3_2.S0) {
            CryptoErrors.fail("invalid variant");
            throw null;
        }
        this.value = parameters.a;
    }

    public ServerHelper(int value, ValueSource source) {
        this.mode = 13;
        source.getClass();
        this.value = value;
    }

    /**
     * Only 16 or 32 is stored, and zzc depends on exactly these two values. rethrow lets the
     * checked InvalidAlgorithmParameterException escape a constructor that declares none.
     */
    public ServerHelper(int keyLength) {
        this.mode = 11;
        try {
            if (keyLength != 16 && keyLength != 32) {
                throw new InvalidAlgorithmParameterException(
                        SqliteHelper.concatWithInt("Unsupported key length: ", keyLength));
            } else {
                this.value = keyLength;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Encodes a version as one comparable int. For example, "1.2.3" gives 1*1000000 + 2*1000 + 3 =
     * 1002003. Ordering holds only while minor and patch stay below 1000.
     */
    public ServerHelper(String version) {
        this.mode = 10;
        int parsedVersion;
        try {
            List<String> components = d7_2.h().j(version);
            boolean nonSingleDotOnly = components.size() == 1;
            // A single component means the whole string is parsed as the number, so "7" gives 7.
            if (nonSingleDotOnly) {
                parsedVersion = Integer.parseInt(version);
            } else if (components.size() >= 3) {
                // Numeric version parsing of the form major.minor.patch.
                parsedVersion = Integer.parseInt(components.get(0)) * 1000000
                        + Integer.parseInt(components.get(1)) * 1000
                        + Integer.parseInt(components.get(2));
            } else {
                // Two components yield -1. Components after the third are ignored.
                parsedVersion = -1;
            }
        } catch (IllegalArgumentException e) {
            // If the version string is invalid, use the default version code.
            if (Log.isLoggable("LibraryVersionContainer", 3)) {
                String.format("Version code parsing failed for: %s with exception %s.", version, e);
            }
            // NumberFormatException extends IllegalArgumentException, so a non-numeric component
            // also ends here as -1.
            parsedVersion = -1;
        }
        this.value = parsedVersion;
    }

    /**
     * The size check runs before any mask is read. An empty array gives value 0, and items[0] is
     * only read when there are more than 31 entries.
     */
    public static ServerHelper ofFeatures(DashboardItemState[] items) {
        if (items.length <= 31) {
            int value = 0;
            for (DashboardItemState feature : items) {
                if (feature.isEnabledByDefault()) {
                    value |= feature.getMask();
                }
            }
            return new ServerHelper(value, 14);
        } else {
            HostCallDispatcher.throwFormatted(
                    "Can not use type `%s` with JacksonFeatureSet: too many entries (%d > 31)",
                    new Object[]{items[0].getClass().getName(), items.length});
            // Reached only if throwFormatted returns normally.
            return null;
        }
    }

    public static ServerHelper loadVersion() {
        String libraryName = "firebase-auth";
        LibraryVersionRegistry libraryVersionComponent = LibraryVersionRegistry.instance;
        libraryVersionComponent.getClass();
        LibraryVersionLog versionLog = LibraryVersionRegistry.log;
        LibraryLogger.requireNotEmpty(libraryName,
                "Please provide a valid libraryName");
        String version;
        ConcurrentHashMap concurrentHashMap = libraryVersionComponent.versions;
        // Each library name is read from its properties file only once. Failures are cached too,
        // as "UNKNOWN".
        if (concurrentHashMap.containsKey(libraryName)) {
            version = (String) concurrentHashMap.get(libraryName);
        } else {
            Properties properties = new Properties();
            version = null;
            InputStream stream = null;
            try {
                stream =
                        LibraryVersionRegistry.class.getResourceAsStream("/" + libraryName + ".properties");
                if (stream != null) {
                    properties.load(stream);
                    version = properties.getProperty("version", null);
                    String message =
                            libraryName +
                                    " version is " +
                                    version;
                    versionLog.getClass();
                    if (Log.isLoggable("LibraryVersion", 2)) {
                        String prefix = versionLog.prefix;
                        if (prefix != null) {
                            prefix.concat(message);
                        }
                    }
                } else {
                    String message =
                            "Failed to get app version for libraryName: " + libraryName;
                    versionLog.getClass();
                    if (Log.isLoggable("LibraryVersion", 5)) {
                        String prefix = versionLog.prefix;
                        Log.w("LibraryVersion", prefix != null ? prefix.concat(message) : message);
                    }
                }
            } catch (IOException e) {
                String message =
                        "Failed to get app version for libraryName: " + libraryName;
                versionLog.getClass();
                if (Log.isLoggable("LibraryVersion", 6)) {
                    String prefix = versionLog.prefix;
                    Log.e("LibraryVersion", prefix != null ? prefix.concat(message) : message, e);
                }
            } finally {
                if (stream != null) {
                    // Runs on every path, including after an IOException.
                    ConvertUtils.INSTANCE.closeQuietly(stream);
                }
            }
            if (version == null) {
                versionLog.getClass();
                if (Log.isLoggable("LibraryVersion", 3)) {
                    String prefix = versionLog.prefix;
                    if (prefix != null) {
                        prefix.concat(".properties file is dropped during release process. Failure to read app version is expected during Google internal testing where locally-built libraries are used");
                    }
                }
                // A missing file, a missing key and a read error all end here.
                version = "UNKNOWN";
            }
            concurrentHashMap.put(libraryName, version);
        }

        // Empty or "UNKNOWN" versions are passed on as "-1".
        return new ServerHelper(TextUtils.isEmpty(version) || version.equals("UNKNOWN") ? "-1" : version);
    }

    /**
     * The cast to T is erased, so the original Throwable is rethrown unchanged without being
     * declared. The return type lets callers write `throw rethrow(x)`.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public SessionState applyDefaults(SessionState state) {
        // Null input yields null.
        if (state == null) {
            return null;
        }

        int i = state.sessionId;
        long j = state.bytesDownloaded;
        long j2 = state.totalBytesToDownload;
        List list = state.moduleNames;
        // Lists are copied so the result shares none with the input. Null lists become empty.
        ArrayList arrayList = list != null ? new ArrayList<>(list) : new ArrayList<>();
        List list2 = state.languages;

        // Status is forced to 6, and the third field takes this instance's value.
        return SessionState.create(i, 6, value, j, j2, arrayList,
                list2 != null ? new ArrayList<>(list2) : new ArrayList<>());
    }

    @Override
    public int zzb(Context context, String s, boolean z) {
        return 0;
    }


    @Override
    public int getDurationMillis() {
        return 0;
    }

    public final byte[] e(int offset, byte[] key, byte[] ciphertext)
            throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        // The key length must equal value. The input is: bytes before offset skipped, a 12-byte
        // IV, then ciphertext with its 16-byte tag.
        if (ciphertext.length < offset) {
            CryptoErrors.fail("ciphertext too short");
            return null;
        }
        if (key.length != this.value) {
            CryptoErrors.fail("invalid key size");
            return null;
        }
        SecretKeySpec keySpec = a5_2.c(key);
        // 28 = 12-byte IV + 16-byte tag. For example, with offset 5 at least 33 bytes are needed.
        if ((ciphertext.length < offset + 28)) {
            CryptoErrors.fail("ciphertext too short");
            return null;
        } else {
            AlgorithmParameterSpec params = a5_2.a(offset, 12, ciphertext);
            Cipher cipher = a5_2.b();
            // 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, keySpec, params);
            byte[] output;
            // Decrypts from just after the IV to the end. With offset 5 that is byte 17 onward.
            output = cipher.doFinal(ciphertext, (offset + 12), (ciphertext.length - offset - 12));
            return output;
        }
    }

    public final byte[] f(byte[] dek, byte[] iv, byte[] ciphertext, int prefixLen, byte[] aad)
            throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        // A key length mismatch throws directly, unlike the other checks, which go through
        // CryptoErrors.fail.
        if (dek.length != this.value) {
            throw new InvalidAlgorithmParameterException(
                    SqliteHelper.concatWithInt("Unexpected key length: ", dek.length));
        } else if (!TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_REQUIRES_BORINGCRYPTO.isCompatible()) {
            CryptoErrors.fail("Can not use AES-GCM in FIPS-mode, as BoringCrypto module is not " +
                    "available.");
            return null;
        } else {
            SecretKeySpec keySpec = a5_2.c(dek);
            if (iv.length != 12) {
                CryptoErrors.fail("iv is wrong size");
                return null;
            } else if (ciphertext.length < prefixLen + 16) {
                CryptoErrors.fail("ciphertext too short");
                return null;
            } else {
                AlgorithmParameterSpec params = a5_2.a(0, iv.length, iv);
                Cipher cipher = a5_2.b();
                cipher.init(2, keySpec, params);
                // AAD must be supplied before doFinal. An empty array adds none.
                if (aad.length != 0) {
                    cipher.updateAAD(aad);
                }
                byte[] output;
                output = cipher.doFinal(ciphertext, prefixLen, (ciphertext.length - prefixLen));
                return output;
            }
        }
    }

    @Override
    public final int zza(Context context, String requestedModule) {
        // Ignores the module and returns value.
        return this.value;
    }

    @Override
    public AnimationVector getVelocityFromNanos(long l, AnimationVector primary, AnimationVector secondary, AnimationVector n2) {
        return n2;
    }

    @Override
    public final int getDelayMillis() {
        return value;
    }

    public final Object getMapValue(Object mapSyncInfo, CallableType loadType) {
        ValueList valueList = (ValueList) mapSyncInfo;
        loadType.getClass();
        // value is the index into items.
        return valueList.items.get(value);
    }

    @Override
    public final AnimationVector getValueFromNanos(long time, AnimationVector n1, AnimationVector n2, AnimationVector n3) {
        // The long multiply keeps large values from overflowing int. For example, value 5 gives a
        // threshold of 5,000,000. Times below it pick n1, and all others pick n2.
        return time < value * 1000000L ? n1 : n2;
    }

    public final byte[] zzc() {
        int i = this.value;
        // Maps the two key lengths the mode-11 constructor accepts. Any other value fails.
        if (i == 16) {
            return y6_2.i;
        } else if (i == 32) {
            return y6_2.j;
        } else {
            CryptoErrors.fail("Could not determine HPKE AEAD ID");
            return null;
        }
    }

    public final int zza() {
        // Only mode 1 translates value through the table, and values not listed give 0. Every
        // other mode returns value unchanged.
        switch (this.mode) {
            case 11:
                return this.value;
            case 1:
                switch (this.value) {
                    case 2:
                        return 10;
                    case 5:
                        return 11;
                    case 22:
                        return 1073741824;
                    case 23:
                        return 15;
                    case 29:
                        return 12;
                    case 42:
                        return 16;
                    default:
                        return 0;
                }
            default:
                return this.value;
        }
    }

    public void zza(Object callback) {
        // The callback must match the mode: an IntCallback for mode 3, and yr1 for every other
        // mode. A mismatch throws ClassCastException.
        switch (this.mode) {
            case 3:
                ((IntCallback) callback).onValue(value);
                return;
            case 7:
                ((yr1) callback).e(value);
                return;
            case 8:
                ((yr1) callback).a(value);
                return;
            default:
                ((yr1) callback).d(value);
                return;
        }
    }

}
