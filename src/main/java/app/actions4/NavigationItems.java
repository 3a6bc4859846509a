/*
 * Builds the ordered list of location sources for pickers, and opens the search dialog.
 * buildNavigationItems adds the fixed options to a LiveTrackingStore, then queries external apps
 * that answer the Locus get-location intent. Each of their Intents is stamped with the current map
 * center and GPS fix, wrapped in a LocationIntentContract and appended after the fixed options.
 * The returned list is built from the store's items. showSearchDialog opens a SearchFragment
 * carrying a request key.
 */
package app.actions4;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import altitude.LocationTracker;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.dialog.MiscUtilsKt;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.getlocation.LocationContractItem;
import app.getlocation.LocationSourceOptions;
import app.getlocation.SourceOption;
import app.listeners2.Utils;
import app.listing.ListItemParams;
import app.locus.core.AppHelpers;
import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import app.search.SearchFragment;
import app.search.SearchParams;
import app.source.SourceOptionDefaults;
import locus.api.objects.Storable;
import kotlin.text.StringsKt;
import app.ui6.AnnotatedText;
import app.ui6.DrawableImage;
import geometry.model.LiveTrackingStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class NavigationItems {
    public static List<SourceOption> buildNavigationItems() {
        LiveTrackingStore store = new LiveTrackingStore(8);
        // items is the store's backing list; add2 and addSpread append to it, so it holds the
        // final order that is read back at the end.
        ArrayList items = store.items;

        // Fixed order: my location, two default options, screen center, coordinates, projection,
        // then a third default option.
        store.add2(LocationSourceOptions.myLocationOption);

        store.add2(SourceOptionDefaults.option1);
        store.add2(SourceOptionDefaults.option2);

        store.add2(LocationSourceOptions.screenCenterOption);
        store.add2(LocationSourceOptions.coordinatesOption);
        store.add2(LocationSourceOptions.projectionOption);

        store.add2(SourceOptionDefaults.option3);

        IntentHelper intentHelper = BrowserRegistry.helper;

        ArrayList items2 = new ArrayList<>();

        // external apps that can provide a location
        IntentHelper.prepareChooserItems(
                "locus.api.android.INTENT_ITEM_GET_LOCATION",
                null,
                items2,
                true
        );

        // Only a capacity hint for the result list; 10 is used when no size can be taken.
        int capacity = AppHelpers.collectionSizeOrDefault(items2, 10);
        List<LocationContractItem> contractItems = new ArrayList<>(capacity);

        for (ListItemParams part : (ArrayList<ListItemParams>) items2) {
            Object payload = part.payload;
            Intent intent = (Intent) payload;

            MapContent mapState = LocusUtils.getMapContent();
            Storable location = LocationTracker.getValidLocation(3, false);
            // The map center is always attached, taken from the camera state when the list is
            // built, not when an app is launched.
            intent.putExtra("INTENT_EXTRA_LOCATION_MAP_CENTER",
                    mapState.cameraState.getLocation().getAsBytes()
            );
            // The GPS extra is written only when a valid location exists; otherwise it is removed
            // so the intent carries no GPS extra at all.
            if (location != null) {
                intent.putExtra("INTENT_EXTRA_LOCATION_GPS",
                        location.getAsBytes()
                );
            } else {
                intent.removeExtra("INTENT_EXTRA_LOCATION_GPS");
            }

            // Every chooser intent must carry a component, because its class name feeds the item
            // id.
            ComponentName componentName = intent.getComponent();

            // Example: com.example.PickPlaceActivity becomes PickPlaceActivity, the lookahead
            // inserts _ before each later capital to give Pick_Place_Activity, and Locale.ROOT
            // uppercasing yields PICK_PLACE_ACTIVITY.
            String component_dot_className = componentName.getClassName();

            // CamelCase class name to UPPER_SNAKE_CASE id
            String transformed = MiscUtilsKt.replaceAllMatches("(?<=.)(?=\\p{Upper})",
                    StringsKt.substringAfterLast(component_dot_className, '.', component_dot_className), "_").toUpperCase(Locale.ROOT);
            String title = part.title.toString();
            AnnotatedText annotated = new AnnotatedText(title, null, 0L, 0L, null, 254);

            Drawable drawable = Utils.getIconDrawable(intent);
            ThemedComposable m = ThemedComposable.secondaryInstance;
            // Icons are drawn through the shared secondaryInstance of ThemedComposable.
            DrawableImage image = new DrawableImage(drawable, m, 4);

            LocationIntentContract contract = new LocationIntentContract(intent);
            contractItems.add(new LocationContractItem(
                    transformed, annotated, image,
                    contract
            ));
        }

        LocationContractItem[] array = (LocationContractItem[]) contractItems.toArray(new LocationContractItem[0]);
        // External app items are appended after all fixed options, so they always come last.
        store.addSpread(array);
        SourceOption[] items3 = (SourceOption[]) items.toArray(new SourceOption[items.size()]);
        return AppHelpers.listOf(items3);
    }

    public static void showSearchDialog(BaseDrawerActivity activityContext, String key, SearchParams params) {
        androidx.fragment.app.Fragment fragment = new SearchFragment();
        Bundle bundle = params.toBundle();
        // request_key is added on top of the search parameters, and the random UUID in the tag
        // gives each opened dialog a distinct fragment tag.
        bundle.putString("request_key", key);
        fragment.setArguments(bundle);
        GeocachingUtils.showFragment(
                activityContext,
                (androidx.fragment.app.DialogFragment) fragment,
                "SearchDialog_" + UUID.randomUUID()
        );
    }
}
