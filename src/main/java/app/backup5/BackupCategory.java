package app.backup5;

/**
 * Group a backup item belongs to; the backup screen offers the items group by group.
 */
public enum BackupCategory {
    /** The main data: points, tracks and their databases. */
    MAIN_DATA,
    /** Application settings. */
    SETTINGS,
    /** Maps and map-related data (themes, personal and custom online maps). */
    MAPS,
    /** Everything else: the default group of a backup handler that names none. */
    VARIOUS
}
