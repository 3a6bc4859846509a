/*
 * Three severity levels; declaration order fixes the ordinals, WARNING 0 to HIDDEN 2.
 */
package app.diagnostics;

public enum Severity2 {
    WARNING,
    ERROR,
    HIDDEN, ;
}
