/*
 * Three status colors, in ordinal order: green, orange, red.
 */
package search2;

public enum StatusColor {
  GREEN,
  ORANGE,
  RED;

  private StatusColor() {
  }
}
