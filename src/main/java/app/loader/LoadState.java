/*
 * Plain enum of states a load can report, ordinals following declaration order.
 */
package app.loader;

public enum LoadState {
   EMPTY,
   WORKING,
   VALID,
   FAILED;
}
