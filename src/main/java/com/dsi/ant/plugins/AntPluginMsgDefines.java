/*
 * An outer class holding an empty non-static inner class, which needs an outer instance.
 */
package com.dsi.ant.plugins;

public class AntPluginMsgDefines {

    public class DeviceStateCodes {

        public DeviceStateCodes() {
        }
    }
}
