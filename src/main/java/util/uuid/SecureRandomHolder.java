/*
 * Shares one SecureRandom instance, created when the class first initializes.
 */
package util.uuid;

import java.security.SecureRandom;

public abstract class SecureRandomHolder {

    public static final SecureRandom RANDOM = new SecureRandom();
}
