/*
 * Runs when a search result row is tapped. For results with a type name that are not ChildItem, it
 * starts SearchItemCoroutine on the default dispatcher. It then logs an analytics event, updates
 * the result's point on the map, posts a MapClickedEvent for that point and closes the search
 * screen.
 */
package app.auto.screens;

import android.os.Bundle;

import androidx.car.app.model.OnClickListener;

import app.geocaching2.GeocachingUtils;

import app.form.CoroutineLaunchers;

import app.carmap.MapClickedEvent;

import geo.model.GeoItem;
import geo.model.ChildItem;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.Dispatchers;

import locus.api.objects.geoData.Point;

import org.greenrobot.eventbus.EventBus;

import app.geo.intent.PointUtils;

import search.SearchItemCoroutine;

import app.connectivity.StringUtils;

public final class SearchClickListener implements OnClickListener {
    public final GeoItem item;
    public final Point point;
    public final SearchScreen screen;

    public SearchClickListener(GeoItem geoItem, Point point, SearchScreen searchScreen) {
        this.item = geoItem;
        this.point = point;
        this.screen = searchScreen;
    }

    @Override
    public final void onClick() {
        GeoItem geoItem = this.item;
        // The result kind that records no type: in this version the search's history entries
        // (geo.HistoryItem, a ChildItem), which the phone's search skips the same way
        // (SearchViewModel.onItemClicked).
        boolean isGeocache = geoItem instanceof ChildItem;
        SearchScreen searchScreen = this.screen;
        // ChildItem results and results with an empty type name skip the coroutine but still go
        // through the rest of the click.
        if (!isGeocache && StringUtils.isNotEmpty(geoItem.getTypeName())) {
            SearchItemCoroutine task = new SearchItemCoroutine(searchScreen, geoItem, null, 1);
            // Launched in CoroutineLaunchers.scope rather than in the screen's lifecycle scope
            // used elsewhere in these screens.
            CoroutineLaunchers.launchInScope(CoroutineLaunchers.scope, Dispatchers.getDefault(), task);
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "search_click");
        GeocachingUtils.logAnalyticsEvent("aau_search", bundle);
        Point point2 = this.point;
        PointUtils.updatePointInMap(point2, false);
        // The point is updated on the map before the event is posted, and the event carries it as
        // a one-element list.
        EventBus.getDefault().post(new MapClickedEvent(CollectionsKt.listOf(point2)));
        searchScreen.finish();
    }
}
