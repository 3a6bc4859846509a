package app.crypto;

public enum CipherMode {
    /**
     * Cipher block chaining
     */
    CBC,
    /**
     * Electronic code book
     */
    ECB,
    /**
     * Cipher feedback
     */
    CFB,
    /**
     * Output feedback
     */
    OFB,
    /**
     * Propagating cipher block chaining
     */
    PCBC,
}
