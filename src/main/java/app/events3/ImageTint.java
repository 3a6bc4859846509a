/*
 * Empty abstract type with no members; only subclasses can be instantiated.
 */
package app.events3;

public abstract class ImageTint {
}
