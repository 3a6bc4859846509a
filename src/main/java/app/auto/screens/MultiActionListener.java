/*
 * Routes one click to one of five actions selected by an integer id. Target and payload are stored
 * as plain Objects and cast in each case. The actions are: navigate to a point, start guidance
 * along a track, navigate with a chosen compute type, switch the online map layer, or place a
 * custom location on the map and close search. The caller must pair each id with matching target
 * and payload types, otherwise the cast fails when the row is clicked. All state that changes
 * lives in the objects passed in; the listener holds only its three final fields.
 */
package app.auto.screens;

import androidx.car.app.Screen;
import androidx.car.app.model.OnClickListener;

import com.dradenia.locus.basic.app.ApplicationMap;
import com.dradenia.locus.data.directions.sources.ComputeType;
import com.dradenia.locus.features.getLocation.GetLocationCustom;

import app.auto.AutoPrefs;
import app.carapp.ApplicationCar;
import app.carmap.MapClickedEvent;
import kotlin.collections.CollectionsKt;
import org.greenrobot.eventbus.EventBus;
import navigation.NavigationType;
import app.tracks.StartGuideAction;
import mapload.MapUtilsKt;
import app.map.layers.OnlineMapLayer;
import app.map.action.MapContent;
import app.geo.intent.PointUtils;
import app.dispatch3.AbstractPreference;
import app.track4.TrackUtils;
import globalservice.worker.WorkerRegistry;

import java.util.Objects;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

/**
 * Click listener.
 */
public final class MultiActionListener implements OnClickListener {

    public final int actionId;
    public final Object target;
    public final Object payload;

    /**
     * General form. The caller supplies an id, a target and a payload whose types must match that
     * id's case in onClick.
     */
    public MultiActionListener(int actionId, Object target, Object payload) {
        this.actionId = actionId;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Shortcut for case 2: the compute type becomes the payload and the screen becomes the target.
     */
    public MultiActionListener(ComputeType payload, NavigationScreen target) {
        this.actionId = 2;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public void onClick() {
        int toAction = this.actionId;
        Object payload = this.payload;
        Object target = this.target;
        switch (toAction) {
            case 0:
                NavigationScreen screen = (NavigationScreen) target;
                Point point = (Point) payload;
                // With two or more compute types the screen shows the choice of type instead of
                // navigating. With fewer, navigation starts at once with type 6.
                if (screen.computeTypes.size() >= 2) {
                    screen.setShowInfoPointNavigateTo(true);
                } else {
                    screen.navigateTo(point, 6);
                }
                return;
            case 1:
                NavigationScreen screen2 = (NavigationScreen) target;
                Track track = (Track) payload;
                // The screen is reset before guidance starts. requireNonNull throws if
                // TrackUtils.getTrack finds no track for the key read from the payload.
                screen2.reset();
                ApplicationCar application = screen2.host.application;
                long id = track.a;
                ApplicationMap app = (ApplicationMap) application;
                app.getClass();
                StartGuideAction action = new StartGuideAction(
                        Objects.requireNonNull(TrackUtils.getTrack(id)),
                        NavigationType.TYPE_NAVIGATION,
                        -1, false);
                WorkerRegistry.addWorker(action);
                return;
            case 2:
                ComputeType type = (ComputeType) payload;
                NavigationScreen screen3 = (NavigationScreen) target;

                // Stores the chosen type as the last navigation type before navigating with it.
                AbstractPreference.setValueWithDefaults(AutoPrefs.lastNavigationType,
                        type.getId(), false, false, 14);

                // A point must already be selected on the screen; if none is, this line throws.
                Point selected = screen3.selectedPoint;
                selected.getClass();

                screen3.navigateTo(selected, type.getId());
                return;
            case 3:
                CalvoFenSwitchScreen screen5 = (CalvoFenSwitchScreen) target;
                OnlineMapLayer layer = (OnlineMapLayer) payload;

                MapContent mv = screen5.mapView;
                // All existing layers are destroyed first, so the chosen online layer replaces
                // them rather than being added on top.
                mv.destroyAllLayers(true);
                MapUtilsKt.setMapEnabledOrDefault(null,
                        layer, mv, new MapSelectionLambda(screen5, 2), 25);
                return;
            default:
                // Default case: the target is a custom location and the payload is the
                // SearchScreen that listed it.
                GetLocationCustom location2 = (GetLocationCustom) target;
                Screen screen6 = (SearchScreen) payload;

                String name = location2.name;
                Location l = location2.location;
                name.getClass();
                l.getClass();
                // Builds a map point from the location's name and position and styles it with the
                // location's icon. It is shown on the map, posted in a MapClickedEvent as a
                // one-element list, and then the search screen is closed.
                Point switchMapPoint = new Point(name, l);
                PointUtils.applyLocation(switchMapPoint, l, true, false);
                PointUtils.setStyle2(switchMapPoint, location2.icon, null);
                PointUtils.updatePointInMap(switchMapPoint, false);
                EventBus.getDefault()
                        .post(new MapClickedEvent(CollectionsKt.listOf(switchMapPoint)));

                screen6.finish();
                return;
        }
    }
}
