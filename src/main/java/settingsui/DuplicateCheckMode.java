package settingsui;

/**
 * How imported points are checked for duplicates: not at all, within the target folder only, or
 * in the whole database. Stored by ordinal in the settings, so the order must not change.
 */
public enum DuplicateCheckMode {
    DISABLED,
    SINGLE_FOLDER,
    WHOLE_DB
}
