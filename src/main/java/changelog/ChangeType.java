/*
 * Change categories; ChangelogItem picks one from a text prefix, falling back to UNDEFINED.
 */
package changelog;

public enum ChangeType {
    ADDED,
    FIXED,
    CHANGED,
    INFORMATION,
    REMOVED,
    TITLE,
    UNDEFINED
}
