/*
 * Builds the car navigation screen's template from mutable screen state and global route status.
 * It picks, in priority order, a loading message, a grid of route types, a point or track detail
 * pane, a list of map items, the main navigation template, or a premium-only message. The setters
 * for items, selection and the route-type flag store the state and ask for a refresh, and
 * popScreen unwinds that state one level per back press. EventBus handlers pass map clicks into a
 * shared flow and react to reset and route-start events. Every branch except the navigation
 * template is wrapped in a MapWithContentTemplate, and every result goes through cacheTemplate,
 * which delays a change of template class by one refresh.
 */
package app.auto.screens;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.car.app.CarContext;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;
import androidx.car.app.model.GridItem;
import androidx.car.app.model.GridTemplate;
import androidx.car.app.model.Header;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Pane;
import androidx.car.app.model.PaneTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;
import androidx.car.app.navigation.model.MapController;
import androidx.car.app.navigation.model.MapWithContentTemplate;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.LifecycleKt;
import androidx.lifecycle.Lifecycle;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.app.ApplicationMap;
import com.dradenia.locus.data.directions.sources.ComputeType;
import com.dradenia.locus.settings.Prefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import locus.api.objects.extra.TrackStats;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import locus.api.objects.geocaching.GeocachingData;

import weltatra.android.locus.R;

import org.greenrobot.eventbus.ThreadMode;

import app.locus.action.ActionCoroutine;
import app.maputil.MapUtils;
import kotlinx.coroutines.Job;
import app.auto.AutoPrefs;
import app.auto.CarSession;
import app.auto.CarUiHelper;
import app.carmap.CarMapRenderer;
import app.carmap.MapClickedEvent;
import app.locus.core.CollectionUtils;
import kotlin.collections.CollectionsKt;
import app.coroutine.TimestampComparator;
import app.map.util.LocusUtils;
import app.callback3.DirectionsSource;
import org.greenrobot.eventbus.Subscribe;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import app.geo.GeoIntent;
import app.geo.IntentUriHandler;
import app.geocode.AddressLookup;
import app.description2.GeoDataUtils;
import app.resource.ResourceLoading;
import app.dispatch12.DispatchListener;
import app.listing.ListItemParams;
import app.address2.ActionHandler;
import navigation.AppHelpers;
import events.ResetEvent;
import events.RouteComputeStartEvent;
import capture.Permission;
import app.context.AppContextHolder;
import app.context.CoordinateFormat;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.directions.ComputeTypeRegistry;
import app.poi.ActionItem;
import app.form.UiStateHolder;
import kotlin.text.StringsKt;
import pointer.PointerUtils;
import app.ui4.ViewUtils;
import ui.units.UnitFormatter;
import kotlin.Pair;
import app.geo.intent.WaypointActions;

/** Android Auto screen: Navigation. */
public final class NavigationScreen extends MapControlScreen {

    /**
     * Router picked in the constructor from the navigation-source preference. Its default options
     * supply the title of the route-type grid.
     */
    public final DirectionsSource routeComputer;

    /**
     * Last template handed to the host, kept so cacheTemplate can compare template classes. reset
     * clears it, so the next template is accepted at once.
     */
    public Template currentTemplate;

    /**
     * While true, and no route work is pending, onGetTemplate shows the route-type grid and may
     * start the auto-select job.
     */
    public boolean showInfoPointNavigateTo;

    /**
     * Point whose detail pane is shown. setSelectedPoint also moves the map camera to it.
     */
    public Point selectedPoint;

    public Track selectedTrack;

    /**
     * GeoData listed as map items. Only Point and Track entries produce rows; entries of any other
     * type are skipped.
     */
    public List items;

    /**
     * While true, a non-premium session sees the premium-only message instead of the navigation
     * template.
     */
    public boolean premiumGate = true;

    /**
     * The router's compute types whose reference type is 0, 1, 6 or 7, kept in the router's order.
     * The list is filled once in the constructor, and the grid and auto-select only ever use these
     * entries.
     */
    public final ArrayList computeTypes;
    /**
     * Auto-select job started from the grid branch. While it is non-null, onGetTemplate starts no
     * other job. setShowInfoPointNavigateTo(false) cancels it but keeps the reference; only reset
     * sets it back to null.
     */
    public Job computeJob;
    /**
     * Holds map click events with a replay of one and no extra buffer. reset clears the replay
     * cache so a new collector is not handed an old click.
     */
    public final MutableSharedFlow eventChannel = SharedFlowKt.MutableSharedFlow(1, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
    /**
     * Set after cacheTemplate has held back one change of template class, so that the following
     * call lets the new class through.
     */
    public boolean templateSwitched;

    public NavigationScreen(CarSession carSession, CarMapRenderer mapRenderer) {
        super(carSession, mapRenderer);
        // from its callers: the routing component was only touched here; the router id is read
        // through Prefs on the next line.
        int i = Prefs.getNavigationSource().getComputeSource();
        // The preference's compute-source id selects which DirectionsSource handles routing for
        // this screen.
        routeComputer = ComputeTypeRegistry.getComputer(i);
        ComputeType[] computeTypeArr = routeComputer.getAllTypes();
        ArrayList arrayList = new ArrayList();
        for (ComputeType computeType : computeTypeArr) {
            int referenceType = computeType.getReferenceType();
            // Example: if the router offers types with reference types 0, 2 and 7, only the first
            // and the third are kept.
            if (referenceType == 6 || referenceType == 0 || referenceType == 1 || referenceType == 7) {
                arrayList.add(computeType);
            }
        }
        computeTypes = arrayList;
        // The coroutine runs in the screen's lifecycle scope, so it is cancelled when the screen's
        // lifecycle is destroyed.
        kotlinx.coroutines.BuildersKt.launch(LifecycleKt.getCoroutineScope(getLifecycle()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (kotlin.jvm.functions.Function2) new ActionCoroutine(this, carSession, mapRenderer, null, 27));
        UiStateHolder stateHolder = carSession.getIntentHandler().flow;
        ActionItem collector = new ActionItem(this, carSession, null, 2);
        // Each value emitted by the session's intent-handler flow is passed to the collector for
        // as long as the lifecycle scope is active.
        FlowKt.launchIn(FlowKt.onEach(stateHolder, collector), LifecycleKt.getCoroutineScope(getLifecycle()));
    }

    /**
     * Returns the screen to its base state. It closes the grid (which cancels any auto-select
     * job), clears the selection and items, drops the replayed click and the cached template, and
     * then invalidates. Each setter also asks for a refresh on its own.
     */
    public final void reset() {
        setShowInfoPointNavigateTo(false);
        this.computeJob = null;
        setSelectedPoint(null);
        setSelectedTrack(null);
        setItems(null);
        // Without this, a new collector of eventChannel would receive the last click again.
        this.eventChannel.resetReplayCache();
        this.currentTemplate = null;
        invalidate();
    }

    /**
     * Three actions, in order: search (MapScreenClickListener code 1), map (ActionClickListener
     * code 1, which pushes CalvoFenSwitchScreen), and settings (ActionClickListener code 0, which
     * pushes SettingsScreen). A new strip is built on each call.
     */
    public final ActionStrip buildActionStrip() {
        ActionStrip.Builder builder = new ActionStrip.Builder();
        Action.Builder builder2 = new Action.Builder();
        CarUiHelper.setActionIcon(builder2, R.drawable.ic_search, null);
        Action action = builder2.setOnClickListener(new MapScreenClickListener(this, 1)).build();
        builder.addAction(action);
        Action.Builder builder3 = new Action.Builder();
        CarUiHelper.setActionIcon(builder3, R.drawable.ic_map, null);
        builder.addAction(builder3.setOnClickListener(new ActionClickListener(this, 1)).build());
        Action.Builder builder4 = new Action.Builder();
        CarUiHelper.setActionIcon(builder4, R.drawable.ic_settings, null);
        builder.addAction(builder4.setOnClickListener(new ActionClickListener(this, 0)).build());
        ActionStrip actionStrip = builder.build();
        return actionStrip;
    }

    /**
     * Any template of the same class as the cached one is accepted at once, and so is the first
     * template after reset. Example: the cache holds a MapWithContentTemplate and a
     * NavigationTemplate arrives with templateSwitched false. The flag is set, a refresh is
     * requested, and the old template is returned. On the next call the NavigationTemplate passes
     * because the flag is now true, and the flag is then cleared.
     */
    public final Template cacheTemplate(Template template) {
        Template template2 = this.currentTemplate;
        // A change of the template type is held back for one refresh
        if (template2 != null && template2.getClass() != template.getClass() && !this.templateSwitched) {
            this.templateSwitched = true;
            requestRefresh();
            return template2;
        }
        this.templateSwitched = false;
        this.currentTemplate = template;
        return template;
    }

    @Override
    public final void popScreen() {
        // Back unwinds one level, in the same priority order onGetTemplate uses: grid first, then
        // the selected point, the selected track, and finally the item list.
        if (this.showInfoPointNavigateTo) {
            setShowInfoPointNavigateTo(false);
        } else if (this.selectedPoint != null) {
            setSelectedPoint(null);
            List list = this.items;
            // If the closed point was picked from a list with exactly one entry, that list is
            // cleared as well, so back does not stop on a single-item list. A longer list stays on
            // screen.
            if (list == null || list.size() != 1) {
                return;
            }
            setItems(null);
        } else if (this.selectedTrack != null) {
            setSelectedTrack(null);
            List list2 = this.items;
            if (list2 == null || list2.size() != 1) {
                return;
            }
            setItems(null);
        } else {
            if (this.items != null) {
                setItems(null);
            }
        }
    }

    /**
     * reset runs first, so the grid, selection and cached template are cleared before the navigate
     * intent is sent. The intent's geo URI is built from two coordinate fields of the point's G0.
     */
    public final void navigateTo(Point point, int maxAttempts) {
        reset();
        // Stored in a static field of CarSession, so the value is shared rather than kept per
        // screen.
        CarSession.maxAttempts = maxAttempts;
        Intent intent = new Intent();
        intent.setAction("androidx.car.app.action.NAVIGATE");
        Uri parse = Uri.parse(IntentUriHandler.toGeoUri(new GeoIntent(
                point.G0.E0, point.G0.Z, null, null)));
        intent.setData(parse);
        // The host receives a standard NAVIGATE intent with a geo URI, the same form an outside
        // app would use to start navigation.
        getCarContext().startCarApp(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(MapClickedEvent mapClickedEvent) {
        LogCategory logCategory = LogCategory.CORE;
        // The debug message is built only when the CORE category's priority is 3 or lower, so no
        // string work happens otherwise.
        if (logCategory.logLevel.priority <= 3) {
            ILogger loggerInstance = Logger.instance;
            ILogger logger = loggerInstance == null ? LoggerDefault.INSTANCE : loggerInstance;
            String tag = Logger.buildTag(logCategory, null);
            Lifecycle.State currentState = getLifecycle().getCurrentState();
            StringBuilder message = new StringBuilder()
                    .append("onEvent(")
                    .append(mapClickedEvent)
                    .append("), lifecycle: ");
            logger.debug(tag, message
                    .append(currentState).toString(), null);
        }
        // tryEmit never suspends. With one replay slot, no extra buffer and SUSPEND overflow, it
        // returns false while a slow collector holds the slot, and that result is not checked
        // here.
        this.eventChannel.tryEmit(mapClickedEvent);
    }

    /**
     * from its callers: ResetClickListener stops the route request that waits for GNSS and posts
     * ResetEvent, so the screen leaves its "waiting for GNSS" view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ResetEvent resetEvent) {
        reset();
    }

    /**
     * from its callers: a route request's computation started (AppHelpers.computeRouteFromGps after
     * the GNSS fix), so the view changes from "waiting for GNSS" to "working".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RouteComputeStartEvent routeComputeStartEvent) {
        // Only a refresh is needed: onGetTemplate then sees the route state and shows the loading
        // message.
        requestRefresh();
    }

    @Override
    public final Template onGetTemplate() {
        LogCategory logCategory = LogCategory.CORE;
        int level = logCategory.logLevel.priority;
        // The logged values are exactly the ones that decide which branch below builds the
        // template.
        if (level <= 3) {
            ILogger loggerInstance = Logger.instance;
            ILogger logger = loggerInstance == null ? LoggerDefault.INSTANCE : loggerInstance;
            String tag = Logger.buildTag(logCategory, null);

            StringBuilder message = new StringBuilder()
                    .append("onGetTemplate(), isComputeInProgress: ").append(AppHelpers.routeRequested)
                    .append(", isDirectionsGpsWaiting: ").append(AppHelpers.activeRouteTask != null)
                    .append(", newIntentValue: ").append(this.host.getIntentHandler().flow.getValue())
                    .append(", showInfoPointNavigateTo: ").append(this.showInfoPointNavigateTo)
                    .append(", selectedPoint: ");
            Point point = this.selectedPoint;
            String pointName = point != null ? point.b : null;
            Track track = this.selectedTrack;
            PointerUtils.appendStrings(message, pointName, ", selectedTrack: ", track != null ? track.b : null, ", selectedItems: ");
            List list = this.items;
            message.append(list != null ? Integer.valueOf(list.size()) : null);
            logger.debug(tag, message.toString(), null);
        }
        // The first value of the pair is read as the premium Boolean and the second as the message
        // String. It is computed on every call, even when a higher branch wins.
        Pair isPremium = ((ApplicationMap) this.host.application).checkPremium();
        Template template;
        // The loading state outranks everything else. It applies when a route has been requested,
        // when a task is waiting for a GNSS fix, or when the intent flow holds ResourceLoading.
        // Any selection or list stays hidden behind it until these clear.
        if (AppHelpers.routeRequested || AppHelpers.activeRouteTask != null
                || this.host.getIntentHandler().flow.getValue() instanceof ResourceLoading) {
            CarText text;
            if (AppHelpers.activeRouteTask != null) {
                Permission permission = Permission.ACCESS_FINE_LOCATION;
                CarContext carContext = this.getCarContext();
                // While waiting for GNSS without fine location permission, a hint to grant the
                // permission on the phone replaces the waiting text.
                if (!app.util10.AppHelpers.isPermissionGranted(permission, carContext)) {
                    text = CarText.create(ResourceUtils.getStringRes(R.string.aau_location_permission_denied_on_phone_when_safe));
                } else {
                    // We are navigating but don't have GNSS fix yet, otherwise we are computing
                    text = AppHelpers.activeRouteTask != null
                            ? CarText.create(ResourceUtils.getStringRes(R.string.waiting_for_gnss))
                            : CarText.create(ResourceUtils.getStringRes(R.string.working));
                }
            } else {
                // Example: routeRequested is true and activeRouteTask is null, so the text is
                // "working"; a non-null task gives "waiting for GNSS".
                text = AppHelpers.activeRouteTask != null
                        ? CarText.create(ResourceUtils.getStringRes(R.string.waiting_for_gnss))
                        : CarText.create(ResourceUtils.getStringRes(R.string.working));
            }
            // Status Message
            MessageTemplate.Builder builder = new MessageTemplate.Builder(text);
            // The message template shows as a loading state. Its cross header action runs
            // ResetClickListener, which leads to the ResetEvent handler above.
            builder.setLoading(true);
            
            Header.Builder headerBuilder = new Header.Builder()
                .setTitle(ResourceUtils.getStringRes(R.string.navigation));
            
            Action.Builder actionBuilder = new Action.Builder();
            CarUiHelper.setActionIcon(actionBuilder, R.drawable.ic_directions, CarColor.PRIMARY);
            headerBuilder.setStartHeaderAction(actionBuilder.build());

            Action.Builder actionBuilder2 = new Action.Builder();
            CarUiHelper.setActionIcon(actionBuilder2, R.drawable.ic_cross_2, null);
            headerBuilder.addEndHeaderAction(actionBuilder2.setOnClickListener(
                new ResetClickListener()).build());
                
            builder.setHeader(headerBuilder.build());
            
            template = builder.build();

        } else if (showInfoPointNavigateTo) {
            // Auto-selection runs at most once while computeJob is non-null. It picks the kept
            // compute type whose id equals the last navigation type saved in AutoPrefs. If none
            // matches, no job starts and the user picks from the grid.
            if (this.computeJob == null) {
                Iterator iterator = this.computeTypes.iterator();
                ComputeType computeType = null;
                while (iterator.hasNext()) {
                    ComputeType candidate = (ComputeType) iterator.next();
                    if (candidate.getId() == ((Number) AutoPrefs.lastNavigationType.get()).intValue()) {
                        computeType = candidate;
                        break;
                    }
                }
                if (computeType != null) {
                    CarSession v = this.host;
                    String title = computeType.getTitle();
                    // The type's title and the string "5" are the two format arguments of the
                    // auto-select message.
                    Object[] objArr = new Object[] { title, String.valueOf(5) };
                    String stringFormat = ResourceUtils.getStringFormat(objArr, R.string.aau_auto_select_nav_X);
                    v.launchAction(0, stringFormat);
                    // The job runs on Dispatchers.Default inside the lifecycle scope. It is stored
                    // so later refreshes do not start it again and so closing the grid can cancel
                    // it.
                    this.computeJob = kotlinx.coroutines.BuildersKt.launch(LifecycleKt.getCoroutineScope(this.getLifecycle()), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new ActionCoroutine(this, computeType, null, 28));
                }
            }
            
            GridTemplate.Builder gridTemplateBuilder = new GridTemplate.Builder();
            Header.Builder headerBuilder = new Header.Builder();
            // The grid header uses the router's default option name rather than a fixed string.
            headerBuilder.setTitle(routeComputer.getDefaultOptions().info.name);
            headerBuilder.setStartHeaderAction(Action.BACK);
            gridTemplateBuilder.setHeader(headerBuilder.build());
            
            ItemList.Builder itemList = new ItemList.Builder();
            Iterable iterable = this.computeTypes;
            
            for (Object obj : iterable) {
                ComputeType computeType = (ComputeType) obj;
                GridItem.Builder gBuilder = new GridItem.Builder();
                
                // Each type's image name is turned into a drawable id in the app's package and
                // shown with the primary tint. The tint check below always passes because the tint
                // is a constant.
                int identifier = ResourceUtils.getDrawableId(computeType.getImage());
                CarColor tint = CarColor.PRIMARY;
                Context application = AppContextHolder.getApp();
                IconCompat compat = IconCompat.createWithResource(application.getResources(),
                        application.getPackageName(), identifier);
                        
                CarIcon.Builder innerBuilder = new CarIcon.Builder(compat);
                if (tint != null) {
                    innerBuilder.setTint(tint);
                }
                CarIcon carIcon = innerBuilder.build();
                
                gBuilder.setImage(carIcon);
                gBuilder = gBuilder.setTitle(computeType.getTitle());
                // Clicking a grid item runs MultiActionListener with that compute type and this
                // screen.
                gBuilder = gBuilder.setOnClickListener(new MultiActionListener(computeType, this));
                itemList.addItem(gBuilder.build());
            }
            
            gridTemplateBuilder.setSingleList(itemList.build());
            
            template = gridTemplateBuilder.build();
            
        } else if (this.selectedPoint != null) {
            Point point = this.selectedPoint;
            Pane.Builder paneBuilder = new Pane.Builder();
            
            Row.Builder rowBuilder = new Row.Builder();
            String title = point.b;
            // A null or blank point name falls back to the generic "point" label. The track pane
            // does the same with the "track" label.
            if ((title == null || StringsKt.isBlank(title))) {
                title = ResourceUtils.getStringRes(R.string.point);
            }
            rowBuilder.setTitle(title);
            
            IconCompat compat = IconCompat.createWithBitmap(GeoDataUtils.getIconBitmap(point, 0));
            rowBuilder.setImage(new CarIcon.Builder(compat)
                .setTint(CarColor.createCustom(0, 0)).build());
            paneBuilder.addRow(rowBuilder.build());
            
            // The geocache row is added only when the point carries geocaching data. Its first
            // line shows difficulty, terrain and size.
            GeocachingData geocachingData = point.H0;
            if (geocachingData != null) {
                Row.Builder cachingBuilder = new Row.Builder();
                cachingBuilder.setTitle(ResourceUtils.getStringRes(R.string.geocache));
                
                float difficulty = geocachingData.I0;
                float terrain = geocachingData.J0;
                String size = geocachingData.b();
                cachingBuilder.addText(PointerUtils.concat("\ud83c\udd53 ", difficulty,
                        "\u2606 \u2022 \ud83c\udd63 ", terrain, "\u2606 \u2022 \ud83c\udd62 ").append(size).toString());
                
                // The logs are sorted with TimestampComparator(16) and the first five are kept.
                // joinToString's limit of -1 means no truncation, so "..." never appears. Example:
                // eight logs give five names joined by ", ".
                List m1 = CollectionUtils.take(
                        CollectionUtils.sortedWith(geocachingData.Q0, new TimestampComparator(16)),
                        5);
                String logs = CollectionsKt.joinToString(m1, ", ", "", "", -1, "...",
                        new ActionHandler(5));
                String logsStr = logs;
                // A blank joined string, for example from no logs, leaves the row without a logs
                // line.
                if ((logsStr == null || StringsKt.isBlank(logsStr))) {
                    logsStr = null;
                }
                if (logsStr != null) {
                    cachingBuilder.addText(ResourceUtils.getStringRes(R.string.logs) + ": " + logsStr);
                }
                paneBuilder.addRow(cachingBuilder.build());
            }
            
            String geoDescription = LocusUtils.getGeoDescription(point);
            if ((geoDescription == null || StringsKt.isBlank(geoDescription))) {
                geoDescription = null;
            }
            if (geoDescription != null) {
                Row.Builder descBuilder = new Row.Builder();
                descBuilder.setTitle(ResourceUtils.getStringRes(R.string.description));
                descBuilder.addText(geoDescription);
                paneBuilder.addRow(descBuilder.build());
            }
            
            // The address row appears only when MapUtils reports address data for the point.
            boolean addressInfo = MapUtils.hasAddressInfo(point);
            if (addressInfo) {
                Row.Builder addressBuilder = new Row.Builder();
                addressBuilder.setTitle(ResourceUtils.getStringRes(R.string.address));
                String formattedAddress = AddressLookup.formatAddress(point, 0, 12);
                addressBuilder.addText(formattedAddress);
                paneBuilder.addRow(addressBuilder.build());
            }
            
            Action.Builder navBuilder = new Action.Builder();
            CarUiHelper.setActionIcon(navBuilder, R.drawable.ic_directions, CarColor.PRIMARY);
            navBuilder.setTitle(ResourceUtils.getStringRes(R.string.navigate));
            // Navigate from a point uses MultiActionListener code 0 with the point; the track pane
            // uses code 1 with the track.
            navBuilder.setOnClickListener(new MultiActionListener(0, this, point));
            paneBuilder.addAction(navBuilder.build());
            
            Pane pane = paneBuilder.build();
            PaneTemplate.Builder templateBuilder = new PaneTemplate.Builder(pane);
            
            Header.Builder headerBuilder = new Header.Builder();
            headerBuilder.setTitle(ResourceUtils.getStringRes(R.string.location));
            headerBuilder.setStartHeaderAction(Action.BACK);
            templateBuilder.setHeader(headerBuilder.build());
            
            template = templateBuilder.build();
        } else if (this.selectedTrack != null) {
            Track track = this.selectedTrack;
            Pane.Builder paneBuilder = new Pane.Builder();
            
            Row.Builder rowBuilder = new Row.Builder();
            String title = track.b;
            if ((title == null || StringsKt.isBlank(title))) {
                title = ResourceUtils.getStringRes(R.string.track);
            }
            rowBuilder.setTitle(title);
            
            IconCompat compat = IconCompat.createWithBitmap(GeoDataUtils.getIconBitmap(track, 0));
            rowBuilder.setImage(new CarIcon.Builder(compat)
                .setTint(CarColor.createCustom(0, 0)).build());
            paneBuilder.addRow(rowBuilder.build());
            
            String geoDescription = LocusUtils.getGeoDescription(track);
            if ((geoDescription == null || StringsKt.isBlank(geoDescription))) {
                geoDescription = null;
            }
            if (geoDescription != null) {
                Row.Builder descBuilder = new Row.Builder();
                descBuilder.setTitle(ResourceUtils.getStringRes(R.string.description));
                descBuilder.addText(geoDescription);
                paneBuilder.addRow(descBuilder.build());
            }
            
            // The stats row is added for every track. It reads L0 without a null check and shows
            // the distance from field d in the current length units and the time from field f in
            // DYNAMIC duration format.
            TrackStats trackStats = track.L0;
            Row.Builder statsBuilder = new Row.Builder();
            statsBuilder.setTitle(ResourceUtils.getStringRes(R.string.route_stats));

            String distanceLabel = ResourceUtils.getStringRes(R.string.distance);
            String distanceStr = distanceLabel + ": "
                    + FormatUtils.getLengthUnits().formatSpannable(trackStats.d);

            statsBuilder.addText(distanceStr);

            String timeStr = ResourceUtils.getStringRes(R.string.track_time) + ": "
                    + FormatUtils.formatDuration(trackStats.f, CoordinateFormat.DYNAMIC);

            statsBuilder.addText(timeStr);
            paneBuilder.addRow(statsBuilder.build());
            
            Action.Builder navBuilder = new Action.Builder();
            CarUiHelper.setActionIcon(navBuilder, R.drawable.ic_directions, CarColor.PRIMARY);
            navBuilder.setTitle(ResourceUtils.getStringRes(R.string.navigate));
            navBuilder.setOnClickListener(new MultiActionListener(1, this, track));
            paneBuilder.addAction(navBuilder.build());
            
            Pane pane = paneBuilder.build();
            PaneTemplate.Builder templateBuilder = new PaneTemplate.Builder(pane);
            
            Header.Builder headerBuilder = new Header.Builder();
            headerBuilder.setTitle(ResourceUtils.getStringRes(R.string.track));
            headerBuilder.setStartHeaderAction(Action.BACK);
            templateBuilder.setHeader(headerBuilder.build());
            
            template = templateBuilder.build();
            
        } else {
            // A null list counts as empty, so the branch falls through to the navigation or
            // premium template.
            int itemsSize = this.items != null ? this.items.size() : 0;
            if (itemsSize > 0) {
                Iterable iterable = this.items;

                ListTemplate.Builder builder = new ListTemplate.Builder();
                Header.Builder headerBuilder = new Header.Builder();
                headerBuilder.setTitle(ResourceUtils.getStringRes(R.string.screen_map_items));
                headerBuilder.setStartHeaderAction(Action.BACK);
                Header header = headerBuilder.build();
                builder.setHeader(header);
                
                ItemList.Builder listBuilder = new ItemList.Builder();
                
                for (GeoData geoData : (Iterable<GeoData>) iterable) {
                    ListItemParams params = GeoDataUtils.buildDescription(geoData, 3);
                    
                    // Rows get their icon from params.extra cast to Bitmap. Point rows use
                    // GeoDataClickListener code 0 and Track rows code 1.
                    if (geoData instanceof Point) {
                        Row.Builder rowBuilder = new Row.Builder();
                        Object bitmap = params.extra;

                        IconCompat iconCompat = IconCompat.createWithBitmap((Bitmap) bitmap);
                        CarIcon icon = new CarIcon.Builder(iconCompat).build();
                        rowBuilder.setImage(icon);
                        
                        String title = ViewUtils.toDisplayTextDefault(params.title).toString();
                        rowBuilder.setTitle(title);
                        
                        rowBuilder.setOnClickListener(new GeoDataClickListener(this, geoData, 0));
                        
                        Row row = rowBuilder.build();
                        listBuilder.addItem(row);
                        
                    } else if (geoData instanceof Track) {
                        Row.Builder rowBuilder = new Row.Builder();
                        Object bitmap = params.extra;
                        
                        IconCompat iconCompat = IconCompat.createWithBitmap((Bitmap) bitmap);
                        CarIcon icon = new CarIcon.Builder(iconCompat).build();
                        rowBuilder.setImage(icon);
                        
                        String title = ViewUtils.toDisplayTextDefault(params.title).toString();
                        rowBuilder.setTitle(title);
                        
                        rowBuilder.setOnClickListener(new GeoDataClickListener(this, geoData, 1));
                        
                        Row row = rowBuilder.build();
                        listBuilder.addItem(row);
                    }
                }
                
                ItemList list = listBuilder.build();
                builder.setSingleList(list);
                
                template = builder.build();
                
            } else if (((Boolean) isPremium.getFirst()).booleanValue() || !premiumGate) {
                // For main navigation screen
                NavigationTemplate.Builder navTemplateBuilder = new NavigationTemplate.Builder()
                    .setActionStrip(buildActionStrip());
                
                // Map strip actions/listeners
                navTemplateBuilder.setPanModeListener(new DispatchListener(this, 15));
                
                // The map action strip depends on the current panMode. This template uses pan
                // listener code 15, while the wrapped templates use 14.
                navTemplateBuilder.setMapActionStrip(buildActionStrip(this.panMode).build());
                
                NavigationTemplate navTemplate = navTemplateBuilder.build();
                
                // The navigation template is returned on its own, without the
                // MapWithContentTemplate wrapper, but it still passes through cacheTemplate.
                return cacheTemplate(navTemplate);
                
            } else {
                String message = (String) isPremium.getSecond();
                MessageTemplate.Builder messageBuilder = new MessageTemplate.Builder(
                        ResourceUtils.getStringRes(R.string.aau_premium_only));

                Header.Builder headerBuilder = new Header.Builder()
                    .setTitle(ResourceUtils.getStringRes(R.string._app_name));
                  
                CarIcon appIcon = CarIcon.APP_ICON;
                headerBuilder.setStartHeaderAction(CarUiHelper.createAppAction(appIcon));
                messageBuilder.setHeader(headerBuilder.build());
                
                CarIcon previewIcon = CarIcon.COMPOSE_MESSAGE;
                messageBuilder.setIcon(previewIcon);
                
                // The second value of the premium pair becomes the text of the parked-only action.
                addParkedOnlyAction(messageBuilder, message);

                Action.Builder actionBuilder = new Action.Builder();
                CarUiHelper.setActionIcon(actionBuilder, R.drawable.ic_map, CarColor.PRIMARY);
                actionBuilder.setTitle(ResourceUtils.getStringRes(R.string.close));
                // Close uses MapScreenClickListener code 0, while the search action in
                // buildActionStrip uses code 1.
                actionBuilder.setOnClickListener(new MapScreenClickListener(this, 0));
                messageBuilder.addAction(actionBuilder.build());

                template = messageBuilder.build();
            }
        }

        // Every other branch ends here: its template becomes the content over the map, with the
        // same action strip and a map controller using pan listener code 14.
        MapWithContentTemplate.Builder navigationBuilder = new MapWithContentTemplate.Builder();
        navigationBuilder.setContentTemplate(template);
        navigationBuilder.setActionStrip(buildActionStrip());

        MapController.Builder controllerBuilder = new MapController.Builder();
        controllerBuilder.setPanModeListener(new DispatchListener(this, 14));
        controllerBuilder.setMapActionStrip(buildActionStrip(this.panMode).build());

        navigationBuilder.setMapController(controllerBuilder.build());

        MapWithContentTemplate contentTemplate = navigationBuilder.build();
        return cacheTemplate(contentTemplate);
    }

    /**
     * Before the list is replaced, each Point in the old list is passed to
     * WaypointActions.refreshGuidance. Other GeoData types and a null old list are skipped. A
     * refresh is requested even when the new value equals the old one.
     */
    public final void setItems (List value) {
        List list = this.items;
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                GeoData geoData = (GeoData) iterator.next();
                if (geoData instanceof Point) {
                    WaypointActions.INSTANCE.refreshGuidance((Point) geoData);
                }
            }
            this.items = value;
            requestRefresh();
            return;
        }
        this.items = value;
        requestRefresh();
    }

    public final void setSelectedPoint(Point value) {
        boolean z = true;
        // A refresh is skipped only when the old and the new value are both null. Any other
        // change, or the same point set again, still asks for a refresh.
        if (this.selectedPoint == null && value == null) {
            z = false;
        }
        this.selectedPoint = value;
        if (z) {
            requestRefresh();
        }
        if (value != null) {
            // Moving the camera to the point's G0 brings the selected point into view on the map.
            // Clearing the selection leaves the camera where it is.
            mapState.mapView.cameraController.moveTo(
                    value.G0
            );
        }
    }

    public final void setSelectedTrack(Track value) {
        boolean z = true;
        // Same refresh rule as setSelectedPoint, but selecting a track does not move the camera.
        if (this.selectedTrack == null && value == null) {
            z = false;
        }
        this.selectedTrack = value;
        if (z) {
            requestRefresh();
        }
    }

    public final void setShowInfoPointNavigateTo(boolean value) {
        this.showInfoPointNavigateTo = value;
        // Turning the flag off cancels the job but keeps the reference. Reopening the grid without
        // a reset therefore starts no new auto-select, because computeJob is still non-null.
        if (!value) {
            Job cancelableTask = this.computeJob;
            if (cancelableTask != null) {
                cancelableTask.cancel(null);
            }
        }
        requestRefresh();
    }
}
