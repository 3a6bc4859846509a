/*
 * Drives one sensor's connection through a lazily made SensorHandler on a coroutine scope bound to
 * the main dispatcher. startSensor2 launches a single background job, optionally time-limited, and
 * shows a warning toast for limited runs. stopSensor cancels that job and closes the handler.
 * reconnect2 closes and reopens the handler without touching the job. Incoming data is passed
 * through a throttle rather than handled directly.
 */
package app.sensor;

import app.bluetooth3.ConnectionState;
import app.bluetooth3.SensorHandler;
import app.context.ResourceUtils;
import handlers.ActionHandler;
import app.draw.DispatchCallable;
import app.logging.LogCategories;
import app.media2.GeotaggedMediaCoroutine;
import app.net2.HtmlUtils;
import app.resource.Throttle;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.util10.ArrayFactory;

import kotlinx.coroutines.Dispatchers;

import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.Unit;

import weltatra.android.locus.R;

import pointer.PointerUtils;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;

public final class SensorController {
    /**
     * The main dispatcher is combined with a SupervisorJob, so a failing child coroutine does not
     * cancel the scope or the other children.
     */
    public final kotlinx.coroutines.CoroutineScope scope;
    public final SensorInfo sensor;
    /**
     * Built from a DispatchCallable holding this controller, and created on the first getState
     * call.
     */
    public final Lazy state;
    /**
     * Built with 100 and an ActionHandler on this controller. Each data arrival reaches that
     * handler through this throttle.
     */
    public final Throttle throttle;
    /**
     * Non-null while a run is active. It blocks a second launch and is cleared by stopSensor.
     */
    public Job job;
    /**
     * The durationLimit of the current run. -1 marks an unlimited run, which skips the start time
     * and the toast.
     */
    public long limit;
    public long startTime;
    public boolean enabled;

    public SensorController(SensorInfo sensor) {
        sensor.getClass();
        this.sensor = sensor;
        kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        kotlinx.coroutines.MainCoroutineDispatcher context = Dispatchers.getMain();
        CompletableJob scopeContext = kotlinx.coroutines.SupervisorKt.SupervisorJob((kotlinx.coroutines.Job) null);
        context.getClass();
        scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(context.plus(scopeContext));
        DispatchCallable callable = new DispatchCallable(this, 22);
        state = LazyKt.lazy(callable);
        throttle = new Throttle(100L, (kotlin.jvm.functions.Function1) new ActionHandler(this, 21));
    }

    public final SensorHandler getState() {
        return (SensorHandler) state.getValue();
    }

    public final ConnectionState getData() {
        // Reads the handler's current state flow value. Calling it creates the handler if it does
        // not exist yet.
        return (ConnectionState) getState().stateFlow.getValue();
    }

    public final void onNewDataReceived2() {
        LogCategory category = LogCategories.sensors;
        // The debug message is only built when the category's minimum priority is at most 3.
        if (category.minPriority.priority <= 3) {
            ILogger instance = Logger.instance;
            if (instance == null) instance = LoggerDefault.INSTANCE;
            instance.debug(Logger.buildTag(category, null),
                    "onNewDataReceived(), sensor: ".concat(sensor.getName()), null);
        }
        // Every arrival triggers the throttle with Unit. It does not call the handler directly.
        throttle.trigger(Unit.INSTANCE);
    }

    public final void reconnect2() {
        LogCategory category = LogCategories.sensors;
        if (category.minPriority.priority <= 3) {
            ILogger instance = Logger.instance;
            if (instance == null) instance = LoggerDefault.INSTANCE;
            instance.debug(Logger.buildTag(category, null), "reconnect()", null);
        }
        // Closing comes before opening, so the handler is reopened from a closed state. The job
        // keeps running.
        stopSensorPrivate2();
        startSensorPrivate2();
    }

    public final void startSensor2(long durationLimit) {
        LogCategory category = LogCategories.sensors;
        if (category.minPriority.priority <= 3) {
            ILogger instance = Logger.instance;
            if (instance == null) instance = LoggerDefault.INSTANCE;
            String buildTag = Logger.buildTag(category, null);
            String sensorName = sensor.getName();
            ConnectionState connectionState = getData();
            StringBuilder sb = PointerUtils.builderWithLongAndString(
                    durationLimit, "startSensor(", "), sensor: ", sensorName);
            sb.append(", state:");
            sb.append(connectionState);
            instance.debug(buildTag, sb.toString(), null);
        }

        // A call while a job exists is ignored, including its durationLimit, so limit keeps the
        // earlier value.
        if (job != null) return;

        limit = durationLimit;

        // Only limited runs record the start time and warn the user.
        if (durationLimit != -1L) {
            startTime = System.currentTimeMillis();

            String text = ArrayFactory.concat(
                    "<b>",
                    ResourceUtils.getString(R.string.limited),
                    "</b><br /><br />",
                    ResourceUtils.getStringFormat(new Object[]{"10"}, R.string.usage_is_limited_to_X_minutes)
            );

            ToastBuilder toast = new ToastBuilder(
                    MessageType.TOP_BG_COLOR, ToastDuration.MEDIUM, null, 4
            );
            // The text is parsed as HTML so the bold title and the line breaks render in the
            // toast.
            toast.text = HtmlUtils.toSpannedDefault(text);
            toast.setMessageIcon(R.drawable.ic_warning);
            toast.show(0L);
        }

        // The coroutine gets this controller and the limit. It runs in scope, and so on the main
        // dispatcher.
        GeotaggedMediaCoroutine coroutine = new GeotaggedMediaCoroutine(this, durationLimit, null, 1);
        job = kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, coroutine);
    }

    public final void startSensorPrivate2() {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        LogCategory category = LogCategories.sensors;

        if (category.minPriority.priority <= 3) {
            ILogger instance = Logger.instance;
            if (instance == null) instance = defaultLogger;
            String buildTag = Logger.buildTag(category, null);
            String sensorName = sensor.getName();
            instance.debug(buildTag, "startSensorPrivate(), sensor: " + sensorName +
                    ", isActive: " + SensorManager2.hasConnector(getState().getSensorRef().sensor), null);
        }

        // The handler opens only when SensorManager2 has a connector for this sensor. Otherwise a
        // warning is logged and the controller stops.
        if (SensorManager2.hasConnector(getState().getSensorRef().sensor)) {
            // Opens with the application-wide context from the holder, not with an Activity.
            getState().open(app.context.AppContextHolder.getContext());
        } else {
            if (category.minPriority.priority <= 5) {
                ILogger instance = Logger.instance;
                if (instance == null) instance = defaultLogger;
                instance.warn(Logger.buildTag(category, null),
                        "  attempt to start inactive sensor, declined", null);
            }
            // stopSensor also clears job, so a later startSensor2 can launch again.
            stopSensor();
        }
    }

    public final void stopSensor() {
        Job current = job;
        // Cancels with no cause. job is set to null whether or not one was running.
        if (current != null) current.cancel((java.util.concurrent.CancellationException) null);
        job = null;
        // The handler is closed even when no job existed.
        stopSensorPrivate2();
    }

    public final void stopSensorPrivate2() {
        LogCategory category = LogCategories.sensors;
        if (category.minPriority.priority <= 3) {
            ILogger instance = Logger.instance;
            if (instance == null) instance = LoggerDefault.INSTANCE;
            instance.debug(Logger.buildTag(category, null),
                    "stopSensorPrivate(), sensor: ".concat(sensor.getName()), null);
        }
        getState().close();
    }
}
