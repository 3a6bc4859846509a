package antdevices

// The ANT+ bike speed sensor connection that AntSensorPage's speed variant asks the plugin for
// (MultiActionListener case 28 receives it with the access result).
typealias AntCadenceDevice = com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc
