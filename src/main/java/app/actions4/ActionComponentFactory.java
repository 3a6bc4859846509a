package app.actions4;

/**
 * Factory of the application's action components, as the application provides it
 * (BaseApplication.getComponentFactory). No caller uses any member of it yet.
 */
public interface ActionComponentFactory {
}
