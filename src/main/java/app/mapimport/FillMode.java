package app.mapimport;

/**
 * How an import treats an existing value: keep, fill only if absent, or overwrite.
 */
public enum FillMode {

    NO_CHANGE, // (dont change it)
    WHEN_NOT_EXISTS, // (fill it only when it doesn't exists yet)
    FORCE_FILL // (always overwrite it)
}
