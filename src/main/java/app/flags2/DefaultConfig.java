/*
 * Makes the shared JSON resource parser available as the default one.
 */
package app.flags2;


public abstract class DefaultConfig {

    public static final JsonResources.ResourceParser defaultValue = JsonResources.parser;
}
