/*
 * Declares an abstract AppHelpers subclass adding no members of its own.
 */
package app.locus.core;

public abstract class AbstractArrayList extends AppHelpers {
}
