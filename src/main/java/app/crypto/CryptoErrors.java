package app.crypto;

import java.security.GeneralSecurityException;

/**
 * Failures of the crypto primitives: invalid parameters, keys or ciphertexts are reported as a
 * {@link GeneralSecurityException}, the checked exception the primitives' callers handle.
 */
public final class CryptoErrors {

    private CryptoErrors() {
    }

    /**
     * Throws a {@link GeneralSecurityException} with the given message; it never returns (the
     * callers follow it with a throw or a return only for the compiler's sake). The exception is
     * thrown unchecked, as the calling methods do not declare it.
     */
    public static void fail(String message) {
        throw CryptoErrors.<RuntimeException>sneakyThrow(new GeneralSecurityException(message));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
