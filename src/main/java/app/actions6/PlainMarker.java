/*
 * Declares no members, so implementing it adds only the type itself.
 */
package app.actions6;

public interface PlainMarker {
}
