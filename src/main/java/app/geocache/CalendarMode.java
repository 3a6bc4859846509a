package app.geocache;

/**
 * Only these two modes exist; IMPORT has ordinal 0 and EDIT has ordinal 1.
 */
public enum  CalendarMode {
    IMPORT, EDIT
}
