/*
 * Derives 16-byte AES keys from strings and encrypts or decrypts bytes with them.
 * getAesKeyForUser2 fits a value into 16 bytes, scrambles them and runs them through the local
 * sha1 routine. getLastLocusUserAesKey2 does this for the current profile's encrypt key and caches
 * the result in cachedAesKey. encryptForUser2 and decryptForUser2 pass data and key to LocusUtils
 * together with the shared userCipher. encryptToHex and decryptHexWithKey instead build a fresh
 * provider cipher from a password digest and carry the ciphertext as hex. The static synchronized
 * methods share the class lock, so calls to them run one at a time.
 */
package app.crypto;

import android.provider.Settings;

import app.account2.UserManager2;
import app.context.AppContextHolder;
import app.errors.NotificationTemplates;
import app.map.util.LocusUtils;
import app.runtime.AppBase;
import app.text2.StringUtils2;

import com.dradenia.android.library.store.domain.model.profile.UserProfileStore;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Simple crypto methods support.
 */
public abstract class UserCrypto {

    /**
     * Within this class it is set only by getLastLocusUserAesKey2, which returns it unchanged
     * while it holds a non-empty array; because it is public and static, setting it to null makes
     * the next call derive the key again.
     */
    public static byte[] cachedAesKey;

    /**
     * Built once when the class loads and shared by encryptForUser2 and decryptForUser2; it stays
     * null if creation throws.
     */
    public static final Cipher userCipher;
    static {
        Cipher cipher;
        try {
            // Asks LocusUtils for the PKCS5Padding variant; any exception is logged as a warning
            // and leaves the cipher null instead of failing class loading.
            cipher = LocusUtils.getCipherInstance2(CipherPadding.PKCS5Padding);
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            // Warnings are emitted only when the CORE category's minimum level priority is 5 or
            // lower, and a missing Logger.instance falls back to LoggerDefault.INSTANCE; the other
            // log calls here repeat this gate-and-fallback pattern with their own thresholds.
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.getTag(category, null), "userCipher init", e);
            }
            cipher = null;
        }
        userCipher = cipher;
    }

    /**
     * Runs the input through a new Sha1Digest and returns 16 of the 20 output bytes. Input bytes
     * are packed big-endian into 32-bit words, and each full 16-word block is handed to
     * NotificationTemplates.transformBlock. A closing block is then built and transformed, and the
     * words at 82 to 86 are written out. For the 16-byte key from getAesKeyForUser2, the four
     * words fill x[0] to x[3] and x[81] becomes 16. No block is transformed during packing, and
     * one closing pass yields the result.
     */
    public static byte[] sha1(final byte[] input) {

        // Only 16 bytes are kept, the length of an AES-128 key, although each output pass produces
        // 20.
        byte[] hash = new byte[16];

        Sha1Digest sha1 = new Sha1Digest();

        int[] x = sha1.workWords;
        if (sha1.phase == 2) {
            System.arraycopy(sha1.savedWords, 0, x, 82, 5);
        }

        sha1.phase = 1;

        // An empty array skips packing, which leaves the count and totalBytes at 0 for the closing
        // step.
        if (input.length != 0) {
            int len = input.length - 1;
            // count is the byte position within the current 64-byte block, n is the word it falls
            // in and i is the byte inside that word; for example, count 6 gives n = 1 and i = 2.
            int count = x[81];
            int n = count >> 2;
            int i = count & 3;

            // Advances the in-block count by input.length and wraps it to 0 to 63; for example, 60
            // plus 10 bytes stores 6.
            x[81] = count + len + 1 & 63;

            // The labeled block lets the partial-word path jump past whole-word and tail packing
            // once the input is used up.
            update:
            {
                int xOff = 0;
                if (i != 0) {
                    // complete the partially filled word first
                    while (xOff <= len && i < 4) {
                        // Byte i of a word lands at shift (3 - i) * 8, so position 0 is the most
                        // significant byte, and the OR keeps bytes already placed.
                        x[n] = ((input[xOff] & 255) << ((3 - i) << 3)) | x[n];

                        xOff++;
                        i++;
                    }

                    if (i == 4) {
                        n += 1;
                        // A sixteenth completed word fills the 64-byte block, which is transformed
                        // in place before packing restarts at word 0.
                        if (n == 16) {
                            NotificationTemplates.transformBlock(x);
                            n = 0;
                        }
                    }

                    if (xOff > len) {
                        break update;
                    }
                }

                // Counts the whole 4-byte words left; for example, 10 remaining bytes give 2 words
                // and a tail of 2.
                int j = ((len - xOff) + 1) >> 2;

                for (int k = 0; k < j; k++) {

                    x[n] = (input[xOff] & 255) << 24
                            | (input[xOff + 1] & 255) << 16
                            | (input[xOff + 2] & 255) << 8
                            | (input[xOff + 3] & 255);

                    xOff += 4;
                    n++;
                    if (n >= 16) {
                        NotificationTemplates.transformBlock(x);
                        n = 0;
                    }
                }

                // The 0 to 3 leftover bytes start a new word from its top byte down, and its low
                // bytes stay zero.
                int rest = (len - xOff) + 1;

                switch (rest) {
                    case 0:
                        break;
                    case 1:
                        x[n] = (input[xOff] & 255) << 24;
                        break;
                    case 2:
                        x[n] = ((input[xOff] & 255) << 24) | ((input[xOff + 1] & 255) << 16);
                        break;
                    case 3:
                        x[n] = ((input[xOff] & 255) << 24) | ((input[xOff + 1] & 255) << 16) | ((input[xOff + 2] & 255) << 8);
                        break;
                }
            }

            // totalBytes feeds the length value written into the closing block.
            sha1.totalBytes += (long) input.length;
        }

        synchronized (sha1) {
            int[] words = sha1.workWords;
            // fillPos is the first word after the data where the closing fields go: 0 when the
            // count is 0, otherwise (count + 7) / 4, so count 16 gives 5 and count 6 gives 3.
            int fillPos = words[81] == 0 ? 0 : (words[81] + 7) >> 2;
            if (sha1.phase == 0) {
                throw new IllegalStateException("No seed supplied!");
            }
            // Closing steps: keep a copy of the chaining words in savedWords 0 to 4, zero the
            // words from fillPos + 3 through 17, and place the length value.
            if (sha1.phase == 1) {
                System.arraycopy(words, 82, sha1.savedWords, 0, 5);
                for (int cnt = fillPos + 3; cnt < 18; cnt++) {
                    sha1.workWords[cnt] = 0;
                }
                // The length value is the input length in bits plus 64; 16 input bytes give 16 * 8
                // + 64 = 192.
                long bits = (sha1.totalBytes << 3) + 64L;
                // Counts below 48 leave room for the length in words 14 and 15 of the current
                // block. Otherwise it goes to savedWords 19 and 20, which become words 14 and 15
                // of the extra block later copied in from savedWords 5 onward.
                if (sha1.workWords[81] < 48) {
                    sha1.workWords[14] = (int) (bits >>> 32);
                    sha1.workWords[15] = (int) (bits & 0xffffffffL);
                } else {
                    sha1.savedWords[19] = (int) (bits >>> 32);
                    sha1.savedWords[20] = (int) (bits & 0xffffffffL);
                }
                sha1.outOffset = 20;
            }
            sha1.phase = 2;

            // Counts the bytes still unread in outBuffer; with outOffset just set to 20 this is 0,
            // so all 16 bytes come from the loop below.
            int taken = 20 - sha1.outOffset;
            if (taken >= 16) {
                taken = 16;
            }
            if (taken > 0) {
                System.arraycopy(sha1.outBuffer, sha1.outOffset, hash, 0, taken);
                sha1.outOffset += taken;
            } else {
                taken = 0;
            }
            if (taken < 16) {
                // c is the byte offset inside the last partial word. At offset 0 the counter is
                // written as two whole words followed by maskTable[0]. At other offsets the tables
                // give shift amounts and masks that spread the counter and marker across the word
                // boundary.
                int c = sha1.workWords[81] & 3;
                while (taken < 16) {
                    int[] w = sha1.workWords;
                    long counter = sha1.blockCounter;
                    if (c == 0) {
                        w[fillPos] = (int) (counter >>> 32);
                        w[fillPos + 1] = (int) (counter & 0xffffffffL);
                        w[fillPos + 2] = Sha1Digest.maskTable[0];
                    } else {
                        w[fillPos] = w[fillPos] | (int) (counter >>> Sha1Digest.shiftTableA[c] & Sha1Digest.clearMaskTable[c]);
                        w[fillPos + 1] = (int) (counter >>> Sha1Digest.shiftTableB[c] & 0xffffffffL);
                        w[fillPos + 2] = (int) (counter << Sha1Digest.shiftTableC[c] | Sha1Digest.maskTable[c]);
                    }
                    // Past 48 bytes the closing data spills beyond word 15, so words 16 and 17 are
                    // moved into savedWords 5 and 6. They start an extra block that is transformed
                    // after the first, and then the first block's words are put back.
                    if (w[81] > 48) {
                        sha1.savedWords[5] = w[16];
                        sha1.savedWords[6] = w[17];
                    }
                    NotificationTemplates.transformBlock(w);
                    if (sha1.workWords[81] > 48) {
                        System.arraycopy(sha1.workWords, 0, sha1.savedWords, 21, 16);
                        System.arraycopy(sha1.savedWords, 5, sha1.workWords, 0, 16);
                        NotificationTemplates.transformBlock(sha1.workWords);
                        System.arraycopy(sha1.savedWords, 21, sha1.workWords, 0, 16);
                    }
                    // blockCounter is written into each closing block, so a second pass would
                    // produce different bytes.
                    sha1.blockCounter += 1L;
                    int dst = 0;
                    // Writes the five chaining words most significant byte first, 20 bytes in all.
                    for (int src = 0; src < 5; src++) {
                        int v = sha1.workWords[src + 82];
                        sha1.outBuffer[dst] = (byte) (v >>> 24);
                        sha1.outBuffer[dst + 1] = (byte) (v >>> 16);
                        sha1.outBuffer[dst + 2] = (byte) (v >>> 8);
                        sha1.outBuffer[dst + 3] = (byte) v;
                        dst += 4;
                    }
                    sha1.outOffset = 0;
                    // Copies only what is still needed, which is 16 on the first pass, so with
                    // taken starting at 0 a single pass fills the hash.
                    int k = 16 - taken;
                    if (20 < k) {
                        k = 20;
                    }
                    if (k > 0) {
                        System.arraycopy(sha1.outBuffer, 0, hash, taken, k);
                        taken += k;
                        sha1.outOffset += k;
                    }
                }
            }
            return hash;
        }
    }

    /**
     * Decrypt user data using the given key.
     *
     * @param content  encoded data
     * @param password key to decode data
     * @return decoded data
     */
    public static final synchronized byte[] decryptForUser2(
            byte[] content, byte[] password) {
        // A null or empty key means no user key is available; the method returns null without
        // calling the cipher.
        if (password == null || 0 == password.length) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .warn(Logger.getTag(category, null), "decryptForUser(), AES key not ready", null);
            }

            return null;
        }
        // Uses the shared userCipher, which the class-level lock of this synchronized method keeps
        // from concurrent use by the other synchronized methods.
        byte[] result = LocusUtils.decrypt(userCipher, content, password, false);
        // A null or empty result is only logged, and the caller still receives it and must check
        // for both.
        if (result == null || 0 == result.length) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .warn(Logger.getTag(category, null), "decryptForUser(), unable to correctly decrypt data", null);
            }
        }

        return result;
    }

    /**
     * Encrypt user data using the given key.
     *
     * @param content  data to encode
     * @param password key to encode data
     * @return encoded data
     */
    public static final synchronized byte[] encryptForUser2(
            byte[] content, byte[] password) {
        // As in decryptForUser2, a missing or empty key returns null before the cipher is touched.
        if (password == null || 0 == password.length) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .warn(Logger.getTag(category, null), "encryptForUser(), AES key not ready", null);
            }

            return null;
        }

        // Uses the same shared userCipher as decryptForUser2, under the same class lock.
        byte[] result =
                LocusUtils.encrypt(userCipher,
                        content,
                        password);
        // A failed encryption is logged, but the null or empty result is still returned to the
        // caller.
        if (result == null || 0 == result.length) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .warn(Logger.getTag(category, null), "encryptForUser(), unable to correctly encrypt data", null);
            }
        }

        return result;
    }

    /**
     * Get a key for AES 128 derived from the user's value.
     *
     * @param username user's encrypt key to derive the key from
     * @return key byte array to encode data
     */
    public static final byte[] getAesKeyForUser2(String username) {
        // Null or empty input yields null, which the encrypt and decrypt methods treat as a key
        // that is not ready.
        if (username == null || username.length() == 0) {
            return null;
        }
        Charset charset = StandardCharsets.UTF_8;
        byte[] originalKey = username.getBytes(charset);
        // The UTF-8 bytes are truncated or zero-padded to exactly 16. Values whose encodings share
        // their first 16 bytes therefore give the same key, and a 3-byte value leaves 13 zeros.
        byte[] keyPadding = new byte[16];
        System.arraycopy(originalKey, 0, keyPadding,
                0, Math.min(originalKey.length, keyPadding.length));
        // Scramble bytes by swapping pairs and mixing them with fixed values.
        for (int i = 0; i < 4; i++) {
            // Each pass swaps two mirrored byte pairs and XORs both bytes of a pair with one
            // constant. Pass 0 does 0/14 with 0 and 1/15 with 147, pass 1 does 2/12 with 38 and
            // 3/13 with 185. Pass 2 does 4/10 with 76 and 5/11 with 223, and pass 3 does 6/8 with
            // 114 and 7/9 with 5. The eight pairs together touch each of the 16 bytes exactly
            // once.
            int first = i * 2;
            int second = 14 - first;
            byte tmp = keyPadding[first];
            keyPadding[first] = (byte) (keyPadding[second] ^ ((294 * i) & 0xFF));
            keyPadding[second] = (byte) (tmp ^ ((294 * i) & 0xFF));
            tmp = keyPadding[first + 1];
            keyPadding[first + 1] = (byte) (keyPadding[15 - first] ^ ((147 * (first + 1)) & 0xFF));
            keyPadding[15 - first] = (byte) (tmp ^ ((147 * (first + 1)) & 0xFF));
        }

        try {
            // The 16 scrambled bytes go through sha1, whose 16-byte output is the AES-128 key; any
            // exception there is logged and becomes null.
            return sha1(keyPadding);
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.getTag(category, null), "getAesKeyForUser()", e);
            }

            return null;
        }
    }

    /**
     * Get the Android ID of this device.
     */
    public static final String getAndroidId() {
        // get android id
        return Settings.Secure.getString(
                ((AppBase) AppContextHolder.getApp()).getContentResolver(),
                Settings.Secure.ANDROID_ID);

    }

    /**
     * Get real key for user by 'AesKeyForUser2' method and saves this key for
     * next usage
     *
     * @return this method will return key
     */
    public static synchronized byte[] getLastLocusUserAesKey2() {
        // check if internal value is ready
        if (cachedAesKey != null && cachedAesKey.length != 0) {
            // Returns the cached array itself, so a caller that modifies it also changes the
            // cached key.
            return cachedAesKey;
        }
        // load current user
        UserProfileStore lastUser = UserManager2.getProfileStore();
        // With no profile or an empty encrypt key the method returns null without caching, so a
        // later call reads the profile again.
        if (lastUser == null || lastUser.getEncryptKey().length() == 0) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 3) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .debug(Logger.getTag(category, null), "getLastLocusUserAesKey(), unable to obtain user & key", null);
            }

            return null;
        }
        // refresh internal value & return
        cachedAesKey = getAesKeyForUser2(lastUser.getEncryptKey());
        // The derived key is cached before it is returned; if derivation gave null, the cache
        // stays empty and the next call derives again.
        return cachedAesKey;
    }

    /**
     * Encrypt bytes with a key derived from the password and return them as hex.
     *
     * @param content  data to encode
     * @param password key to encode data
     * @return hex
     */
    public static String encryptToHex(
            String password, byte[] content) throws InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, NoSuchAlgorithmException, NoSuchPaddingException {
        Charset charset = StandardCharsets.UTF_8;

        // The password digest gives 16 bytes, an AES-128 key, and decryptHexWithKey derives it the
        // same way, so the two methods reverse each other for one password.
        byte[] rawKey = sha1(password.getBytes(charset));

        SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, "AES");

        // The bare AES name leaves mode and padding to the provider's default, and
        // decryptHexWithKey requests the same name.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] encrypted = cipher.doFinal(content);

        StringBuilder hexStringBuffer = new StringBuilder();
        // Writes two uppercase hex digits per byte, so byte -1 becomes FF and 10 becomes 0A, and
        // the string is twice the ciphertext length.
        for (byte b : encrypted) {
            hexStringBuffer.append(String.format("%02X", b));
        }

        String storedData = hexStringBuffer.toString();

        return storedData;

    }

    /**
     * Decrypt a hex to byte[]...
     *
     * @param content  encoded data
     * @param password key to decode data
     * @return byte[]
     */
    public static byte[] decryptHexWithKey(
            String password, String content) throws InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, NoSuchAlgorithmException, NoSuchPaddingException {
        Charset charset = StandardCharsets.UTF_8;

        byte[] rawKey = sha1(password.getBytes(charset));

        // Spaces are removed first, so grouped hex such as 0A 1B parses like 0A1B.
        content = StringUtils2.replaceString(content, " ", "", false);
        // Each byte takes two characters, and integer division drops an odd trailing character.
        byte[] encrypted = new byte[content.length() / 2];
        for (int i = 0; i < encrypted.length; i++) {
            // Parses each pair in base 16 and narrows it to a byte, so FF gives 255 and then -1; a
            // non-hex pair throws NumberFormatException, which the throws clause does not list.
            encrypted[i] = (byte) Integer.parseInt(content.substring(2 * i, 2 * i + 2), 16);

        }

        SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, "AES");

        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        // doFinal can throw BadPaddingException or IllegalBlockSizeException when the hex was not
        // produced by encryptToHex with the same password.
        byte[] decrypted = cipher.doFinal(encrypted);

        return decrypted;
    }

}
