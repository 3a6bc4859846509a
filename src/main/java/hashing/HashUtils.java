package hashing;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers for value classes' hashCode (one field folded into the running hash: add the
 * field's hash, multiply by the factor, usually 31) and for short texts built around a value.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /** (hash + hash of value) * factor. */
    public static int hashFloat(int hash, float value, int factor) {
        return v1.HashUtils.combine(hash, value, factor);
    }

    /** (hash + value) * factor; an int is its own hash. */
    public static int hashInt(int value, int hash, int factor) {
        return v1.HashUtils.combine(value, hash, factor);
    }

    /** (hash + hash of value) * factor. */
    public static int hashBoolean(int hash, int factor, boolean value) {
        return v1.HashUtils.combine(hash, factor, value);
    }

    /** (hash + hash of value) * factor; a null value counts as 0. */
    public static int hashString(int hash, int factor, String value) {
        return ((value == null ? 0 : value.hashCode()) + hash) * factor;
    }

    /** prefix, value, suffix. */
    public static String buildName(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** prefix, value, suffix ("©" + year + " Name"). */
    public static String buildCopyright(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** Appends first, second and third to builder. */
    public static void appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first).append(second).append(third);
    }

    /** SHA-1 digest of the UTF-8 bytes of text, as 40 lower-case hex digits. */
    public static String sha1Hex(String text) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
