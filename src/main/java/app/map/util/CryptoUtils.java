package app.map.util;

/**
 * Encryption of the credentials that map providers store with their capabilities files (a WMS
 * provider's user name and password): the same cipher as the WMTS provider's credentials,
 * {@link LocusUtils#encryptStr2} and its reverse {@link LocusUtils#getString}.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /**
     * The plain text of {@code value} encrypted by {@link #encryptString}; null when it can't be
     * decrypted with {@code key}.
     */
    public static String decryptString(String value, byte[] key) {
        return LocusUtils.getString(value, key);
    }

    /**
     * {@code value} encrypted with {@code key}, as text that can be stored; null when it can't be
     * encrypted.
     */
    public static String encryptString(String value, byte[] key) {
        return LocusUtils.encryptStr2(value, key);
    }
}
