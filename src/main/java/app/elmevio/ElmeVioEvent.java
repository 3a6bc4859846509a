package app.elmevio;

/**
 * Common base for the editor events declared here, exposing them as app.ui4.ElmeVioEvent.
 */
public abstract class ElmeVioEvent implements app.ui4.ElmeVioEvent {
}
