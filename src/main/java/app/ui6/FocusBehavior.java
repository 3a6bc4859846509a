/*
 * Three focus options: none, select all on focus, or focus automatically.
 */
package app.ui6;

public enum FocusBehavior {
   NONE,
   SELECT_ALL_ON_FOCUS,
   AUTO_FOCUS;
}
