package app.dispatch20

import ant.sensors.CadenceSensorHolder
import app.zalreto.BikePowerService

// BikePowerService's event listeners under the names MultiActionListener (case 27) sets them by.

/** Receives event 201 (instantaneous power). */
internal var BikePowerService.powerHolder: CadenceSensorHolder?
  get() = powerListener
  set(value) {
    powerListener = value
  }

/** Receives event 203 (instantaneous cadence). */
internal var BikePowerService.cadenceHolder: CadenceSensorHolder?
  get() = cadenceListener
  set(value) {
    cadenceListener = value
  }

/**
 * Receives event 102 (the common battery page): the device's battery receiver, kept by the
 * device's common base (the ANT+ SDK's AntPlusCommonPcc), once BikePowerService extends it.
 */
internal var BikePowerService.stateHolder: com.dsi.ant.plugins.antplus.pcc.AntPlusCommonPcc.IBatteryStatusReceiver?
  get() = batteryStatusReceiver
  set(value) {
    subscribeBatteryStatusEvent(value)
  }
