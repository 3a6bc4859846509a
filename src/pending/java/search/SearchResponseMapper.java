/*
 * Function1 that maps the held SearchResponseEntity with the repository's routePoints through
 * RouteMapper.map. The argument to invoke is ignored.
 */
package search;

import com.dradenia.android.wsLibrary.data.network.model.SearchResponseEntity;

import kotlin.jvm.functions.Function1;

import mapping.RouteMapper;

import search2.Tag;

public final class SearchResponseMapper implements Function1 {
    public final int variant;
    public final RoutingSyncRepository context;
    public final SearchResponseEntity entity;

    public SearchResponseMapper(RoutingSyncRepository routingSyncRepository, SearchResponseEntity searchResponseEntity, int variant) {
        this.variant = variant;
        this.context = routingSyncRepository;
        this.entity = searchResponseEntity;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object obj) {
        // Both branches are the same, so variant 0 and any other value give identical results.
        // Each reads routePoints and store, and getClass throws if either is null. Each then
        // returns RouteMapper.map(entity, routePoints); the store is read only for that null check
        // and is not passed to map.
        switch (this.variant) {
            case 0:
                SearchResponseEntity searchResponse = this.entity;
                RoutingSyncRepository routingSyncRepository = this.context;
                Tag[] points = routingSyncRepository.routePoints;
                points.getClass();
                RouteMapper store = routingSyncRepository.store;
                store.getClass();
                return RouteMapper.map(searchResponse, points);
            default:
                SearchResponseEntity searchResponse2 = this.entity;
                RoutingSyncRepository routingSyncRepository2 = this.context;
                Tag[] points2 = routingSyncRepository2.routePoints;
                points2.getClass();
                RouteMapper store2 = routingSyncRepository2.store;
                store2.getClass();
                return RouteMapper.map(searchResponse2, points2);
        }
    }
}
