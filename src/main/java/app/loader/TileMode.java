/*
 * Mode handed to each map renderer subclass along with its map and scale.
 */
package app.loader;

public enum TileMode {
   PRIMARY,
   UNITED;
}
