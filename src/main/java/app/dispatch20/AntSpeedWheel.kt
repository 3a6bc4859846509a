package app.dispatch20

import ant.sensors.AntSensorBase
import app.sensor.SensorController
import com.dradenia.android.sensors.SensorInfo

// The names MultiActionListener case 28 reads the speed sensor's wheel circumference by:
// `page.timeSource.clock.now() / 1000.0` is the circumference in metres that the ANT+ speed
// receivers take (AntSensorBase.publish), from the sensor's setting in millimetres.

/** The controller of the page's sensor. */
internal val AntSensorBase.timeSource: SensorController
  get() = controller

/** The settings of the controller's sensor. */
internal val SensorController.clock: SensorInfo
  get() = sensor

/** The wheel circumference set for the sensor, in millimetres. */
internal fun SensorInfo.now(): Int = getCircumference()
