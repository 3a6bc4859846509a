package app.locus.background;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bluetooth.BluetoothSensorBase;
import app.bluetooth3.ConnectionState;
import app.calvofen.AltitudeStateHolder;
import app.chart.track.TrackIntervalsViewModel;
import app.chart.track.TrackWaypointsFragment;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.error.ErrorInfo;
import app.form.UiStateHolder;
import app.jobs.MapManager;
import app.language.LanguageRequester;
import app.listing.ListBuilder;
import app.listing.ListItemParams;
import app.logging.LogCategories;
import app.map.action.MapContent;
import app.overlay.MapItem;
import app.track4.TrackUtils;
import app.track4.TrackUtils2;
import app.ui4.ViewUtils;
import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;
import app.dialog.BaseDrawerActivity;
import app.locus.util2.LocusUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.sources.manager.MapSourceInfo;
import com.dradenia.locus.settings.ui.SettingsCategoryId;

import comm.StreamConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

/**
 * One coroutine class for the background jobs picked by kind; target must have the type that the
 * kind expects (create and invokeSuspend cast it):
 * 0 Locale - make the stored app language's resources available at start,
 * 5 TrackIntervalsViewModel - load the track of the chart screen,
 * 6 TrackWaypointsFragment - reload the track's waypoints and show them,
 * 10 SettingsCategoryId - note in the log the settings category that a page shows (the effect of
 *    SettingsContentRenderer.renderCategory),
 * 11 LocalMapLayer - count a use of the map that the layer drew most tiles from (its top source),
 * 13 AltitudeStateHolder - list the maps for the quick map switch,
 * 19 BluetoothSensorBase - reconnect the sensor once the adapter is connectable again,
 * 24 StreamConnection - read the connected device's data until the connection ends.
 */
public final class BackgroundTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public final int kind;

    public final Object target;

    public BackgroundTask(Object target, kotlin.coroutines.Continuation continuation, int kind) {
        // 2 is the argument count of invoke: scope and completion.
        super(2, continuation);
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs block on the IO dispatcher's threads, the form its Kotlin callers use
     * (`BackgroundTask.launchIo { ... }`).
     */
    public static void launchIo(Function0 block) {
        Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, block::invoke);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new BackgroundTask(this.target, continuation, this.kind);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        Unit unit = Unit.INSTANCE;
        ((BackgroundTask) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Every kind rethrows a failed resume result before touching its target.
        ResultKt.throwOnFailure(result);
        switch (this.kind) {
            case 0:
                // Resources of the stored language are requested (installed when missing).
                LanguageRequester.requestLanguage((Locale) this.target);
                return Unit.INSTANCE;
            case 5:
                loadChartTrack((TrackIntervalsViewModel) this.target);
                return Unit.INSTANCE;
            case 6:
                refreshWaypoints((TrackWaypointsFragment) this.target);
                return Unit.INSTANCE;
            case 10:
                logCategoryShown((SettingsCategoryId) this.target);
                return Unit.INSTANCE;
            case 11:
                app.dispatch2.FileMap shown = ((app.map3.LocalMapLayer) this.target).topSource;
                if (shown != null) {
                    com.dradenia.locus.maps.utils.MapUsageCounter.recordUsage(shown.file.getAbsolutePath());
                }
                return Unit.INSTANCE;
            case 13:
                loadQuickSwitchMaps((AltitudeStateHolder) this.target);
                return Unit.INSTANCE;
            case 19:
                reconnectSensor((BluetoothSensorBase) this.target);
                return Unit.INSTANCE;
            case 24:
                readConnection((StreamConnection) this.target);
                return Unit.INSTANCE;
            default:
                throw new IllegalArgumentException("BackgroundTask, unknown kind: " + this.kind);
        }
    }

    /** The settings category that a page starts to show, in the log at debug level. */
    private static void logCategoryShown(SettingsCategoryId categoryId) {
        LogCategory category = LogCategory.CORE;
        // The message is built only at priority level 3 or lower.
        if (category.minPriority.getValue() <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(category, null),
                    "SettingsContentCategory(" + categoryId + ")", null);
        }
    }

    /**
     * The track named in the view model's saved state goes to intervalSource as success; a track
     * that cannot be loaded ends as an error.
     */
    private static void loadChartTrack(TrackIntervalsViewModel model) {
        Track track = TrackUtils2.getTrackFromSavedState(model.handle);
        if (track != null) {
            model.intervalSource.setSuccess(track);
            return;
        }
        ErrorInfo error = new ErrorInfo(1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
        error.message = ResourceUtils.getStringRes(R.string.no_data_for_chart);
        UiStateHolder.setError(model.intervalSource, error);
    }

    /**
     * The track is read again (the copy on the map or in the database), so points added or changed
     * elsewhere show up; the list is then filled on the main thread.
     */
    private static void refreshWaypoints(TrackWaypointsFragment fragment) {
        Track current = fragment.getTrack();
        Track stored = TrackUtils.getTrack(current.getId());
        Track track = stored != null ? stored : current;
        if (stored != null) {
            fragment.setTrack(stored);
        }
        List<Point> waypoints = track.getWaypoints();
        ArrayList<ListItemParams> items = new ArrayList<>();
        for (Point point : waypoints) {
            ListItemParams params = new ListItemParams(point.getId());
            params.title = point.getName();
            params.payload = point;
            items.add(params);
        }
        ViewUtils.runOnMainThreadDelayed(0L, () -> {
            // The view may be gone by the time the list is ready.
            if (!fragment.isAdded() || fragment.getContext() == null) {
                return Unit.INSTANCE;
            }
            View root = (View) fragment.flContainer.getParent();
            ListBuilder builder = new ListBuilder(fragment.requireContext());
            builder.useListIconDivider();
            // a click opens the waypoint on its screen
            builder.clickListener = (adapter, params, position) ->
                    LocusUtils.getDataStore().openPointDefault((BaseDrawerActivity) fragment.requireActivity(), (Point) params.payload);
            ListBuilder.createConfiguredAdapter$default(builder, items, 0, true, 0, 26);
            RecyclerView list = builder.findRecyclerView(R.id.recycler_view, root);
            if (items.isEmpty()) {
                // "Tap + to add waypoints", with the menu's add icon in the text
                AnnotatedText addIcon = new AnnotatedText(new ResourceImage(R.drawable.ic_add, 6, null), 0L, 0L, 14);
                fragment.loadingSwitcher.showEmpty(new AnnotatedText(R.string.tap_X_to_add_waypoints, new AnnotatedText[]{addIcon}, 0L, 252));
            } else {
                fragment.loadingSwitcher.postLoadingVisibility(false);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Maps that cover the centre of the map view (all known maps while no map view exists), one
     * list item each with the map as payload, so a click selects that map.
     */
    private static void loadQuickSwitchMaps(AltitudeStateHolder holder) {
        MapContent mapContent = MapItem.mapView;
        Location center = mapContent != null ? mapContent.cameraState.getLocation() : null;
        List<MapSourceInfo> maps = center != null ? MapManager.getMapsForArea2(center) : MapManager.snapshotSources();
        ArrayList<ListItemParams> items = new ArrayList<>();
        int index = 0;
        for (MapSourceInfo info : maps) {
            ListItemParams params = new ListItemParams(index++);
            params.title = info.title;
            params.payload = info;
            items.add(params);
        }
        holder.state.setSuccess(items);
    }

    /**
     * The adapter became connectable again after being off: a sensor still waiting for it
     * connects to its device again; a tracking or closed sensor is left alone.
     */
    private static void reconnectSensor(BluetoothSensorBase sensor) {
        sensor.scanTimer = null;
        ConnectionState state = sensor.stateFlow.getValue();
        if (state == ConnectionState.LISTEN || state == ConnectionState.CONNECTING) {
            sensor.connect(AppContextHolder.getContext());
        }
    }

    /**
     * Runs the connection's read loop; an end that was not asked for (busy still clear) is logged
     * as a lost connection and the streams are closed.
     */
    private static void readConnection(StreamConnection connection) {
        LogCategory category = LogCategories.sensors;
        try {
            connection.loop();
        } catch (Exception e) {
            if (category.minPriority.getValue() <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(category, null), "loop()", e);
            }
        }
        if (!connection.busy) {
            if (category.minPriority.getValue() <= 4) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).info(Logger.buildTag(category, null), "loop(), connection lost");
            }
            connection.close();
        }
    }
}
