/*
 * Declares no members; it only gives Sequence's contract a second type name.
 */
package app.request.api;

public interface RequestHandler extends Sequence {
}
