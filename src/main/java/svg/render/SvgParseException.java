/*
 * Checked exception that carries only a message string, so callers must declare or catch it.
 */
package svg.render;

public final class SvgParseException extends Exception {
   public SvgParseException(String message) {
      super(message);
   }
}
