/*
 * Camera rotation modes: any value but DISABLED makes getRotation apply rotation.
 */
package app.map.camera;

public enum RotationMode {
    DISABLED,
    AUTO,
    MANUAL,
}
