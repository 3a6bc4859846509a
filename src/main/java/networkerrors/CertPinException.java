/*
 * Checked exception that holds just a message, with no extra fields or behaviour.
 */
package networkerrors;

public final class CertPinException extends Exception {
    public CertPinException(String message) {
        super(message);
    }
}
