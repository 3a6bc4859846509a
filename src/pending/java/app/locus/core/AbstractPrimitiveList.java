/*
 * Declares an abstract AbstractArrayList subclass adding no members of its own.
 */
package app.locus.core;

public abstract class AbstractPrimitiveList extends AbstractArrayList {
}
