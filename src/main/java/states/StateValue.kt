package states

// The ANT+ plugin SDK's device state (stubs/: com.dsi.ant); ordinal 0 is DEAD.
typealias StateValue = com.dsi.ant.plugins.antplus.pcc.defines.DeviceState
