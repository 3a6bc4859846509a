package xmlescape;

/**
 * Contract for a per-character check; the character arrives as an int code, not a char.
 */
public interface CharValidator {

    /**
     * Returns <code>true</code> if the given character is valid.
     */
    boolean isValid(int c);
}
