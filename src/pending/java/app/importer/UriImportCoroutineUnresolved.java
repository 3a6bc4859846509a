package app.importer;

// Case 1 of UriImportCoroutine (chart entries for a track's waypoints): no site in the program
// builds UriImportCoroutine(boolean, RouteStats, Track, StateHolder, Continuation), and the types
// it needs (routes.RouteStats with its float[] values, state.StateHolder) are declared nowhere in
// this code; kept out of the build with its lines unchanged. UriImportCoroutine throws
// "case 1 not written" where these stood.

import routes.RouteStats;
import state.StateHolder;

final class UriImportCoroutineUnresolved {

    /**
     * Create new instance.
     */
    public UriImportCoroutine(boolean z, RouteStats routeStats, Track track,
            StateHolder state, Continuation continuation) {
        super(2, continuation);
        caseIndex = 1;
        flag = z;
        firstArg = routeStats;
        secondArg = track;
        thirdArg = state;
    }

    // create(), case 1
    Continuation create(Continuation continuation)
                {
                    RouteStats routeStats = (RouteStats) firstArg;
                    Track track = (Track) secondArg;
                    StateHolder state = (StateHolder) thirdArg;
                    return new UriImportCoroutine(flag, routeStats, track, state, continuation);
                }

    // invokeSuspend(), case 1
    Object invokeSuspend(Object obj)
                {
                    PointRteAction undefined = PointRteAction.UNDEFINED;
                    StateHolder state = (StateHolder) thirdArg;
                    Unit2 unit = Unit2.INSTANCE;
                    ResultChecks.throwOnFailure(obj);
                    // With flag false the state is cleared to an empty list.
                    if (!flag) {
                        state.setValue(EmptyList.INSTANCE);
                    } else {
                        float[] values = (float[]) ((RouteStats) firstArg).values;
                        // Without values the state is left unchanged, keeping its previous
                        // content.
                        if (values != null) {
                            ArrayList waypoints = ((Track) secondArg).I0;
                            // keep only points without a real maneuver that carry a valid navigation index
                            ArrayList filtered = new ArrayList<>();
                            for (Object item : waypoints) {
                                Point point = (Point) item;
                                PointRteAction navManeuver;
                                if (point != null) {
                                    navManeuver = LocusUtils.getNavManeuver(point);
                                } else {
                                    navManeuver = undefined;
                                }
                                // Points with a real maneuver are dropped, as are points whose
                                // navigation index is negative.
                                if ((navManeuver == undefined || navManeuver == PointRteAction.NO_MANEUVER
                                        || navManeuver == PointRteAction.NO_MANEUVER_NAME_CHANGE
                                        || navManeuver == PointRteAction.ENTER_STATE
                                        || navManeuver == PointRteAction.PASS_PLACE) && LocusUtils.getNavIndex(point) >= 0) {
                                    filtered.add(item);
                                }
                            }
                            ArrayList entries = new ArrayList<>();
                            for (Point point : (ArrayList<Point>) filtered) {
                                int navIndex = LocusUtils.getNavIndex(point);
                                WaypointEntry waypointEntry;
                                // Indexes past the end of values are skipped. Example: with 5
                                // values, index 5 is dropped and index 2 takes values[2].
                                if (navIndex >= values.length) {
                                    waypointEntry = null;
                                } else {
                                    Bitmap icon = GeoDataUtils.getIconBitmap(point, 0);
                                    waypointEntry = new WaypointEntry(values[navIndex], icon, navIndex);
                                }
                                if (waypointEntry != null) {
                                    entries.add(waypointEntry);
                                }
                            }
                            // Only the sorted copy is published to the state.
                            state.setValue(CollectionsKt.sortedWith(entries, new ValueComparator(0)));
                        }
                    }
                    return unit;
                }
}
