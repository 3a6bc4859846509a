package app.draw;

import app.bluetooth3.SensorHandler;
import app.content.DebugToolsScreen;
import app.context.AppContextHolder;
import app.dratatra.ImportListener;
import app.location.SensorSource;
import app.recording.BaseTrackRecorder;
import app.sensor.SensorController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Merged no-argument lambda: {@code kind} picks the body, {@code target} is what it captured.
 * <ul>
 * <li>22: the lazy handler of a {@link SensorController} ({@code SensorController.state}): the
 * application, as the {@link SensorSource}, resolves the handler for the controller's sensor
 * type.</li>
 * <li>27: the end of an import ({@code BaseTrackRecorder.onImportStart} posts it to the main thread
 * once the map is moved): the recorder's listener gets the final summary with the source's
 * display mode (FileImporter shows the summary for SIMPLE, DataImportViewModel publishes it).</li>
 * <li>29: the "Measure method usage" row of the debug tools (ToolsConfigBlock): the screen starts
 * method tracing after its countdown ({@link DebugToolsScreen#startTracing}, 5 s steps).</li>
 * </ul>
 * The other kinds (12 SelectionItemFragment, 23 settings LambdaDispatcher) are not written yet: no
 * file shows their bodies.
 */
public final class DispatchCallable implements Function0<Object> {
    public final Object target;
    public final int kind;

    /**
     * Countdown before the method tracing of kind 29 starts, so the user can get to the screen
     * that is to be measured.
     */
    private static final long TRACING_COUNTDOWN_MS = 15_000L;

    public DispatchCallable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 22:
                return resolveHandler((SensorController) target);
            case 27:
                notifyImportEnd((BaseTrackRecorder) target);
                return Unit.INSTANCE;
            case 29:
                ((DebugToolsScreen) target).startTracing(TRACING_COUNTDOWN_MS);
                return Unit.INSTANCE;
            default:
                throw new IllegalArgumentException("DispatchCallable: kind " + kind + " is not written");
        }
    }

    /**
     * The listener is read again here, as it may have been cleared since the call was posted.
     */
    private static void notifyImportEnd(BaseTrackRecorder recorder) {
        ImportListener listener = recorder.listener;
        if (listener != null) {
            listener.onImportProgress(recorder.settings.displayMode, recorder.statistics);
        }
    }

    /**
     * Handler of the controller's sensor, from the application's sensor source (ApplicationMap
     * hands it to its SensorDeviceProvider, which picks it by the sensor type).
     */
    private static SensorHandler resolveHandler(SensorController controller) {
        return ((SensorSource) AppContextHolder.getApp()).resolveState(controller);
    }
}
