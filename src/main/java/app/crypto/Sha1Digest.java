/*
 * Holds the mutable state that UserCrypto.sha1 creates fresh for each call and then drives
 * directly through its public arrays and counters; the class itself only seeds that state.
 */
package app.crypto;

/**
 * Working state of the digest used to derive AES keys in {@link UserCrypto}.
 */
public final class Sha1Digest {
    public static final int[] maskTable = {Integer.MIN_VALUE, 8388608, 32768, 128};
    public static final int[] shiftTableA = {0, 40, 48, 56};
    public static final int[] shiftTableB = {0, 8, 16, 24};
    public static final int[] shiftTableC = {0, 24, 16, 8};
    public static final int[] clearMaskTable = {-1, 16777215, 65535, 255};
    /**
     * Words 0 to 15 hold the block being filled, word 81 holds the byte count within that block
     * modulo 64, and words 82 to 86 hold the five chaining words seeded below and read out as the
     * result.
     */
    public final int[] workWords = new int[87];
    public final int[] savedWords = new int[37];
    public final byte[] outBuffer = new byte[20];
    public int outOffset;
    public int phase;
    public long totalBytes;
    public long blockCounter;

    public Sha1Digest() {
        // 20 marks outBuffer as fully consumed, so the first output pass takes no bytes from it.
        this.outOffset = 20;
        this.workWords[82] = 1732584193;
        this.workWords[83] = -271733879;
        this.workWords[84] = -1732584194;
        this.workWords[85] = 271733878;
        this.workWords[86] = -1009589776;
    }
}
