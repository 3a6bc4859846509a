/*
 * Enum of two rendering styles, TERRAIN and PLASTIC, with no extra data.
 */
package app.overlay;

public enum RenderMode {
   TERRAIN,
   PLASTIC;

   RenderMode() {
   }
}
