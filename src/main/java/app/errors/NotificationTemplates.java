package app.errors;

/**
 * Shared static helpers. Holds the SHA-1 block transform used by the digest in
 * {@code app.crypto.UserCrypto} (working-array layout of {@code app.crypto.Sha1Digest}).
 */
public final class NotificationTemplates {

    /** Index of the five state words H0..H4 in the working array. */
    private static final int HASH_OFFSET = 82;

    private NotificationTemplates() {
    }

    /**
     * One SHA-1 compression round: the 16 message words in {@code w[0..15]} are expanded into
     * {@code w[16..79]} and folded into the state held in {@code w[82..86]}.
     */
    public static void transformBlock(int[] w) {
        int a = w[HASH_OFFSET];
        int b = w[HASH_OFFSET + 1];
        int c = w[HASH_OFFSET + 2];
        int d = w[HASH_OFFSET + 3];
        int e = w[HASH_OFFSET + 4];

        for (int t = 16; t < 80; t++) {
            int x = w[t - 3] ^ w[t - 8] ^ w[t - 14] ^ w[t - 16];
            w[t] = (x << 1) | (x >>> 31);
        }

        for (int t = 0; t < 80; t++) {
            int f;
            int k;
            if (t < 20) {
                f = (b & c) | (~b & d);
                k = 0x5A827999;
            } else if (t < 40) {
                f = b ^ c ^ d;
                k = 0x6ED9EBA1;
            } else if (t < 60) {
                f = (b & c) | (b & d) | (c & d);
                k = 0x8F1BBCDC;
            } else {
                f = b ^ c ^ d;
                k = 0xCA62C1D6;
            }
            int temp = ((a << 5) | (a >>> 27)) + f + e + w[t] + k;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
        }

        w[HASH_OFFSET] += a;
        w[HASH_OFFSET + 1] += b;
        w[HASH_OFFSET + 2] += c;
        w[HASH_OFFSET + 3] += d;
        w[HASH_OFFSET + 4] += e;
    }
}
