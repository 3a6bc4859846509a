/*
 * Runs one route planner menu action, chosen by an integer kind, against the menu fragment's view
 * model and host activity, then calls the onDone callback. Kinds 0 to 10 each have their own
 * branch, and any other value falls to the default trip-generator branch, which kind 9 reaches by
 * wrapping a new handler of kind 11 in an availability check. Several branches return without
 * calling onDone when they do nothing, for example when there is no plan, a feature gate refuses,
 * or the trip generator rejects the point count.
 */
package routeplanner;

import android.os.Bundle;

import app.actionlist.TrackActions;
import app.dialog.BaseDrawerActivity;
import app.settings.AppSettings;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import com.dradenia.locus.data.directions.sources.ComputeType;
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint;
import app.context.AppContextHolder;
import app.locus.util2.LocusUtils;
import app.util7.AppUtils;
import app.db2.DbTracksProvider;
import app.ranking.SettingsDefaults;
import geo.StyleCopy;
import app.json.JsonFactory;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Track;
import app.draw2.MapSelectionContent;
import app.draw2.MapSelection;
import app.draw2.PointGroup;
import app.map.util.GeoHelper;
import weltatra.android.locus.R;
import app.overlay.TrackItem;
import app.listeners2.Utils;
import app.result.RuleBuilder;
import serializers.WarningsSerializer;
import app.store.items.AbstractPurchaseItem;
import app.toast.Toaster;
import app.track4.TrackUtils;
import app.track4.TrackUtils2;
import app.mapcontrols.TripGeneratorFragment;
import app.geocaching2.GeocachingUtils;
import app.ui4.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class RoutePlannerActionHandler implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch of invoke; values outside 0 to 10, negatives included, all run the
     * default trip-generator branch.
     */
    public final int kind;
    public final RoutePlannerMenuFragment fragment;
    /**
     * Completion callback; invoke skips it on its early-return paths.
     */
    public final kotlin.jvm.functions.Function0 onDone;

    public RoutePlannerActionHandler(RoutePlannerMenuFragment routePlannerMenuFragment, kotlin.jvm.functions.Function0 onDone, int kind) {
        this.kind = kind;
        this.fragment = routePlannerMenuFragment;
        this.onDone = onDone;
    }

    /**
     * Holds the same state as the other constructor with the first two parameters swapped, so
     * callers may use either order.
     */
    public RoutePlannerActionHandler(kotlin.jvm.functions.Function0 onDone, RoutePlannerMenuFragment routePlannerMenuFragment, int kind) {
        this.kind = kind;
        this.onDone = onDone;
        this.fragment = routePlannerMenuFragment;
    }

    @Override
    public final Object invoke() {
        boolean z;
        int i = 0;
        int kind = this.kind;
        // Every branch returns Unit, because Function0 must yield a value.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        kotlin.jvm.functions.Function0 onDone = this.onDone;
        RoutePlannerMenuFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                Track planAsTrack2 = fragment.createViewModel().getPlanAsTrack2();
                // A copy of the plan is shown as a temporary track only when the plan exists and
                // its G0 list holds at least two entries; otherwise a track_too_short toast is
                // shown and onDone is skipped.
                if (planAsTrack2 != null && planAsTrack2.G0.size() >= 2) {
                    Track copyTrack = TrackUtils2.copyTrack(planAsTrack2, false, 0L, 7);
                    copyTrack.a = 1000000002L;
                    TrackActions dataStore = LocusUtils.getDataStore();
                    // getClass() throws NullPointerException on a null store, so this line acts as
                    // a null check before the store is used.
                    dataStore.getClass();
                    dataStore.showTrackTemporary(fragment.getActivity(), copyTrack);
                    onDone.invoke();
                } else {
                    Toaster.showShort(Toaster.INSTANCE, R.string.track_too_short);
                }
                return unit;
            case 1:
                AbstractPurchaseItem noGoFeature = AppSettings.instance;
                RouteNoGoAction noGoAction = new RouteNoGoAction(fragment, 2);
                // onDone runs only when checkAvailable returns true; RouteNoGoAction with 2 is
                // handed to that call as its action.
                if (noGoFeature.checkAvailable("route_planner_add_nogo", AppContextHolder.getCurrentActivity(), noGoAction)) {
                    onDone.invoke();
                }
                return unit;
            case 2:
                RoutePlannerViewModel viewModel = fragment.createViewModel();
                // Pending computations are cancelled before the points are cleared and re-added in
                // reverse order.
                viewModel.cancelComputeTasks();
                MapSelection controller = viewModel.mapController.getSelection();
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                MapSelectionContent mapSelectionContent = controller.items;
                // Snapshots the active points and each point's size in two parallel lists before
                // the selection is emptied.
                for (Object obj : mapSelectionContent.getActivePoints()) {
                    SelectionPoint point = (SelectionPoint) obj;
                    arrayList.add(point);
                    arrayList2.add(Integer.valueOf(point.size));
                }
                // pushState is called while the old points are still in place, before points and
                // groups are cleared and the route is refreshed with false.
                controller.pushState();
                mapSelectionContent.points.clear();
                mapSelectionContent.groups.clear();
                mapSelectionContent.refreshRoute(false);
                Collections.reverse(arrayList);
                Collections.reverse(arrayList2);
                // Dropping the first reversed size shifts the sizes by one. Example with points A,
                // B, C of sizes 1, 2, 3: the order becomes C, B, A, and the sizes 3, 2, 1 shrink
                // to 2, 1, so index 0 gets 2 and index 1 gets 1.
                arrayList2.remove(0);
                int index = 0;
                for (Object obj2 : arrayList) {
                    int nextIndex = index + 1;
                    // index is negative only after int overflow; in that case the else branch
                    // throws instead of passing a negative position.
                    if (index >= 0) {
                        SelectionPoint selectionPoint = (SelectionPoint) obj2;
                        // Each point is re-added at its new position with false, and a single
                        // refreshRoute(true) follows once all of them are in.
                        mapSelectionContent.addPoint4(selectionPoint, index, false);
                        index = nextIndex;
                    } else {
                        fk0.r_2.c0();
                        throw null;
                    }
                }
                mapSelectionContent.refreshRoute(true);
                for (Object obj3 : arrayList) {
                    int nextI = i + 1;
                    if (i >= 0) {
                        SelectionPoint selectionPoint2 = (SelectionPoint) obj3;
                        // The last index has no entry in the shortened list, as with index 2 in
                        // the A, B, C example; when the lookup gives null, size 100 is used.
                        Integer num = (Integer) fk0.q_2.N0(i, arrayList2);
                        viewModel.doComputeTrack2(i, num != null ? num.intValue() : 100, ReferenceTimeMode.ONLY_AFTER);
                        i = nextI;
                    } else {
                        fk0.r_2.c0();
                        throw null;
                    }
                }
                onDone.invoke();
                return unit;
            case 3:
                AbstractPurchaseItem abstractPurchaseItem = AppSettings.instance;
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                abstractPurchaseItem.getClass();
                // When isHidden() is true, fk0.r_2.t receives the plan if it has at least two G0
                // entries, and a toast is shown otherwise; z is true in both cases, so onDone
                // runs. When it is false, handleAction2 gets the activity and the feature key, and
                // onDone is skipped.
                boolean isHidden = abstractPurchaseItem.isHidden();
                Toaster toaster = Toaster.INSTANCE;
                if (isHidden) {
                    Track planAsTrack22 = fragment.createViewModel().getPlanAsTrack2();
                    if (planAsTrack22 != null && planAsTrack22.G0.size() >= 2) {
                        fk0.r_2.t(fragment.getActivity(), planAsTrack22);
                    } else {
                        Toaster.showShort(toaster, R.string.track_too_short);
                    }
                    z = true;
                } else {
                    abstractPurchaseItem.handleAction2(activity, "route_planner_estimated_travel_time");
                    z = false;
                }
                if (z) {
                    onDone.invoke();
                }
                return unit;
            case 4:
                // A negative routeId, or one for which getItemMeta2 returns null, opens
                // openElmeVio; otherwise the overwrite dialog is shown. onDone runs in both cases.
                if (((Number) fragment.createViewModel().routeId.getValue()).longValue() < 0 || DbTracksProvider.getItemMeta2(AppUtils.getTracksDatabase(), ((Number) fragment.createViewModel().routeId.getValue()).longValue()) == null) {
                    fragment.getActivity().openElmeVio();
                } else {
                    fragment.getActivity().showOverwriteDialog();
                }
                onDone.invoke();
                return unit;
            case 5:
                GeoData asTrack = fragment.createViewModel().getPlanAsTrack2();
                // Sharing needs a plan; with none, nothing happens and onDone is skipped.
                if (asTrack != null) {
                    MapSelectionContent content = fragment.createViewModel().mapController.getSelection().items;
                    ArrayList activePoints = content.getActivePoints();
                    if (activePoints.isEmpty()) {
                        i = 0;
                    } else {
                        Iterator it = activePoints.iterator();
                        // Counts active points of size 100 that belong to a group whose track,
                        // taken from the group's points through fk0.m.x0, is null or not
                        // empty-or-generated; only whether the count is zero or positive is used.
                        while (it.hasNext()) {
                            SelectionPoint selectionPoint3 = (SelectionPoint) it.next();
                            if (selectionPoint3.size == 100 && content.getGroup(selectionPoint3) != null) {
                                PointGroup pointGroup = content.getGroup(selectionPoint3);
                                pointGroup.getClass();
                                TrackItem trackItem = (TrackItem) fk0.m.x0(pointGroup.points);
                                Track track = trackItem != null ? trackItem.track : null;
                                // The increment sits inside the condition, so i grows only when
                                // the track test passes; the < 0 check catches int overflow and
                                // throws.
                                if ((track == null || !TrackUtils.isEmptyOrGenerated2(track)) && (i = i + 1) < 0) {
                                    fk0.r_2.b0();
                                    throw null;
                                }
                            }
                        }
                    }
                    boolean hasManualWithData = i > 0;
                    androidx.fragment.app.FragmentActivity hostActivity = fragment.I0();
                    // A non-null b(127) result is shared as extraPlanV2 under the route|planV2
                    // item name; otherwise b(122) is parsed by Utils.parse, and its built string
                    // goes out as extraPlanV1 under route|plan.
                    String planV2 = asTrack.b(127);
                    if (planV2 != null) {
                        Bundle analyticsParams = new Bundle();
                        analyticsParams.putString("item_name", "route|planV2");
                        GeocachingUtils.logAnalyticsEvent("map_share_item", analyticsParams);
                        SharePlanFragment sharePlanFragment = new SharePlanFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("extraPlanV2", planV2);
                        bundle.putBoolean("extraHasManualWithData", hasManualWithData);
                        sharePlanFragment.N0(bundle);
                        GeocachingUtils.showDialogForClass(sharePlanFragment, hostActivity);
                    } else {
                        Bundle analyticsParams2 = new Bundle();
                        analyticsParams2.putString("item_name", "route|plan");
                        GeocachingUtils.logAnalyticsEvent("map_share_item", analyticsParams2);
                        RuleBuilder planV1 = Utils.parse(asTrack.b(122));
                        SharePlanFragment sharePlanFragment2 = new SharePlanFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("extraPlanV1", planV1.build());
                        bundle2.putBoolean("extraHasManualWithData", hasManualWithData);
                        sharePlanFragment2.N0(bundle2);
                        GeocachingUtils.showDialogForClass(sharePlanFragment2, hostActivity);
                    }
                    onDone.invoke();
                }
                return unit;
            case 6:
                // Builds a fresh plan track through createPlanTrack and saves it with a null
                // second argument; onDone runs unconditionally.
                fragment.createViewModel().saveTrack(fragment.createViewModel().createPlanTrack(), null);
                onDone.invoke();
                return unit;
            case 7:
                // onDone follows straight after the clear dialog is requested.
                fragment.getActivity().showClearDialog(null);
                onDone.invoke();
                return unit;
            case 8:
                Track planAsTrack23 = fragment.createViewModel().getPlanAsTrack2();
                // Points are shown only for an existing plan; a null plan skips onDone.
                if (planAsTrack23 != null) {
                    GeoHelper.showTrackPoints(fragment.getActivity(), planAsTrack23, null, false);
                    onDone.invoke();
                }
                return unit;
            case 9:
                // The generate-trip action is wrapped in a new handler of kind 11 and passed to
                // runIfAvailable; this branch never calls onDone itself, and the kind-11 handler
                // calls it once it gets past its own checks.
                AbstractPurchaseItem.runIfAvailable(SettingsDefaults.boat, "route_planner_generate_trip", new RoutePlannerActionHandler(fragment, onDone, 11));
                return unit;
            case 10:
                fragment.getActivity().openElmeVio();
                onDone.invoke();
                return unit;
            default:
                RoutePlannerActivity activity2 = fragment.getActivity();
                activity2.getClass();
                // The trip generator needs exactly one start point; more than one is refused with
                // a toast, and onDone is not called.
                ArrayList activePoints2 = activity2.getViewModel().mapController.getSelection().items.getActivePoints();
                if (activePoints2.isEmpty()) {
                    // no point selected yet, try to add one before generating the trip
                    if (!activity2.getViewModel().mapController.getSelection().addPointAtEnd(activity2.getViewModel().mapController.navigationMode.get())) {
                        Toaster.showShort(Toaster.INSTANCE, R.string.route_planner_generate_trip_invalid_num_points);
                        return unit;
                    }
                } else if (activePoints2.size() > 1) {
                    Toaster.showShort(Toaster.INSTANCE, R.string.route_planner_generate_trip_too_much_points);
                    return unit;
                }
                // Active points are read again so that a point just added by addPointAtEnd is
                // included; the first one supplies the start location.
                ArrayList activePoints3 = activity2.getViewModel().mapController.getSelection().items.getActivePoints();
                ComputeType type = (ComputeType) activity2.getViewModel().computeTypeFlow.getValue();
                StyleCopy startLocation = ((SelectionPoint) activePoints3.get(0)).location;
                // These getClass() calls throw NullPointerException on a null compute type or
                // location before either is serialized.
                type.getClass();
                startLocation.getClass();
                Bundle arguments = new Bundle();
                // The arguments carry request code 11010, the compute type as JSON produced by the
                // adapter from JsonFactory, and the location as bytes.
                arguments.putInt("requestCode", 11010);
                kotlin.Lazy jsonLazy = JsonFactory.lazyInstance;
                arguments.putString("computeType",
                        JsonFactory.create(new Object[0], null, 6).adapter(Object.class, WarningsSerializer.instance, null).toJson(type));
                arguments.putByteArray("loc", startLocation.getAsBytes());
                TripGeneratorFragment tripFragment = new TripGeneratorFragment();
                tripFragment.N0(arguments);
                // Adds the TripGeneratorFragment to the activity through ViewHelper.addFragment,
                // then calls onDone.
                ViewHelper.addFragment(activity2, activity2.m(), tripFragment);
                onDone.invoke();
                return unit;
        }
    }
}
