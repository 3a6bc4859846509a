package app.cadence

/**
 * The BLE sensor session whose battery value ActionFunction case 6 wraps: the session that builds
 * it is [app.bluetooth2.GattSessionBase] itself (its batteryState).
 */
typealias CadenceSensorSession = app.bluetooth2.GattSessionBase
