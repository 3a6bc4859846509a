/*
 * Device models: UNKNOWN as the fallback, plus two named models.
 */
package app.ble;

public enum DeviceModel {
    UNKNOWN,
    TCU1,
    TCX;

}
