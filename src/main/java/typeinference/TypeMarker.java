/*
 * Empty standalone marker; TypeSystemContext returns it from getParameter and reads its variance.
 */
package typeinference;

public interface TypeMarker {
}
