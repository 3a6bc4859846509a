package app.dispatch20

import ant.sensors.CadenceSensorHolder
import app.zalreto.BikePowerService

// BikePowerService's event listeners under the names MultiActionListener (case 27) sets them by.

/** Receives event 201 (instantaneous power). */
internal var BikePowerService.powerHolder: androidx.car.app.notification.a_2?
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
