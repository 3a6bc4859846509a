/*
 * Fills a lazy list with rows in one of two modes, fixed by which constructor was used: code 0
 * builds the route planner menu, and code 1 builds the action list for a geocache point detail
 * screen. The ten fields are shared by both modes but hold different objects in each, so invoke
 * casts them back according to the mode; adding or reordering a field means changing both
 * constructors and both sets of casts together. Rows are appended in a fixed order, most wrapped
 * by ComposableLambdaFactory.instance, and their enabled flags are read from Compose State values
 * at the moment invoke runs.
 */
package routeplanner;

import android.os.Bundle;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.geocaching.view.model.GcaType;

import app.dialog.BaseDrawerActivity;
import app.context.ResourceUtils;
import app.file.StorageFile;
import maplayers.MapLayerModel;
import app.ui.actions.ActionKeys;
import app.ui.actions.ActionRowLambda;
import app.ui.actions.ImagesContent;
import app.ui.actions.PointDetailViewModel;
import app.ui.actions.TrackableNotesRowLambda;
import app.ui.actions.WaypointActionLambda;
import app.geo.intent.PointUtils;
import prefs.PrefContent;
import app.dispatch.ComposeScreenContent;
import app.navigation2.ToolbarActionsContent;
import trackdata.TrackItemsCollector;
import app.geocache.WaypointUtils;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import locus.api.objects.geocaching.GeocachingData;

import weltatra.android.locus.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RoutePlannerContent implements kotlin.jvm.functions.Function1 {


    /**
     * 0 or 1, set by the constructor; any non-zero value takes the point-detail branch in invoke.
     */
    public final int code;
    /**
     * In mode 0, source holds the fragment, state the preference State, option the PrefBoolean,
     * extras a State holding the item List, bundle a State holding a Boolean, target a State
     * holding a Number and scope the MutableIntState. In mode 1, source holds the geocaching data,
     * state the point, extras and bundle the two optional bundles, option the storage file, target
     * the activity and scope the view model.
     */
    public final Object source;
    /**
     * In mode 0 it disables the kind-3 row; in mode 1 it is forwarded to the notes and toolbar
     * rows.
     */
    public final boolean skipPlanned;
    public final Object state;
    public final Object extras;
    public final Object bundle;
    public final kotlin.jvm.functions.Function0 onDone;
    public final Object target;
    public final Object scope;
    public final Object option;


    /**
     * mutableState4 must in fact be a MutableState, because invoke casts target to that type.
     */
    public RoutePlannerContent(RoutePlannerMenuFragment routePlannerMenuFragment, boolean skipPlanned, androidx.compose.runtime.State mutableState, PrefBoolean prefBoolean, androidx.compose.runtime.State mutableState2, androidx.compose.runtime.State mutableState3, kotlin.jvm.functions.Function0 onDone, androidx.compose.runtime.State mutableState4, androidx.compose.runtime.MutableIntState layersState) {
        this.code = 0;
        this.source = routePlannerMenuFragment;
        this.skipPlanned = skipPlanned;
        this.state = mutableState;
        this.option = prefBoolean;
        this.extras = mutableState2;
        this.bundle = mutableState3;
        this.onDone = onDone;
        this.target = mutableState4;
        this.scope = layersState;
    }

    /**
     * bundle, bundle2 and storageFile may be null, and each null one simply leaves out its row.
     */
    public RoutePlannerContent(GeocachingData geocachingData, Point point, Bundle bundle, Bundle bundle2, StorageFile storageFile, kotlin.jvm.functions.Function0 onDone, BaseDrawerActivity baseDrawerActivity, boolean skipPlanned, PointDetailViewModel pointDetailViewModel) {
        this.code = 1;
        this.source = geocachingData;
        this.state = point;
        this.extras = bundle;
        this.bundle = bundle2;
        this.option = storageFile;
        this.onDone = onDone;
        this.target = baseDrawerActivity;
        this.skipPlanned = skipPlanned;
        this.scope = pointDetailViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.code) {
            case 0:
                RoutePlannerMenuFragment fragment = (RoutePlannerMenuFragment) this.source;
                androidx.compose.runtime.State prefState = (androidx.compose.runtime.State) this.state;
                PrefBoolean pref = (PrefBoolean) this.option;
                androidx.compose.runtime.State items = (androidx.compose.runtime.State) this.extras;
                androidx.compose.runtime.State busy = (androidx.compose.runtime.State) this.bundle;
                androidx.compose.runtime.State routeId = (androidx.compose.runtime.MutableState) this.target;
                androidx.compose.runtime.MutableIntState layers = (androidx.compose.runtime.MutableIntState) this.scope;
                oe.b_2 LazyColumn = (oe.b_2) obj;
                // getClass() throws NullPointerException on a null list scope, so a missing
                // receiver fails here.
                LazyColumn.getClass();
                PrefContent prefContent = new PrefContent(3, prefState, pref);
                LazyColumn.b(app.persistent3.ComposableLambdaFactory.instance(prefContent, true, -76921106));
                boolean navigationMode = fragment.createViewModel().navigationMode;
                kotlin.jvm.functions.Function0 onDone = this.onDone;
                // The kind-3 row exists only in navigation mode, and it is enabled when the list
                // has at least two items, skipPlanned is false and the busy flag is false.
                if (navigationMode) {
                    boolean enabled3 = RouteTrackUtils.hasAtLeastTwoItems((List) items.getValue()) && !this.skipPlanned && !((Boolean) busy.getValue()).booleanValue();
                    RoutePlannerMenuItem menuItem3 = new RoutePlannerMenuItem(enabled3, fragment, onDone, 3);
                    LazyColumn.a(app.persistent3.ComposableLambdaFactory.instance(menuItem3, true, 1283304964));
                }
                // The kind-4 row appears only for a route id of zero or more, and it needs two or
                // more items and a false busy flag.
                if (((Number) routeId.getValue()).longValue() >= 0L) {
                    boolean enabled4 = RouteTrackUtils.hasAtLeastTwoItems((List) items.getValue()) && !((Boolean) busy.getValue()).booleanValue();
                    RoutePlannerMenuItem menuItem4 = new RoutePlannerMenuItem(enabled4, fragment, onDone, 4);
                    LazyColumn.a(app.persistent3.ComposableLambdaFactory.instance(menuItem4, true, 1720864059));
                }
                // Kinds 5, 6 and 7 are always listed: 5 needs two items and a false busy flag,
                // while 6 and 7 need only two items; the generate-trip button from
                // TripButtonContent kind 0 sits between 6 and 7.
                boolean enabled5 = RouteTrackUtils.hasAtLeastTwoItems((List) items.getValue()) && !((Boolean) busy.getValue()).booleanValue();
                RoutePlannerMenuItem menuItem5 = new RoutePlannerMenuItem(enabled5, fragment, onDone, 5);
                LazyColumn.a(app.persistent3.ComposableLambdaFactory.instance(menuItem5, true, -1450310935));
                boolean enabled6 = RouteTrackUtils.hasAtLeastTwoItems((List) items.getValue());
                RoutePlannerMenuItem menuItem6 = new RoutePlannerMenuItem(enabled6, fragment, onDone, 6);
                LazyColumn.a(app.persistent3.ComposableLambdaFactory.instance(menuItem6, true, -1058997024));
                TripButtonContent tripButton = new TripButtonContent(fragment, onDone, 0);
                LazyColumn.a(app.persistent3.ComposableLambdaFactory.instance(tripButton, true, -2060052895));
                boolean enabled7 = RouteTrackUtils.hasAtLeastTwoItems((List) items.getValue());
                RoutePlannerMenuItem menuItem7 = new RoutePlannerMenuItem(enabled7, fragment, onDone, 7);
                LazyColumn.a(app.persistent3.ComposableLambdaFactory.instance(menuItem7, true, 1233858530));
                // enabled when at least one item is a selected point
                List value = (List) items.getValue();
                boolean hasSelectionPoint = false;
                // An empty list leaves the flag false without iterating; the loop stops at the
                // first SelectionPointItem.
                if (!value.isEmpty()) {
                    Iterator it = value.iterator();
                    while (it.hasNext()) {
                        if (((TimestampedValue) it.next()) instanceof SelectionPointItem) {
                            hasSelectionPoint = true;
                            break;
                        }
                    }
                }
                RoutePlannerMenuItem menuItem8 = new RoutePlannerMenuItem(hasSelectionPoint, fragment, onDone, 8);
                LazyColumn.a(app.persistent3.ComposableLambdaFactory.instance(menuItem8, true, 232802659));
                // The layer row receives layers with 26; it is followed in order by the fixed
                // pointStyleFirst entry, the add-no-go button from TripButtonContent kind 1, and
                // pointStyleSecond.
                MapLayerModel mapLayerModel = new MapLayerModel(layers, 26);
                LazyColumn.a(app.persistent3.ComposableLambdaFactory.instance(mapLayerModel, true, -768253212));
                LazyColumn.b(RouteTrackUtils.pointStyleFirst);
                TripButtonContent noGoButton = new TripButtonContent(fragment, onDone, 1);
                LazyColumn.a(app.persistent3.ComposableLambdaFactory.instance(noGoButton, true, -1769309083));
                LazyColumn.b(RouteTrackUtils.pointStyleSecond);
                boolean enabled0 = RouteTrackUtils.hasAtLeastTwoItems((List) items.getValue());
                RoutePlannerMenuItem menuItem0 = new RoutePlannerMenuItem(enabled0, fragment, onDone, 0);
                LazyColumn.a(app.persistent3.ComposableLambdaFactory.instance(menuItem0, true, 1524602342));
                boolean enabled1;
                // The kind-1 row is disabled while busy or when there is no plan, and otherwise
                // only when TrackItemsCollector with 126 finds no items in the plan track; the
                // plan is fetched only when not busy.
                if (!((Boolean) busy.getValue()).booleanValue()) {
                    Track track = fragment.createViewModel().getPlanAsTrack2();
                    enabled1 = track != null ? !((ArrayList) new TrackItemsCollector(126, track, true).items).isEmpty() : false;
                } else {
                    enabled1 = false;
                }
                RoutePlannerMenuItem menuItem1 = new RoutePlannerMenuItem(enabled1, fragment, onDone, 1);
                LazyColumn.a(app.persistent3.ComposableLambdaFactory.instance(menuItem1, true, 523546471));
                // The kind-2 row comes last in the menu and needs at least two items and a false
                // busy flag.
                boolean enabled2 = RouteTrackUtils.hasAtLeastTwoItems((List) items.getValue()) && !((Boolean) busy.getValue()).booleanValue();
                RoutePlannerMenuItem menuItem2 = new RoutePlannerMenuItem(enabled2, fragment, onDone, 2);
                LazyColumn.a(app.persistent3.ComposableLambdaFactory.instance(menuItem2, true, -477509400));
                return kotlin.Unit.INSTANCE;

            default:
                GeocachingData geocachingData = (GeocachingData) this.source;
                Point waypoint = (Point) this.state;
                Bundle trackImages = (Bundle) this.extras;
                Bundle movieImages = (Bundle) this.bundle;
                StorageFile gpxFile = (StorageFile) this.option;
                kotlin.jvm.functions.Function0 onDone3 = this.onDone;
                BaseDrawerActivity activity = (BaseDrawerActivity) this.target;
                boolean skipPlanned = this.skipPlanned;
                PointDetailViewModel viewModel = (PointDetailViewModel) this.scope;
                // Mode 1 appends the point detail rows in a fixed order, each with a null key and
                // a null content type.
                androidx.compose.foundation.lazy.LazyListScope SearchList = (androidx.compose.foundation.lazy.LazyListScope) obj;
                SearchList.getClass();
                // The header row uses ComposeScreenContent kind 23; kinds 24 and 25 of the same
                // class build the file and attributes rows further down.
                ComposeScreenContent title = new ComposeScreenContent(waypoint, onDone3, activity, geocachingData, 23);
                SearchList.item(null, null, (kotlin.jvm.functions.Function3) app.persistent3.ComposableLambdaFactory.instance(title, true, -538919549));
                ActionRowLambda onDone5 = new ActionRowLambda(onDone3, activity, waypoint, 0);
                SearchList.item(null, null, (kotlin.jvm.functions.Function3) app.persistent3.ComposableLambdaFactory.instance(onDone5, true, -1001719238));
                TrackableNotesRowLambda showCallback2 = new TrackableNotesRowLambda(skipPlanned, onDone3, activity, waypoint, 0);
                SearchList.item(null, null, (kotlin.jvm.functions.Function3) app.persistent3.ComposableLambdaFactory.instance(showCallback2, true, -353491781));
                TrackableNotesRowLambda showCallback3 = new TrackableNotesRowLambda(skipPlanned, onDone3, activity, waypoint, 1);
                SearchList.item(null, null, (kotlin.jvm.functions.Function3) app.persistent3.ComposableLambdaFactory.instance(showCallback3, true, 294735676));
                // styleKey07 and styleKey08 are prebuilt entries added as they are, with no lambda
                // wrapping.
                SearchList.item(null, null, (kotlin.jvm.functions.Function3) ActionKeys.styleKey07);
                ToolbarActionsContent styles = new ToolbarActionsContent(2, onDone3, activity, geocachingData, skipPlanned);
                SearchList.item(null, null, (kotlin.jvm.functions.Function3) app.persistent3.ComposableLambdaFactory.instance(styles, true, 1591190590));
                ActionRowLambda textNoIcon = new ActionRowLambda(onDone3, activity, waypoint, 1);
                SearchList.item(null, null, (kotlin.jvm.functions.Function3) app.persistent3.ComposableLambdaFactory.instance(textNoIcon, true, -2055549249));
                int cacheType = geocachingData.G0;
                // The extra ActionRowLambda row appears only when the data's G0 value equals the
                // id of one of the seven GcaType values listed.
                if (cacheType == GcaType.EVENT.getId() || cacheType == GcaType.MEGA_EVENT.getId() || cacheType == GcaType.GIGA_EVENT.getId()
                        || cacheType == GcaType.COMMUNITY_CELEBRATION.getId() || cacheType == GcaType.GPS_ADVENTURE.getId()
                        || cacheType == GcaType.CACHE_IN_TRASH_OUT.getId() || cacheType == GcaType.GC_HQ_BLOCK_PARTY.getId()) {
                    ActionRowLambda styles2 = new ActionRowLambda(onDone3, waypoint, activity);
                    SearchList.item(null, null, (kotlin.jvm.functions.Function3) app.persistent3.ComposableLambdaFactory.instance(styles2, true, -839967138));
                }
                // The two waypoint rows share four preconditions (the param_allow_geocaching
                // resource, canShowGeocaching, H0.G0 not equal to 21, and a non-empty H0.S0) and
                // differ only in countLoadedWaypoints: zero yields the kind-0 WaypointActionLambda
                // and more than zero yields kind 1, so at most one of them is shown.
                if (ResourceUtils.getBooleanRes(R.bool.param_allow_geocaching, true) && PointUtils.canShowGeocaching(waypoint) && (waypoint.H0.G0 != 21) && (waypoint.H0.S0.size() > 0) && WaypointUtils.countLoadedWaypoints(waypoint) == 0) {
                    WaypointActionLambda showCallback = new WaypointActionLambda(onDone3, viewModel, waypoint, 0);
                    SearchList.item(null, null, (kotlin.jvm.functions.Function3) app.persistent3.ComposableLambdaFactory.instance(showCallback, true, 1749323861));
                }
                if (ResourceUtils.getBooleanRes(R.bool.param_allow_geocaching, true) && PointUtils.canShowGeocaching(waypoint) && (waypoint.H0.G0 != 21) && (waypoint.H0.S0.size() > 0) && WaypointUtils.countLoadedWaypoints(waypoint) > 0) {
                    WaypointActionLambda clearCallback = new WaypointActionLambda(onDone3, viewModel, waypoint, 1);
                    SearchList.item(null, null, (kotlin.jvm.functions.Function3) app.persistent3.ComposableLambdaFactory.instance(clearCallback, true, -1897415978));
                }
                SearchList.item(null, null, (kotlin.jvm.functions.Function3) ActionKeys.styleKey08);
                ComposeScreenContent attributes = new ComposeScreenContent(onDone3, geocachingData, viewModel, waypoint, 25);
                SearchList.item(null, null, (kotlin.jvm.functions.Function3) app.persistent3.ComposableLambdaFactory.instance(attributes, true, -759094335));
                // Each of the two bundles and the storage file adds its row only when it is
                // non-null: ImagesContent kinds 0 and 1 for the bundles, and ComposeScreenContent
                // kind 24 for the file.
                if (trackImages != null) {
                    ImagesContent trackImages2 = new ImagesContent(onDone3, trackImages, activity, 0);
                    SearchList.item(null, null, (kotlin.jvm.functions.Function3) app.persistent3.ComposableLambdaFactory.instance(trackImages2, true, -1249188521));
                }
                if (movieImages != null) {
                    ImagesContent examples = new ImagesContent(onDone3, movieImages, activity, 1);
                    SearchList.item(null, null, (kotlin.jvm.functions.Function3) app.persistent3.ComposableLambdaFactory.instance(examples, true, -600961064));
                }
                if (gpxFile != null) {
                    ComposeScreenContent composeScreenContent = new ComposeScreenContent(onDone3, gpxFile, geocachingData, activity, 24);
                    SearchList.item(null, null, (kotlin.jvm.functions.Function3) app.persistent3.ComposableLambdaFactory.instance(composeScreenContent, true, 47266393));
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
