/*
 * Empty abstract base whose subclasses inherit Cloneable, so Object.clone copies them instead of
 * throwing.
 */
package svg.render;

public abstract class CopyableNode implements Cloneable {

}
