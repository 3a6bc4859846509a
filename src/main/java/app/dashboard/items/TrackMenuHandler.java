/*
 * Drives the actions for a map track whose analytics events are logged under "map_track_bottom",
 * using one Function1 whose caseId selects the behaviour over a shared TrackActionContext. Some
 * cases fill a ButtonsBarButton's title and onClick with a new handler of another caseId, so
 * button setup and click handling chain through the same class. Other cases react to a clicked
 * View, often by building a popup menu whose entries are again handlers of later caseIds. Menu
 * entry callbacks return Boolean.TRUE, while button setup and click handlers return
 * Unit2.INSTANCE. Most cases read the track from state.data and the host activity from
 * state.activity, casting them to Track and BaseDrawerActivity.
 */
package app.dashboard.items;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.dataExport.DataExportActivity;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity;
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity;
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditHelper;
import app.dataexport.ExportContent;

import app.account2.UserManager2;
import app.actions7.ActionRegistry2;
import app.actions7.ActionItem;
import app.callbacks.IndexedCallback;
import app.camera7.ActionDispatcher;
import app.context.AppContextHolder;
import app.context.BrowserRegistry;
import app.context.FormatUtils;
import app.context.IntentHelper;
import app.context.ResourceUtils;
import app.coroutine.AppUtils;
import app.coroutines7.CompositeLambda;
import app.actionlist.TrackActions;
import app.dialog.BaseDrawerActivity;
import app.export.DataExportHelper;
import app.gallery.TrackOverviewFragment;
import app.graphics.DefaultOptions;
import app.geo2.TrackActionHandler;
import app.guide.GuideMenu;
import actions.TrackActionContext;
import app.listeners2.Utils;
import app.listing.ListItemParams;
import app.location.guidance.TrackNavigator;
import logging.LogHelper;
import app.util15.MapUtils;
import app.map.util.LocusUtils;
import app.map2.ViewDelegate;
import altitude.LocationTracker;
import com.dradenia.locus.basic.features.guidance.gui.ChooseGuidanceDialog;
import com.dradenia.locus.basic.features.guidance.gui.NavigationItineraryDialog;
import app.picker.PickerUtils;
import app.polyline.GeoPoint;
import app.popup.PopupMenuHelper;
import app.geocaching2.GeocachingUtils;
import app.progress.ProgressDialogFragment;
import app.random.RandomSource;
import app.random.RandomSourceBase;
import app.settings.AppSettings;
import app.settings.ui2.PanelActionHandler2;
import app.share.ShareDialogLambda;
import app.share.ShareTrackAsGpxFragment;
import app.staticmap.StaticMapMarker;
import app.staticmap.StaticMapOverlay;
import app.staticmap.StaticMapPath;
import app.store.items.AbstractPurchaseItem;
import app.storeitems.ButtonsBarButton;
import app.strings.StringConcat;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.Toaster;
import app.valsatix.CopyTrackDialog;
import app.track4.TrackUtils;
import app.track4.TrackUtils2;
import app.ui.helpers.AppHelpers;
import kotlin.collections.CollectionsKt;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;
import ui.units.UnitFormatter;
import app.values.Unit2;
import addmaps.BackgroundTask;
import analytics.TaskRunnable2;
import geometry.GeometryUtils;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import weltatra.android.locus.R;
import parse.lexer.Analytics;
import pointer.PointerUtils;
import routeplanner.RoutePlannerLauncher2;

import java.util.ArrayList;

/**
 * Function1 implementation whose single invoke dispatches on caseId. Depending on the case, obj
 * must be a ButtonsBarButton, a View or a DialogBuilder, and a wrong type fails with
 * ClassCastException at the cast.
 */
public final class TrackMenuHandler implements kotlin.jvm.functions.Function1 {

    /**
     * Selects the branch in invoke. Values 0 to 28 have their own case, and every other value
     * falls to the default, which configures a confirmation dialog.
     */
    public final int caseId;
    /**
     * Holds the track (data) and the host activity. Each nested handler created in invoke receives
     * this same instance, so all chained actions act on one track.
     */
    public final TrackActionContext state;

    /**
     * The cases use this constructor to chain a follow-up action on the same state; for example,
     * case 0 passes caseId 8 for its button click.
     */
    public TrackMenuHandler(TrackActionContext state, int i) {
        this.caseId = i;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        int id = this.caseId;
        // Fallback trackpoint index passed on when the track has no next waypoint.
        int defaultIndex = -1;
        // Position counter for case 19's URL building, where the first overlay is prefixed with a
        // slash and later ones with a comma.
        int partIndex = 0;
        // Set in case 9 only when an external earth viewer can be launched; while it stays null,
        // that menu entry is skipped.
        ListItemParams earthItem = null;
        TrackActionContext state = this.state;
        switch (id) {
            // Cases 0, 1, 2 and 10 only configure a bar button: each sets the label and wires
            // onClick to its matching click case (8, 13, 4 and 7).
            case 0: {
                ButtonsBarButton button = (ButtonsBarButton) obj;
                button.title = PointerUtils.getButtonString(button, R.string.add);
                button.onClick = new TrackMenuHandler(state, 8);
                return Unit2.INSTANCE;
            }
            case 1: {
                ButtonsBarButton button = (ButtonsBarButton) obj;
                button.title = PointerUtils.getButtonString(button, R.string.delete);
                button.onClick = new TrackMenuHandler(state, 13);
                return Unit2.INSTANCE;
            }
            case 2: {
                ButtonsBarButton button = (ButtonsBarButton) obj;
                button.title = PointerUtils.getButtonString(button, R.string.export);
                button.onClick = new TrackMenuHandler(state, 4);
                // Export stays disabled while the track's Z flag is set; the share menu in case 9
                // applies the same flag to its entries.
                button.enabled = !((Track) state.data).Z;
                return Unit2.INSTANCE;
            }
            case 3: {
                View view = (View) obj;
                Analytics.logEvent("item_name", "editOnMap", "map_track_bottom");
                Track track = (Track) state.data;
                long trackId = track.a;
                // tracks with an id outside this range are not stored in the database
                if (trackId < 0L || trackId > 1000000000L || trackId == 999899899L) {
                    // For example, an id of -1 or 1000000001 only gets this warning, and no editor
                    // is opened.
                    ToastDuration duration = ToastDuration.SHORT;
                    String text = ResourceUtils.getStringRes(R.string.track_not_stored_in_db);
                    MessageType type = MessageType.WARNING;
                    ToastBuilder toast = new ToastBuilder(type, duration, null, 4);
                    toast.text = text;
                    toast.show(0L);
                } else {
                    Point nextWaypoint = TrackUtils2.getNextWaypoint(track);
                    // The editor starts at the next waypoint's navigation index, or at -1 when
                    // getNextWaypoint returns null.
                    int pointIndex = nextWaypoint != null ? LocusUtils.getNavIndex(nextWaypoint) : defaultIndex;
                    int defaultEditorIndex = ElmeVioActivity.$stable;
                    Context context = (BaseDrawerActivity) state.activity;
                    long gpxId = track.a;
                    // The editor is launched in mode 0 with the track's id, so only ids that
                    // passed the range check reach it.
                    Intent intent = new Intent(context, ElmeVioActivity.class);
                    intent.putExtra("mode", 0);
                    intent.putExtra("trackId", gpxId);
                    intent.putExtra("trackPointIndex", pointIndex);
                    context.startActivity(intent);
                }
                return Unit2.INSTANCE;
            }
            case 4: {
                View view = (View) obj;
                Analytics.logEvent("item_name", "export", "map_track_bottom");
                ExportContent exportContent = DataExportActivity.exportContent;
                BaseDrawerActivity activity = (BaseDrawerActivity) state.activity;
                GeoData track = (Track) state.data;
                // An export request of type 2 carries the single track, and the track name becomes
                // the suggested file name.
                ExportContent exportRequest = new ExportContent(2);
                exportRequest.track = track;
                String name = track.b;
                exportRequest.fileName = name;
                String title = ResourceUtils.getStringRes(R.string.export_data);
                exportRequest.title = title;
                DataExportHelper.startDataExport(activity, exportRequest);
                return Unit2.INSTANCE;
            }
            case 5: {
                View view = (View) obj;
                Analytics.logEvent("item_name", "hide", "map_track_bottom");
                // Guidance for this track id is stopped before the context is closed with false.
                TrackUtils.stopGuideTrackDefault(((Track) state.data).a, null, 6);
                state.close(false);
                return Unit2.INSTANCE;
            }
            case 6: {
                View view = (View) obj;
                Analytics.logEvent("item_name", "editInfo", "map_track_bottom");
                int defaultZero = TrackScreenEditActivity.DEFAULT_ZERO;
                // Opens the track editor with request code 15011. Case 8 reaches the same helper
                // with code 15013 and a callback, so the two entries differ only in code and
                // callback.
                TrackScreenEditHelper.openElmeVio((BaseDrawerActivity) state.activity, (Track) state.data, 15011, null);
                return Unit2.INSTANCE;
            }
            case 7: {
                View view = (View) obj;
                Analytics.logEvent("item_name", "editRoutePlanner", "map_track_bottom");
                int defaultFlags = RoutePlannerActivity.$stable;
                // Opens the route planner preloaded with this track, leaving the remaining
                // arguments to the launcher's defaults.
                RoutePlannerLauncher2.showRoutePlannerWithDefaults((BaseDrawerActivity) state.activity, (Track) state.data, null, 60);
                return Unit2.INSTANCE;
            }
            case 8: {
                View view = (View) obj;
                Analytics.logEvent("item_name", "addToDb", "map_track_bottom");
                int defaultZero = TrackScreenEditActivity.DEFAULT_ZERO;
                TrackScreenEditHelper.openElmeVio((BaseDrawerActivity) state.activity, (Track) state.data, 15013,
                        new IndexedCallback(29));
                return Unit2.INSTANCE;
            }
            // Share menu: four fixed entries, then an External apps section listing track-tools
            // intents and, when it can be launched, an earth viewer.
            case 9: {
                View view = (View) obj;
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "share");
                GeocachingUtils.logAnalyticsEvent("map_track_bottom", bundle);
                Integer screenshotIcon = Integer.valueOf(R.drawable.ic_share_screenshot);
                BaseDrawerActivity activity = (BaseDrawerActivity) state.activity;
                PopupMenuHelper menu = new PopupMenuHelper(activity, view, 0, 0);
                ArrayList items = menu.items;
                // Each id is the current item count plus 1500, read just before the entry is
                // added. If the new menu starts empty, the four entries get 1500, 1501, 1502 and
                // 1503.
                long urlItemId = items.size() + 1500;
                String urlTitle = ResourceUtils.getStringRes(R.string.track_share_url);
                ListItemParams urlItem = menu.addItem(urlItemId, urlTitle, R.drawable.ic_shared_link, new TrackMenuHandler(state, 20));
                Track track = (Track) state.data;
                // The URL link needs the track to be syncable as well as not flagged by Z; the
                // other three entries check only Z.
                urlItem.enabled = !track.Z && TrackUtils2.isSyncable(track, true);
                long gpxItemId = items.size() + 1500;
                String gpxTitle = ResourceUtils.getStringRes(R.string.share_gpx_file);
                DefaultOptions options = DefaultOptions.DEFAULT;
                menu.addItem(gpxItemId, gpxTitle, PickerUtils.createFileTypeIcon(".gpx", options), new TrackMenuHandler(state, 21)).enabled = !track.Z;
                long overviewItemId = items.size() + 1500;
                String overviewTitle = ResourceUtils.getStringRes(R.string.track_overview);
                menu.addItem(overviewItemId, overviewTitle, screenshotIcon, new TrackMenuHandler(state, 22)).enabled = !track.Z;
                long previewItemId = items.size() + 1500;
                String previewTitle = ResourceUtils.getStringRes(R.string.track_preview_generator);
                menu.addItem(previewItemId, previewTitle, screenshotIcon, new TrackMenuHandler(state, 23)).enabled = !track.Z;
                ArrayList itemsList = new ArrayList<>();
                IntentHelper intentHelper = BrowserRegistry.helper;
                // Fills itemsList with apps that answer the track-tools action. If this list is
                // empty and there is no earth launcher, no External apps header is added.
                IntentHelper.prepareChooserItems("locus.api.android.INTENT_ITEM_TRACK_TOOLS", null, itemsList);
                Intent launcherIntent = IntentHelper.getLauncherIntent("com.google.earth", null);
                if (launcherIntent != null) {
                    Object emptyText = ListItemParams.emptyText;
                    RandomSource randomSource = RandomSourceBase.DEFAULT_SOURCE;
                    // The earth entry gets a random id rather than one based on the item count.
                    long itemId = RandomSourceBase.DEFAULT_SOURCE.getRandom().nextLong();
                    earthItem = new ListItemParams(itemId);
                    earthItem.title = Utils.getResolvedLabel(launcherIntent);
                    earthItem.extra = Utils.getIconDrawable(launcherIntent);
                    earthItem.payload = launcherIntent;
                }
                if (!itemsList.isEmpty() || earthItem != null) {
                    PopupMenuHelper.addStringResourceItem(menu, R.string.external_apps);
                    for (ListItemParams externalItem : (ArrayList<ListItemParams>) itemsList) {
                        // Each external entry gets its own CompositeLambda, bound to that item and
                        // the state.
                        menu.addItemWithCallback(externalItem, new CompositeLambda(16, externalItem, state));
                    }
                    if (earthItem != null) {
                        menu.addItemWithCallback(earthItem, new TrackMenuHandler(state, 24));
                    }
                }
                menu.show(false);
                return Unit2.INSTANCE;
            }
            case 10: {
                ButtonsBarButton button = (ButtonsBarButton) obj;
                button.title = PointerUtils.getButtonString(button, R.string.route_planner_modify_existing);
                button.onClick = new TrackMenuHandler(state, 7);
                return Unit2.INSTANCE;
            }
            // Shows a popup with a single Static Image entry, which runs case 19.
            case 11: {
                View view = (View) obj;
                BaseDrawerActivity activity = (BaseDrawerActivity) state.activity;
                PopupMenuHelper menu = new PopupMenuHelper(activity, view, 0, 0);
                menu.addItem(1313L, "Static Image", R.drawable.ic_image, new TrackMenuHandler(state, 19));
                if (menu.items.size() > 0) {
                    menu.show(false);
                } else {
                    ToastDuration duration = ToastDuration.SHORT;
                    String text = ResourceUtils.getStringRes(R.string.no_apps_available);
                    MessageType type = MessageType.WARNING;
                    ToastBuilder toast = new ToastBuilder(type, duration, null, 4);
                    toast.text = text;
                    toast.show(0L);
                }
                return Unit2.INSTANCE;
            }
            case 12: {
                View view = (View) obj;
                Analytics.logEvent("item_name", "trackpoint", "map_track_bottom");
                // Opens the track's next waypoint; nothing happens when the track has none.
                Point nextWaypoint = TrackUtils2.getNextWaypoint((Track) state.data);
                if (nextWaypoint != null) {
                    TrackActions dataStore = app.locus.util2.LocusUtils.getDataStore();
                    TrackActions.openPoint$default(dataStore, (BaseDrawerActivity) state.activity, nextWaypoint, 12);
                }
                return Unit2.INSTANCE;
            }
            case 13: {
                View view = (View) obj;
                Analytics.logEvent("item_name", "delete", "map_track_bottom");
                // Deletion goes through a confirmation dialog, and the TaskRunnable2 callback
                // receives the same state.
                TrackUtils.confirmDeleteTrack((BaseDrawerActivity) state.activity, (Track) state.data, new TaskRunnable2(state, 26));
                return Unit2.INSTANCE;
            }
            // Tools menu: an optional hide-others entry, a Tools header, then elevation, analyzer
            // and fixed entries, followed by a Settings section for reordering.
            case 14: {
                View view = (View) obj;
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "tools");
                GeocachingUtils.logAnalyticsEvent("map_track_bottom", bundle);
                BaseDrawerActivity activity = (BaseDrawerActivity) state.activity;
                PopupMenuHelper menu = new PopupMenuHelper(activity, view, 0, 0);
                ArrayList items = menu.items;
                Track track = (Track) state.data;
                // Hide others is offered only for a syncable track that is currently on the map.
                if (TrackUtils2.isSyncable(track, true) && TrackUtils.isTrackOnMap(track.a)) {
                    PopupMenuHelper.addItemWithDefaults(menu, 0L, R.string.hide_others, R.drawable.ic_hide, new TrackMenuHandler(state, 27), 1);
                }
                // The header is added only when an entry is already present, which is the case
                // when hide-others was added above.
                if (items.size() > 0) {
                    PopupMenuHelper.addStringResourceItem(menu, R.string.tools);
                }
                long trackId = track.a;
                // elevation can only be updated for tracks stored in the database
                if (trackId >= 0L && trackId <= 1000000000L && trackId != 999899899L) {
                    menu.addItem(1334L, R.string.update_elevation, R.drawable.ic_fill_elevation, new TrackMenuHandler(state, 25));
                }
                // The analyzer is offered for any track except the current one, opening at the
                // next waypoint index or at -1.
                if (!TrackUtils2.isCurrentTrack(track)) {
                    Point nextWaypoint = TrackUtils2.getNextWaypoint(track);
                    int pointIndex = nextWaypoint != null ? LocusUtils.getNavIndex(nextWaypoint) : defaultIndex;
                    menu.addItem(1331L, R.string.track_analyzer, R.drawable.ic_statistic, new PanelActionHandler2(state, pointIndex, 9));
                }
                Object lock = ActionRegistry2.LOCK;
                // Action 10028 comes from the shared registry; its title passes through the label
                // settings, and its icon is reused as is.
                ActionItem action = ActionRegistry2.getAction(10028L);
                menu.addItem(1359L, AppSettings.actionLabels.getLabel(action.getTitle()), action.iconRes, new CompositeLambda(15, state, action));
                menu.addItem(1332L, R.string.compute_area, R.drawable.ic_compute_area, new TrackMenuHandler(state, 17));
                // The travel-time label is resolved through its purchase item, which case 18 also
                // consults.
                menu.addItem(1333L, AppSettings.travelTimeItem.getLabel(R.string.travel_time), R.drawable.ic_type_tourist, new TrackMenuHandler(state, 18));
                menu.addItem(1345L, R.string.itinerary, R.drawable.ic_list, new TrackMenuHandler(state, 28));
                PopupMenuHelper.addStringResourceItem(menu, R.string.settings);
                menu.addItem(1365L, R.string.reorder_sections, R.drawable.ic_sort, new TrackMenuHandler(state, 26));
                if (items.size() > 0) {
                    menu.show(false);
                } else {
                    ToastDuration duration = ToastDuration.SHORT;
                    String text = ResourceUtils.getStringRes(R.string.no_apps_available);
                    MessageType type = MessageType.WARNING;
                    ToastBuilder toast = new ToastBuilder(type, duration, null, 4);
                    toast.text = text;
                    toast.show(0L);
                }
                return Unit2.INSTANCE;
            }
            // Serializes the track into the copy dialog's arguments with saveTrackToBundle and
            // shows the dialog under the track-content tag that case 28 also uses.
            case 15: {
                View view = (View) obj;
                Analytics.logEvent("item_name", "createCopy", "map_track_bottom");
                BaseDrawerActivity activity = (BaseDrawerActivity) state.activity;
                Track track = (Track) state.data;
                androidx.fragment.app.DialogFragment dialog = new CopyTrackDialog();
                Bundle bundle = new Bundle();
                TrackUtils2.saveTrackToBundle(bundle, track);
                dialog.setArguments(bundle);
                GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_TRACK_CONTENT");
                return Unit2.INSTANCE;
            }
            case 16: {
                BaseDrawerActivity activity = (BaseDrawerActivity) state.activity;
                View view = (View) obj;
                Analytics.logEvent("item_name", "guide", "map_track_bottom");
                Track track = (Track) state.data;
                long trackId = track.a;
                TrackNavigator navigator = app.locus.util2.LocusUtils.getCache().getCurrentNavigation();
                // When the active navigation already includes this track, a guide popup is shown;
                // otherwise the guidance chooser opens.
                if (navigator == null ? false : navigator.hasTrackId(trackId)) {
                    PopupMenuHelper menu = new PopupMenuHelper(activity, view, 0, 0);
                    long currentTrackId = track.a;
                    // Re-reads the current navigation. If it no longer includes the track, a
                    // combined Navigation / Guidance entry handled by TrackActionHandler takes the
                    // place of the guide items.
                    TrackNavigator currentNavigator = app.locus.util2.LocusUtils.getCache().getCurrentNavigation();
                    if (currentNavigator == null ? false : currentNavigator.hasTrackId(currentTrackId)) {
                        GuideMenu.addGuideItems(track, activity, menu);
                    } else {
                        menu.addItem(1302L, StringConcat.concat(ResourceUtils.getStringRes(R.string.navigation), " / ", ResourceUtils.getStringRes(R.string.guidance)),
                                R.drawable.ic_directions, new TrackActionHandler(activity, track));
                    }
                    menu.show(false);
                } else {
                    long guidedTrackId = track.a;
                    // The chooser starts from the trackpoint nearest to the last known location.
                    int pointIndex = app.ads.AppHelpers.findNearestPointIndexDefault(track, LocationTracker.getLastLocation(false), 0, 4);
                    androidx.fragment.app.DialogFragment dialog = new ChooseGuidanceDialog();
                    Bundle bundle = new Bundle();
                    bundle.putLong("trackId", guidedTrackId);
                    bundle.putInt("trackpointIndex", pointIndex);
                    dialog.setArguments(bundle);
                    GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_TRACK_NAV_GUIDANCE");
                }
                return Unit2.INSTANCE;
            }
            case 17: {
                Bundle analyticsBundle = new Bundle();
                analyticsBundle.putString("item_name", "tools|computeArea");
                GeocachingUtils.logAnalyticsEvent("map_track_bottom", analyticsBundle);
                Track track = (Track) state.data;
                // The area is computed only if the track loop can be closed. The closed track is
                // then saved with updateMetaIdDb2 before its value is formatted in area units.
                if (TrackUtils2.closeTrackLoop(track)) {
                    TrackUtils.updateMetaIdDb2(track, false);
                    SpannableStringBuilder formatSpannable = FormatUtils.getAreaUnits().formatSpannable(TrackUtils2.getTrackValue(track));
                    BaseDrawerActivity activity = (BaseDrawerActivity) state.activity;
                    DialogType type = DialogType.INFO;
                    DialogBuilder dialogBuilder = new DialogBuilder(activity, type, null);
                    dialogBuilder.message = ResourceUtils.getStringRes(R.string.area) + ": " + formatSpannable;
                    DialogBuilder.show(dialogBuilder);
                } else {
                    // A track whose loop cannot be closed gets only the generic failure toast.
                    Toaster.INSTANCE.showUnsuccessful();
                }
                // From this case on, menu entry callbacks return Boolean.TRUE instead of Unit2.
                return Boolean.TRUE;
            }
            case 18: {
                Bundle analyticsBundle = new Bundle();
                analyticsBundle.putString("item_name", "tools|travelTime");
                GeocachingUtils.logAnalyticsEvent("map_track_bottom", analyticsBundle);
                AbstractPurchaseItem travelTimeItem = AppSettings.travelTimeItem;
                BaseDrawerActivity currentActivity = AppContextHolder.getCurrentActivity();
                // If the travel-time item is hidden, the trip time dialog opens directly for
                // state.getItem(); otherwise the item's own COMPUTE_TRAVEL_TIME action runs in the
                // current activity.
                if (travelTimeItem.isHidden()) {
                    BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                    speedinfo.TripTimeDialogs.show(activity, (Track) state.getItem());
                } else {
                    travelTimeItem.handleAction2(currentActivity, "COMPUTE_TRAVEL_TIME");
                }
                return Boolean.TRUE;
            }
            // Builds a static map image URL with start and end markers and the track as an encoded
            // path, then opens it. The track needs at least one point, because the first and last
            // points are read without a check.
            case 19: {
                ArrayList overlays = new ArrayList<>();
                GeometryUtils geometryUtils = GeometryUtils.INSTANCE;
                ArrayList points = ((Track) state.data).G0;
                // reduce the track to about 100 points
                if (points.size() >= 100) {
                    ArrayList reduced = new ArrayList<>();
                    // The step maps each index to a bucket from 0 to 99, and only the first index
                    // of each bucket is kept. For 250 points the step is 0.4, so indices 0, 3, 5,
                    // 8, 10 and so on are kept, 100 in total; with exactly 100 points the step is
                    // 1 and every point stays.
                    double step = 100.0 / points.size();
                    int size = points.size();
                    int lastBucket = -1;
                    for (int index = 0; index < size; index++) {
                        int bucket = (int) (index * step);
                        if (bucket != lastBucket) {
                            reduced.add(points.get(index));
                            lastBucket = bucket;
                        }
                    }
                    LogCategory logCategory = LogCategory.CORE;
                    // The reduction is logged only when the CORE category's minimum priority is 3
                    // or lower, using the default logger if none is configured.
                    if (logCategory.minPriority.getValue() <= 3) {
                        ILogger configured = Logger.instance;
                        ILogger logger = configured == null ? LoggerDefault.INSTANCE : configured;
                        String tag = Logger.buildTag(logCategory, null);
                        int sourceSize = points.size();
                        int fromSize = points.size();
                        int reducedSize = reduced.size();
                        LogHelper.appendAndLog(PointerUtils.builderWithTwoInts(sourceSize, fromSize, "simplifyShape(", ", 100), reduced from ", " to "), reducedSize,
                                logger, tag, null);
                    }
                    points = reduced;
                }
                // Marker "1" goes on the first point and marker "2" on the last, each with its own
                // style string.
                double startE0 = ((Location) points.get(0)).E0;
                double startZ = ((Location) points.get(0)).Z;
                overlays.add(new StaticMapMarker("1", "093", startE0, startZ));
                double endE0 = ((Location) points.get(points.size() - 1)).E0;
                double endZ = ((Location) points.get(points.size() - 1)).Z;
                overlays.add(new StaticMapMarker("2", "F00", endE0, endZ));
                ArrayList geoPoints = new ArrayList<>();
                int size = points.size();
                // Each point becomes a GeoPoint with altitude 0, and the list is encoded as a
                // polyline with precision 5.
                for (int index = 0; index < size; index++) {
                    double pointE0 = ((Location) points.get(index)).E0;
                    double pointZ = ((Location) points.get(index)).Z;
                    geoPoints.add(new GeoPoint(pointE0, pointZ, 0.0));
                }
                String polyline = app.polyline.PolylineEncoder.encodePolyline(5, geoPoints);
                overlays.add(new StaticMapPath(polyline));
                IntentHelper intentHelper = BrowserRegistry.helper;
                BaseDrawerActivity activity = (BaseDrawerActivity) state.activity;
                StringBuilder sb = new StringBuilder("https://api.mapbox.com/styles/v1/mapbox/outdoors-v11/static");
                // Overlays are joined in insertion order, with "/" before the first and "," before
                // the rest, giving /marker1,marker2,path. partIndex becomes negative only after
                // int overflow, which stops the loop with the Kotlin index overflow error.
                for (Object item : overlays) {
                    int nextIndex = partIndex + 1;
                    if (partIndex < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    StaticMapOverlay overlay = (StaticMapOverlay) item;
                    if (partIndex == 0) {
                        sb.append("/");
                    } else {
                        sb.append(",");
                    }
                    sb.append(overlay.toUrlPart());
                    partIndex = nextIndex;
                }
                // The suffix requests an automatically framed 512x512 image with logo=false.
                IntentHelper.viewUri(activity,
                        sb.append("/auto/512x512?access_token=YOUR_MAPBOX_ACCESS_TOKEN&logo=false")
                        .toString());
                return Boolean.TRUE;
            }
            case 20: {
                GeoData track = (Track) state.data;
                Analytics.logEvent("item_name", "track|urlLink", "map_share_item");
                long trackId = track.a;
                // Share link: the user account is loaded first, and ShareDialogLambda then
                // receives the track id.
                UserManager2.load(null, null, new ShareDialogLambda(trackId, 0), 3);
                return Boolean.TRUE;
            }
            case 21: {
                BaseDrawerActivity activity = (BaseDrawerActivity) state.activity;
                Track track = (Track) state.data;
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "track|asGpx");
                GeocachingUtils.logAnalyticsEvent("map_share_item", bundle);
                ShareTrackAsGpxFragment fragment = new ShareTrackAsGpxFragment();
                Bundle args = new Bundle();
                // The GPX share fragment gets the track serialized into its arguments.
                TrackUtils2.saveTrackToBundle(args, track);
                fragment.setArguments(args);
                GeocachingUtils.showDialogForClass(fragment, activity);
                return Boolean.TRUE;
            }
            case 22: {
                BaseDrawerActivity activity = (BaseDrawerActivity) state.activity;
                Track track = (Track) state.data;
                Analytics.logEvent("item_name", "track|trackOverview", "map_share_item");
                app.gallery.TrackImageStatsLauncher.showTrackActions(activity, track, null, null, null);
                return Boolean.TRUE;
            }
            case 23: {
                BaseDrawerActivity activity = (BaseDrawerActivity) state.activity;
                Track track = (Track) state.data;
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "track|generatedPreview");
                GeocachingUtils.logAnalyticsEvent("map_share_item", bundle);
                androidx.fragment.app.DialogFragment dialog = new TrackOverviewFragment();
                Bundle args = new Bundle();
                TrackUtils2.saveTrackToBundle(args, track);
                dialog.setArguments(args);
                GeocachingUtils.showFragment(activity, dialog, "TRACK_PREVIEW_DIALOG");
                return Boolean.TRUE;
            }
            case 24: {
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "track|googleEarth");
                GeocachingUtils.logAnalyticsEvent("map_share_item", bundle);
                BaseDrawerActivity activity = (BaseDrawerActivity) state.activity;
                Track track = (Track) state.data;
                // ViewDelegate of type 2 wraps the track, and BackgroundTask runs it in the
                // activity while the progress dialog reports on that task.
                ViewDelegate exportTask = new ViewDelegate(track, 2);
                ProgressDialogFragment progressDialog = new ProgressDialogFragment();
                progressDialog.setProgressSource(new BackgroundTask(2, exportTask, activity));
                GeocachingUtils.showFragment(activity, progressDialog, "DIALOG_TAG_CALL_GOOGLE_EARTH");
                return Boolean.TRUE;
            }
            case 25: {
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "tools|elevation");
                GeocachingUtils.logAnalyticsEvent("map_track_bottom", bundle);
                Track track = (Track) state.data;
                // The elevation update is reached only from the tools menu, which adds this entry
                // only for ids inside the database range.
                TrackUtils.updateElevation2((BaseDrawerActivity) state.activity, track);
                return Boolean.TRUE;
            }
            case 26: {
                BaseDrawerActivity activity = (BaseDrawerActivity) state.activity;
                // Shows the section ordering screen that the Reorder sections entry of case 14
                // leads to.
                GeocachingUtils.showDialogForClass(new TrackScreenSectionsFragment(), activity);
                return Boolean.TRUE;
            }
            case 27: {
                BaseDrawerActivity activity = (BaseDrawerActivity) state.activity;
                DialogType type = DialogType.QUESTION;
                // The dialog's setup is delegated to caseId 29, which falls to the default branch
                // and fills in the message and the Hide button.
                TrackMenuHandler confirmSetup = new TrackMenuHandler(state, 29);
                DialogBuilder.show(new DialogBuilder(activity, type, confirmSetup));
                return Boolean.TRUE;
            }
            case 28: {
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "tools|itinerary");
                GeocachingUtils.logAnalyticsEvent("map_track_bottom", bundle);
                BaseDrawerActivity currentActivity = AppContextHolder.getCurrentActivity();
                // Dereferences the activity, so a null result fails here with NullPointerException
                // before any dialog is built.
                currentActivity.getClass();
                Track track = (Track) state.data;
                // A track with no waypoints (empty I0) gets a toast instead of the itinerary
                // dialog.
                if (track.I0.isEmpty()) {
                    Toaster.showShort(Toaster.INSTANCE, R.string.track_has_no_waypoints);
                } else {
                    androidx.fragment.app.DialogFragment dialog = new NavigationItineraryDialog();
                    Bundle args = new Bundle();
                    TrackUtils2.saveTrackToBundle(args, track);
                    dialog.setArguments(args);
                    GeocachingUtils.showFragment(currentActivity, dialog, "DIALOG_TAG_TRACK_CONTENT");
                }
                return Boolean.TRUE;
            }
            // Reached for caseId 29 from case 27 and for any other unlisted id; obj must be the
            // DialogBuilder being configured.
            default: {
                DialogBuilder dialogBuilder = (DialogBuilder) obj;
                dialogBuilder.setMessage(R.string.hide_others_tracks_confirm);
                // The positive Hide button runs ActionDispatcher 20 on the same state.
                ActionDispatcher hideAction = new ActionDispatcher(state, 20);
                dialogBuilder.positiveTextRes = R.string.hide;
                dialogBuilder.positiveListener = hideAction;
                return Unit2.INSTANCE;
            }
        }
    }

    /**
     * The holder argument is ignored; only state and caseId are kept.
     */
    public TrackMenuHandler(ButtonsBarHolder buttonsBarHolder, TrackActionContext state, int i) {
        this.caseId = i;
        this.state = state;
    }

    /**
     * Always yields caseId 16, the guide action; the holder argument is not stored.
     */
    public TrackMenuHandler(TrackActionContext state, ButtonsBarHolder buttonsBarHolder) {
        this.caseId = 16;
        this.state = state;
    }
}
