/*
 * Declares one method that returns a generated component object, typed only as Object.
 */
package app.component;

public interface ComponentProvider {

    Object getGeneratedComponent();

}
