/*
 * Two values that ViewfinderSurfaceRequest stores in its implementationMode field.
 */
package app.camera5;

public enum ImplementationMode {
    EXTERNAL,

    EMBEDDED,
}
