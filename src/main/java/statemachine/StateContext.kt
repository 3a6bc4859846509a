package statemachine

// The ANT+ plugin SDK's device connection (stubs/: com.dsi.ant).
typealias StateContext = com.dsi.ant.plugins.AntPluginPcc
