package app.locus.util2;

/**
 * Holds the key that ItemSerializer.toXml uses to encrypt the storeItem field.
 */
public abstract class CipherKey {

    /**
     * Key used to encrypt store item data
     */
    public static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(kotlin.text.Charsets.UTF_8);

}
