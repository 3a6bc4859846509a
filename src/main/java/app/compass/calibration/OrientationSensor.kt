package app.compass.calibration

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface

import app.context.AppContextHolder
import app.context.DisplayUtils
import app.context.FormatUtils
import app.locus.background.PaidStorage
import app.location.initial.InitialLocationLogger
import app.smoothing.SampleWindow

import altitude.GnssSourceManager
import altitude.LocationListener2
import altitude.LocationTracker
import altitude.Priority
import altitude.UpdateMode

import com.dradenia.kmp.logger.LogCategory
import app.logging.LogCategories
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert

import kotlin.math.abs
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import locus.api.objects.extra.Location

/**
 * Manager responsible for orientation data processing.
 */
class OrientationSensor :
    LocationListener2,
    SensorEventListener {

    // scope for background processing
    private val job = SupervisorJob()
    /**
     * SupervisorJob keeps a failed child coroutine from cancelling the conversion loop or other
     * launches.
     */
    private val scope = CoroutineScope(Dispatchers.Default + job)

    // channel for sending rotation vectors to queue processing
    private val channel = Channel<FloatArray>(Channel.CONFLATED)

    // current active listeners
    @JvmField
    internal val listeners: MutableList<SensorListener>
            = mutableListOf()

    // current active sensor manager
    private var sensorManager: SensorManager? = null

    /**
     * Cached last reported sample.
     */
    var lastSample: OrientationData? = null
        private set

    // last calculated angles
    var azimuth: Float = 0f
        private set
    var pitch: Float = 0f
        private set
    var rawPitch: Float = 0f
        private set
    var roll: Float = 0f
        private set
    var rawRoll: Float = 0f
        private set

    // value vectors
    private lateinit var rotationMatrix: FloatArray
    private lateinit var filterAzimuth: SampleWindow
    private lateinit var filterPitch: SampleWindow
    private lateinit var filterRoll: SampleWindow

    private var magneticValues: FloatArray? = null
    private var magneticTime = 0L
    private var filteredMagnetic: FloatArray? = null

    private var accelValues: FloatArray? = null
    private var filteredAccel: FloatArray? = null

    // stored calibration of pitch and roll angles (offsets taken from the raw angles; set by the calibration dialog)
    @JvmField var calibPitch = PaidStorage.prim.getValue(0f, "KEY_F_CALIB_PITCH_VALUE")
    @JvmField var calibRoll = PaidStorage.prim.getValue(0f, "KEY_F_CALIB_ROLL_VALUE")

    private lateinit var angleFilter: SampleWindow
    private var lastAzimuth = 0f
    private lateinit var matR: FloatArray
    private lateinit var matI: FloatArray
    private lateinit var values: FloatArray

    private var pendingJob: Job? = null

    /**
     * Worker for sensor callbacks.
     */
    private val thread = HandlerThread("SensorsManager").apply {
        start()
    }
    private val handler = Handler(thread.looper)

    /**
     * Flow of orientation samples, active while collected.
     */
    val orientationFlow: Flow<OrientationData> = callbackFlow {
        val listener = object : SensorListener {
            override fun getRequirement(): SensorRequirement
                = SensorRequirement.REQUIRED_SENSOR

            override fun onOrientation(data: OrientationData) {
                // trySend doesn't suspend. A sample is dropped if the flow buffer is full.
                trySend(data)
            }
        }
        addListener(listener)
        // The listener stays registered only while the flow is collected and is removed when
        // collection stops.
        awaitClose { removeListener(listener) }
    }

    /**
     * Heading of the device [deg] from each orientation sample (the sample's selected heading:
     * sensor azimuth or GNSS bearing); the sensors run while it is collected.
     */
    val headingFlow: Flow<Float> = orientationFlow.map { it.heading }

    /**
     * Initialization call.
     */
    init {
        // Must run before the coroutine starts, because it assigns the lateinit arrays such as
        // rotationMatrix that the loop uses.
        reset()
        scope.launch {
            // convert received rotation vectors to angles
            for (vector in channel) {
                SensorManager.getRotationMatrixFromVector(rotationMatrix, vector)
                val angles = SensorManager.getOrientation(rotationMatrix, FloatArray(3))
                // 57.29577951308232 is 180 / π, converting radians to degrees. For example, 1.5708
                // rad becomes about 90.
                val azimuth = (angles[0] * 57.29577951308232).toFloat()
                val pitch = (angles[1] * 57.29577951308232).toFloat()
                val roll = (angles[2] * 57.29577951308232).toFloat()
                // Both sensor paths apply angles on the main thread, so updateAngles and the
                // published sample are only touched there.
                withContext(Dispatchers.Main) {
                    updateAngles(azimuth, pitch, roll)
                }
            }
        }
    }

    // SENSOR UPDATES

    override val priority: Priority
        get() = Priority.MEDIUM

    override val updateMode: UpdateMode
        get() = UpdateMode.FOREGROUND

    override fun onLocation(location: Location) {}

    /**
     * Register new instance of listener.
     *
     * @param listener listener to add
     */
    fun addListener(listener: SensorListener) {
        // check current state
        if (listeners.contains(listener)) {
            return
        }

        // get sensor requirements
        val sensorsOld = SensorRequirements(this)

        // add to listeners
        synchronized(lock) { listeners.add(listener) }

        // check if sensors changed
        val sensorsNew = SensorRequirements(this)
        // Sensors are registered again only when the requirements change. Otherwise only the
        // background update is refreshed.
        if (sensorsOld != sensorsNew) {
            registerSensors()
        } else {
            scheduleUpdate()
        }
    }

    /**
     * Register/unregister for orientation data based on current settings.
     */
    fun registerSensors() {
        // prepare requirements
        val sensors = SensorRequirements(this)

        // clean up old sensors if needed
        sensorManager?.also {
            // All sensors are unregistered first, so none stay registered twice after
            // re-registration.
            it.unregisterListener(this)
            sensorManager = null
        }

        // remove all previous listeners for background
        GnssSourceManager.removeListener(this)

        // cancel update request if exists
        pendingJob?.cancel()
        pendingJob = null

        // check if we need to subscribe to sensor manager
        if (listeners.isEmpty()) {
            // clean up sensor pooling
            reset()
            return
        }

        // set up new sensor manager
        val sm = sensorManager ?: DeviceUtils.getSensorManager().also {
            sensorManager = it
        }

        // check if is needed to init orientation data (Accel+Mag) or rotation sensor
        if (sensors.requireOrientation) {
            val rotationSensor = DeviceUtils.findRotationSensor()
            // The compatibility preference forces accelerometer plus magnetometer even when a
            // rotation sensor exists.
            if (rotationSensor != null && !(Prefs.sensorsOrientCompatMode.value as Boolean)) {
                sm.registerListener(this, rotationSensor,
                    SensorManager.SENSOR_DELAY_UI, handler)
            } else {
                sm.registerListener(this,
                    DeviceUtils.getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI, handler)
                sm.registerListener(this,
                    DeviceUtils.getSensorManager().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                    SensorManager.SENSOR_DELAY_UI, handler)
            }
        } else {
            // clean up sensor pooling
            reset()
        }

        // check if we need special pressure listener
        if (sensors.requirePressure) {
            // Pressure and proximity use SENSOR_DELAY_NORMAL, a slower rate than the orientation
            // sensors.
            sm.registerListener(this,
                DeviceUtils.getSensorManager().getDefaultSensor(Sensor.TYPE_PRESSURE),
                SensorManager.SENSOR_DELAY_NORMAL, handler)
        }

        // check if we need special proximity listener
        if (sensors.requireProximity) {
            sm.registerListener(this,
                DeviceUtils.getSensorManager().getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_NORMAL, handler)
        }

        // reset update request in our background service
        scheduleUpdate()
    }

    /**
     * Work with sensor data.
     */
    override fun onSensorChanged(event: SensorEvent) {
        val logger = LoggerDefault.INSTANCE
        when (event.sensor.type) {
            Sensor.TYPE_ROTATION_VECTOR -> {
                // rotation vector is processed in the queue
                val vector = event.values.copyOf(min(event.values.size, 4))
                channel.trySend(vector)
                val accuracy = event.accuracy
                // Accuracy is read here, outside the coroutine, so the launched block doesn't read
                // from the event later.
                scope.launch(Dispatchers.Main) {
                    CompassAccuracy.update(accuracy)
                }
            }

            Sensor.TYPE_PRESSURE -> {
                // notify about this event
                val value = event.values[0]
                if (InitialLocationLogger.isEnabled()) {
                    InitialLocationLogger.log("SI_PR", FormatUtils.formatDecimal(value.toDouble(), 4))
                }
                dispatch { it.onPressure(value) }
            }

            Sensor.TYPE_PROXIMITY -> {
                val value = event.values[0]
                val maxRange = event.sensor.maximumRange
                dispatch { it.onDistance(value, maxRange) }
            }

            Sensor.TYPE_AMBIENT_TEMPERATURE -> {
                val value = event.values[0]
                dispatch { it.onTemperature(value) }
            }

            Sensor.TYPE_MAGNETIC_FIELD -> {
                magneticValues = event.values.clone()
                magneticTime = System.currentTimeMillis()
            }

            Sensor.TYPE_ACCELEROMETER -> {
                accelValues = event.values.clone()
                val time = System.currentTimeMillis()

                // check if we already have values to count orientation from
                val valuesAccel = accelValues
                val valuesMag = magneticValues
                if (valuesAccel == null || valuesAccel.isEmpty() ||
                        valuesMag == null || valuesMag.isEmpty()) {
                    val category = LogCategories.sensors
                    if (category.level.priority <= 3) {
                        (Logger.logger ?: logger).debug(Logger.tag(category, null),
                            "computeOrientation(), no vector data available", null)
                    }
                    return
                }

                // check time difference
                val timeDiff = abs(magneticTime - time)
                // A magnetic reading older than 5 s counts as a stalled sensor, so state is
                // cleared and all sensors are registered again.
                if (timeDiff > 5000) {
                    val category = LogCategories.sensors
                    if (category.level.priority <= 5) {
                        (Logger.logger ?: logger).warn(Logger.tag(category, null),
                            "computeOrientation(), " +
                            "time diff too high, reconnect to sensors", null)
                    }
                    // Clears stale readings before subscribing again, so the old magnetic time
                    // doesn't trigger this again at once.
                    reset()
                    registerSensors()
                    return
                }
                // Between 1 s and 5 s the event is skipped and the code waits for a newer magnetic
                // reading.
                if (timeDiff > 1000) {
                    val category = LogCategories.sensors
                    if (category.level.priority <= 5) {
                        (Logger.logger ?: logger).warn(Logger.tag(category, null),
                            "computeOrientation(), " +
                            "time diff too high, waiting on fresh data", null)
                    }
                    return
                }

                // get rotation values
                if (!SensorManager.getRotationMatrix(matR, matI, valuesAccel, valuesMag)) {
                    return
                }
                SensorManager.getOrientation(matR, values)
                val azimuth0 = values[0] * 57.29577951308232
                val pitch0 = values[1] * 57.29577951308232
                val roll0 = values[2] * 57.29577951308232

                // just logging
                if (InitialLocationLogger.isEnabled()) {
                    InitialLocationLogger.log("SI_RO",
                        FormatUtils.formatDecimal(azimuth0, 3),
                        FormatUtils.formatDecimal(pitch0, 3),
                        FormatUtils.formatDecimal(roll0, 3))
                }

                // smooth values with previous ones if available
                val valuesAccelF = filteredAccel
                val valuesMagF = filteredMagnetic
                // The first pair after a reset only seeds the filter, so this event publishes the
                // unsmoothed orientation computed above.
                if (valuesAccelF == null || valuesMagF == null) {
                    filteredAccel = accelValues
                    filteredMagnetic = magneticValues
                } else {
                    // compute angle between previous/last value, try smoothest
                    // possible transition between values
                    val azimuthNew = (values[0] * 57.29577951308232).toFloat()
                    // Azimuth difference folded into 0..180 so crossing north doesn't look like a
                    // large jump. For example, last 350 and new -5 give abs 355 % 360 = 355,
                    // folded to 360 - 355 = 5.
                    val angleTmp = abs(lastAzimuth - azimuthNew) % 360f
                    angleFilter.add(if (angleTmp > 180f) 360f - angleTmp else angleTmp)
                    val t = angleFilter.average().toFloat()

                    // converting interval to blend factor
                    val tmp = when {
                        t < 1f -> 0.05f
                        t > 10f -> 0.15f
                        else -> 0.05f + (t - 0.1f) / 9.9f * 0.10000001f
                    }

                    // and compute output values
                    val valuesAccelM = blendArrays(tmp, accelValues, valuesAccelF)
                    val valuesMagM = blendArrays(tmp, magneticValues, valuesMagF)

                    // get rotation values
                    if (!SensorManager.getRotationMatrix(matR, matI, valuesAccelM, valuesMagM)) {
                        return
                    }
                    SensorManager.getOrientation(matR, values)
                    filteredAccel = valuesAccelM
                    filteredMagnetic = valuesMagM
                }

                // send data
                lastAzimuth = (values[0] * 57.29577951308232).toFloat()
                val azimuth = lastAzimuth
                val pitch = (values[1] * 57.29577951308232).toFloat()
                val roll = (values[2] * 57.29577951308232).toFloat()
                // Angles are copied into locals first because values is a shared array that the
                // next event overwrites before the coroutine runs.
                scope.launch(Dispatchers.Main) {
                    updateAngles(azimuth, pitch, roll)
                }
            }

            Sensor.TYPE_SIGNIFICANT_MOTION -> {
                val category = LogCategories.sensors
                if (category.level.priority <= 3) {
                    (Logger.logger ?: logger).debug(Logger.tag(category, null), "MOTION", null)
                }
                dispatch { it.onSignificantMotion() }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    /**
     * Method for dispatching an action to all registered listeners.
     *
     * @param action action to dispatch
     */
    private fun dispatch(action: (SensorListener) -> Unit) {
        // Listeners are always called on the main thread, whatever thread produced the event.
        scope.launch(Dispatchers.Main) {
            val snapshot = synchronized(lock) { listeners.toList() }
            snapshot.forEach { instance ->
                action.invoke(instance)
            }
        }
    }

    /**
     * Handle new azimuth, pitch and roll values.
     *
     * @param azimuthIn sensor azimuth
     * @param pitchIn sensor pitch
     * @param rollIn sensor roll
     */
    private fun updateAngles(azimuthIn: Float, pitchIn: Float, rollIn: Float) {
        // prepare azimuth, pitch and roll values
        var azimuthLocal = azimuthIn
        rawPitch = pitchIn
        rawRoll = rollIn
        azimuthLocal += DeviceUtils.getDeclination2()
        val pitchLocal = pitchIn - calibPitch
        val rollLocal = rollIn - calibRoll

        // get screen rotation, cached for one second
        val rotation: Int
        // Screen rotation is looked up at most once per 1000 ms and shared through DisplayUtils.
        if (System.currentTimeMillis() - DisplayUtils.lastUpdateMillis < 1000L) {
            rotation = DisplayUtils.screenRotation
        } else {
            DisplayUtils.lastUpdateMillis = System.currentTimeMillis()
            val activity = AppContextHolder.currentActivity
            // Without an activity, rotation is taken from the screen dimensions: taller than wide
            // gives ROTATION_0, otherwise ROTATION_90.
            rotation = if (activity == null) {
                if (DisplayUtils.screenHeight > DisplayUtils.screenWidth) {
                    Surface.ROTATION_0
                } else {
                    Surface.ROTATION_90
                }
            } else {
                activity.windowManager.defaultDisplay.rotation
            }
            DisplayUtils.screenRotation = rotation
        }

        // we need to adjust for sensor's remapped X and Y axis
        // according to default rotation
        when (rotation) {
            // Azimuth is shifted by the screen rotation so it follows the displayed orientation
            // rather than the device's natural axes.
            Surface.ROTATION_90 -> azimuthLocal += 90
            Surface.ROTATION_180 -> azimuthLocal -= 180
            Surface.ROTATION_270 -> azimuthLocal -= 90
        }

        // adjust azimuth for magnetic offset
        azimuthLocal -= PrefsExpert.magneticOffsetPref.value.getInt()

        // final output normalization
        this.azimuth = FormatUtils.normalizeAngle360(azimuthLocal)
        // Pitch is wrapped to -180..180 and then its sign is flipped, so published pitch has the
        // opposite sign of the sensor pitch.
        this.pitch = FormatUtils.wrapAngle(pitchLocal, -180f, 180f) * -1f
        this.roll = FormatUtils.wrapAngle(rollLocal, -180f, 180f)
        publishSample()
    }

    /**
     * Schedule update request for central service.
     */
    private fun scheduleUpdate() {
        val source = Prefs.orientationSource
        // Without orientation sensors mode 1 is forced. Only modes 1 and 2 subscribe to
        // GnssSourceManager.
        val mode = if (!DeviceUtils.hasOrientationSensors()) 1 else source.orientationSource
        if (mode != 1 && mode != 2) {
            return
        }
        GnssSourceManager.addListener(this)
        // Only one update request is pending at a time. A new one cancels the previous one.
        pendingJob?.cancel()
        pendingJob = scope.launch {
            GnssSourceManager.requestUpdate()
        }
    }

    /**
     * Unregister particular listener and adjust currently
     * registered sensors.
     *
     * @param listener listener to remove
     */
    fun removeListener(listener: SensorListener?) {
        // check current state
        if (listener == null || !listeners.contains(listener)) {
            return
        }

        // get sensor requirements
        val sensorsOld = SensorRequirements(this)

        // remove listener
        synchronized(lock) { listeners.remove(listener) }

        // check if sensors changed
        val sensorsNew = SensorRequirements(this)
        // Also registers again when the list becomes empty, so sensors are released after the last
        // listener leaves.
        if (sensorsOld != sensorsNew || listeners.isEmpty()) {
            registerSensors()
        }
    }

    /**
     * Publish current sample as a response to all connected listeners.
     */
    private fun publishSample() {
        // create and cache current sample
        val sample = OrientationData(
            azimuth,
            pitch,
            roll,
            FormatUtils.normalizeAngle360(LocationTracker.fixState.heading))
        lastSample = sample

        // dispatch as standard sensor event
        dispatch { it.onOrientation(sample) }
    }

    /**
     * Plain reset.
     */
    private fun reset() {
        // clear last sample
        lastSample = null

        // internal values
        pitch = 0f
        rawPitch = 0f
        roll = 0f
        rawRoll = 0f

        rotationMatrix = FloatArray(16)
        filterAzimuth = SampleWindow(PrefsExpert.orientationFilterPref.value.getInt())
        filterPitch = SampleWindow(PrefsExpert.orientationFilterPref.value.getInt())
        filterRoll = SampleWindow(PrefsExpert.orientationFilterPref.value.getInt())
        magneticValues = null
        magneticTime = 0L
        filteredMagnetic = null
        accelValues = null
        filteredAccel = null
        angleFilter = SampleWindow(3)
        lastAzimuth = 0f
        // 3x3 matrices for getRotationMatrix, and three angles for getOrientation.
        matR = FloatArray(9)
        matI = FloatArray(9)
        values = FloatArray(3)
    }

    /**
     * Convert arrays together.
     *
     * @param t how much values are proportioned (0-1)
     * @param input1 first input array (t==1 will return this)
     * @param input2 second input array (t==0 will return this)
     * @return set of values between these two arrays
     */
    private fun blendArrays(t: Float, input1: FloatArray?, input2: FloatArray?): FloatArray? {
        if (input1 == null || input2 == null || input1.size != input2.size) {
            println("Invalid input/output arrays")
            return null
        }

        val output = FloatArray(input1.size)
        for (i2 in output.indices) {
            // Linear interpolation from input2 toward input1. For example, t = 0.25, input1 = 10,
            // input2 = 2 gives (10 - 2) * 0.25 + 2 = 4.
            output[i2] = (input1[i2] - input2[i2]) * t + input2[i2]
        }

        return output
    }

    companion object {

        /**
         * Shared instance, null until first use. Callers create it with double-checked locking on
         * [lock] (check, lock, check again, assign), or through [shared].
         */
        @Volatile
        @JvmField
        var instance: OrientationSensor? = null

        /**
         * The same lock guards creating the instance and changing the listener list.
         */
        @JvmField
        val lock = Any()

        /**
         * Public call for a single instance, created on the first call.
         *
         * @return single instance of class
         */
        @JvmStatic
        fun shared(): OrientationSensor = instance ?: synchronized(lock) {
            instance ?: OrientationSensor().also {
                instance = it
            }
        }
    }
}
