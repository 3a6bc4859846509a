package states

// The ANT+ plugin SDK's access-request result (stubs/: com.dsi.ant).
typealias StateEvent = com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult
