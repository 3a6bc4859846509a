/*
 * Three render options: simple, complex or disabled.
 */
package app.map.ui;

public enum RenderMode {
	SIMPLE,
	COMPLEX,
	DISABLED
}
