/*
 * Kinds of backup that a handler lists through getTypes.
 */
package app.backup5;

public enum BackupType {
    USER,
    MIGRATE
}
