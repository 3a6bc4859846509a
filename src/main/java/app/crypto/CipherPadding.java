package app.crypto;

public enum CipherPadding {
    /**
     * No padding
     */
    NoPadding,
    PKCS5Padding,
    PKCS7Padding,
    ISO10126d2Padding,
    X932Padding,
    ISO7816d4Padding,
    /**
     * Padding filled with zero bytes
     */
    ZeroBytePadding
}
