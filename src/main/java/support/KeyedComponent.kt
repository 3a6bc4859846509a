package support

/**
 * Supertype of app.compass.calibration.DeviceUtils; it declares no members of its own.
 */
interface KeyedComponent
