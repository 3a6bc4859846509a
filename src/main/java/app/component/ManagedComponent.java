/*
 * Subtype of ComponentProvider that declares no members of its own.
 */
package app.component;

public interface ManagedComponent extends ComponentProvider {
}
