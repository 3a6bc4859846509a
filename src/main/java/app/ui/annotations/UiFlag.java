/*
 * Member-less marker annotation; it has default CLASS retention, so reflection cannot see it.
 */
package app.ui.annotations;

public @interface UiFlag {
}
