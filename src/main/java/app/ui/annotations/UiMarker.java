/*
 * Empty marker annotation; without @Retention it is kept only in class files.
 */
package app.ui.annotations;

public @interface UiMarker {
}
