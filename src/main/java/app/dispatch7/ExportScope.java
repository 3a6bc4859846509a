/*
 * Three export scopes, plain constants with no fields or behavior of their own.
 */
package app.dispatch7;

public enum ExportScope {
    ALL,
    ONLY_MAP,
    ONLY_DATA,
}
