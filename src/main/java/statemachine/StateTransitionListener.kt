package statemachine

// The ANT+ plugin SDK's access-result receiver (stubs/: com.dsi.ant); it takes any device connection.
typealias StateTransitionListener = com.dsi.ant.plugins.AntPluginPcc.IPluginAccessResultReceiver<com.dsi.ant.plugins.AntPluginPcc>
