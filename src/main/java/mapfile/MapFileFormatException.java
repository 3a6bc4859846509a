package mapfile;

/**
 * Thrown when parsing has failed due to an invalid mapfile format or content.
 */
public final class MapFileFormatException extends IllegalArgumentException {

    /**
     * Constructs a new MapFileFormatException with the given detail message.
     *
     * @param message the detail message.
     */
    public MapFileFormatException(String message) {
        // Extends IllegalArgumentException, so handlers for that type also catch format errors.
        super(message);
    }
}
