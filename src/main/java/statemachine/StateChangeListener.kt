package statemachine

// The ANT+ plugin SDK's device-state receiver (stubs/: com.dsi.ant).
typealias StateChangeListener = com.dsi.ant.plugins.AntPluginPcc.IDeviceStateChangeReceiver
