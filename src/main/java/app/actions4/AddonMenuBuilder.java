/*
 * Builds the ordered list of entries for a search menu in three sections, each led by a header:
 * built-in place sources, entries from other apps found through an intent action, and further
 * online sources. Optional sources are added as null when their condition fails, and the final
 * filter drops every null, so the returned list holds only the entries that apply. Each
 * external-app entry wraps an Intent that is filled with the current map center, and with a GPS
 * fix when one is available, before it is wrapped.
 */
package app.actions4;

import android.content.Intent;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;
import app.ui6.ResourceImage;

import app.map.search.SearchScreens;

import app.search.IntentSearchItem;
import app.search.OfflinePlacesItem;
import app.search.ContentItem;
import app.search.SearchHeader;
import app.search.AuthActivity2;

import app.search2.SearchSources;

import app.context.IntentHelper;

import app.locus.util2.LocusUtils;

import app.map.action.MapContent;

import app.listing.ListItemParams;

import app.jobs.MapManager;

import app.prefs.MapPrefHolder;

import altitude.LocationTracker;

public final class AddonMenuBuilder {

    public static ArrayList buildSearchItems() {
        // Capacity 11 matches the slots added below: three headers, seven single sources or null
        // placeholders, and one spread of app entries.
        kotlin.jvm.internal.SpreadBuilder spreadBuilder = new kotlin.jvm.internal.SpreadBuilder(11);

        // Places
        spreadBuilder.add(new SearchHeader(text(R.string.search_places_on_map)));
        spreadBuilder.add(SearchScreens.searchScreen);
        ContentItem onlineSearchItem = SearchSources.onlineSource;
        // The online source is offered only while the gcPreFillDrafts preference is true;
        // otherwise a null placeholder is added and later removed by the final filter.
        spreadBuilder.add(!((Boolean) ((PrefBoolean) MapPrefHolder.gcPreFillDrafts.getValue()).getValue()).booleanValue() ? null : onlineSearchItem);
        spreadBuilder.add(SearchSources.offlineSource);
        OfflinePlacesItem offlinePoiItem = SearchSources.poiSource;
        // The POI source is offered only when MapManager returns at least one source for
        // getSourcesWithAddressOrPoi(false, true).
        spreadBuilder.add(MapManager.getSourcesWithAddressOrPoi(false, true).isEmpty() ? null : offlinePoiItem);

        // 3rd party applications
        spreadBuilder.add(new SearchHeader(text(R.string.co_apps)));
        ArrayList<ListItemParams> filteredItems = new ArrayList<>();
        // Fills filteredItems with entries whose payload is an Intent for the search-list action;
        // the loop below turns each one into a search item.
        IntentHelper.prepareTargetItems("locus.api.android.INTENT_ITEM_SEARCH_LIST", filteredItems);
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filteredItems, 10));
        for (ListItemParams listItemParams : filteredItems) {
            Intent intent = (Intent) listItemParams.payload;
            MapContent state = LocusUtils.getMapContent();
            locus.api.objects.extra.Location gpsLocation = LocationTracker.getValidLocation(3, false);
            // The map center is written on every build, so each intent carries the camera location
            // as it was when the menu was built.
            intent.putExtra("INTENT_EXTRA_LOCATION_MAP_CENTER", state.cameraState.getLocation().getAsBytes());
            if (gpsLocation != null) {
                intent.putExtra("INTENT_EXTRA_LOCATION_GPS", gpsLocation.getAsBytes());
            } else {
                // Removing the extra ensures no GPS extra is present when LocationTracker returns
                // no valid location.
                intent.removeExtra("INTENT_EXTRA_LOCATION_GPS");
            }
            // Turns the title into a key: "My Tool" becomes "MY_TOOL", then "ADDON_MY_TOOL" below.
            // Locale.ROOT keeps the upper-casing independent of the device language.
            String name = StringsKt.replace(String.valueOf(listItemParams.title), " ", "_", false).toUpperCase(Locale.ROOT);
            // Uses the entry's own summary when it has one, otherwise a generic external-app
            // description.
            AnnotatedText description = listItemParams.summary != null ? new AnnotatedText(listItemParams.summary.toString()) : text(R.string.function_from_external_app);
            // Uses the entry's extra as the icon only when it is a ContentHolder; otherwise it
            // falls back to the generic add-on drawable.
            ContentHolder icon = listItemParams.extra instanceof ContentHolder ? (ContentHolder) listItemParams.extra : new ResourceImage(R.drawable.ic_addons, 6, null);
            arrayList.add(new IntentSearchItem("ADDON_" + name, String.valueOf(listItemParams.title), description, icon, intent));
        }
        spreadBuilder.addSpread(arrayList.toArray(new IntentSearchItem[0]));

        // Others
        spreadBuilder.add(new SearchHeader(text(R.string.search_others)));
        spreadBuilder.add(SearchSources.wikipediaSource);
        spreadBuilder.add(SearchSources.elneViaSource);
        spreadBuilder.add(SearchSources.geonamesSource);
        Object[] array = spreadBuilder.toArray(new AuthActivity2[spreadBuilder.size()]);
        // Copies the non-null slots into a new list in their order, which removes the placeholders
        // left by the disabled optional sources.
        return kotlin.collections.ArraysKt.filterNotNullTo(array, new ArrayList());
    }

    private static AnnotatedText text(int i) {
        return new AnnotatedText(i, new AnnotatedText[0], 0L, 252);
    }
}
