/*
 * Suspend lambda that combines the current search params with a list of locations. A flow combine
 * calls invoke, which copies both values into a fresh instance and runs it at once. Label 0 yields
 * a pair of both values. Any other label yields the list, or an empty list when custom locations
 * are excluded or a query is entered.
 */
package app.location.ui;

import app.search.SearchParams;
import app.locus.util3.AppUtils;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class LocationFilterLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Fixed at construction and copied into each instance that invoke creates, so it decides what
     * invokeSuspend returns.
     */
    public final int label;
    public SearchParams location;
    public List locations;

    public LocationFilterLambda(int arity, int label, Continuation completion) {
        super(arity, completion);
        this.label = label;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.label;
        Unit unit = Unit.INSTANCE;
        SearchParams searchParams2 = (SearchParams) obj;
        List list2 = (List) obj2;
        Continuation continuation2 = (Continuation) obj3;
        if (i != 0) {
            // A new instance per call keeps each emission's values apart, since location and
            // locations are mutable fields.
            LocationFilterLambda locationFilterLambda = new LocationFilterLambda(3, 1, continuation2);
            locationFilterLambda.location = searchParams2;
            locationFilterLambda.locations = list2;
            return locationFilterLambda.invokeSuspend(unit);
        }
        LocationFilterLambda locationFilterLambda3 = new LocationFilterLambda(3, 0, continuation2);
        locationFilterLambda3.location = searchParams2;
        locationFilterLambda3.locations = list2;
        return locationFilterLambda3.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SearchParams searchParams = this.location;
        List list = this.locations;
        // Rethrows if the resume value carries a failure, before either field is used.
        AppUtils.throwIfError(obj);
        // Label 0 pairs the params with the list, any other label filters the list
        if (this.label == 0) {
            return new Pair(searchParams, list);
        }
        // For example, the query "a" returns the empty list even when saved entries exist. A blank
        // query with exclusion off returns the list unchanged.
        return searchParams.excludeCustomLocations || searchParams.getQuery().length() > 0 ? EmptyList.INSTANCE : list;
    }
}
