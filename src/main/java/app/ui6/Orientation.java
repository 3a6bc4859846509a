/*
 * Three orientation choices: horizontal, vertical or automatic. They carry no data.
 */
package app.ui6;

public enum Orientation {
   HORIZONTAL,
   VERTICAL,
   AUTOMATIC;

   Orientation() {
   }
}
