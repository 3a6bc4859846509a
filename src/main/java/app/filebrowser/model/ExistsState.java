package app.filebrowser.model;

/**
 * Usable for reporting whether a file exists or not
 */
public enum ExistsState {
    NOT_EXISTS,
    /**
     * The file exists, and no difference was found.
     */
    EXISTS_NO_DIFF,
    EXISTS_SIZE_DIFF;
}
