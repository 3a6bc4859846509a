/*
 * Renders and reacts to the offline address search state for OfflineSearchFragment, with the
 * branch chosen by a fixed action code. Code 0 opens the store. Code 1 applies a ScreenState to
 * the header, the visible containers, the input field and the result list. Any other code forwards
 * an OfflineAddressResult event to the parent fragment as a SearchResult. The level branches bind
 * ActionClickListener codes to the header buttons, and the street button's code 2 produces the
 * very OfflineAddressResult that the last branch forwards.
 */
package app.address;

import app.address2.AddressEntity2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.schedule.Preconditions;

import app.address2.City2;

import com.dradenia.locus.features.store.gui.StoreActivity;

import app.context.ResourceUtils;

import app.locus.util.AppHelpers;

import failures.MessageErrors;

import kotlin.jvm.functions.Function1;

import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;

import header.SearchHeaderBinding;

import images.BitmapCache;

import java.util.ArrayList;
import java.util.Objects;

import app.jobs.MapManager;

import app.storeitems.LoadingSwitcher;

import weltatra.android.locus.R;

import app.search.SearchResult;
import search.SearchResultReceiver;

import app.ui4.ElmeVioEvent;

import app.values.LazyValue;
import app.values.Unit2;

public final class AddressStateHandler implements Function1 {
    public final int action;
    public final OfflineSearchFragment fragment;

    public AddressStateHandler(OfflineSearchFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        int action = this.action;
        // This is the return value for every branch except the store launch and the missing-parent
        // case.
        Unit2 unit = Unit2.INSTANCE;
        OfflineSearchFragment fragment = this.fragment;
        switch (action) {
            case 0:
                {
                    Activity activity = fragment.getActivity();
                    // Same store launch as ActionClickListener code 3, with one label id, 20.
                    int[] labelIds = {(new int[]{20})[0]};
                    Intent intent = new Intent(activity, StoreActivity.class);
                    intent.putExtra("label_ids", labelIds);
                    activity.startActivity(intent);
                    // Returns Boolean.FALSE here, unlike the other branches, which return Unit2 or
                    // null.
                    return Boolean.FALSE;
                }
            case 1:
                {
                    // In this branch the value must be a ScreenState; any other type throws
                    // ClassCastException.
                    ScreenState state = (ScreenState) value;
                    AddressLevel level = state.level;
                    boolean searching = state.searching;
                    // Ordinals follow AddressLevel order: 0 DATABASE, 1 CITY, 2 STREET, 3 HOUSE.
                    // Reordering the enum changes which branch runs.
                    int ordinal = level.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                // The HOUSE level ignores the searching flag and always shows the
                                // house list.
                                if (ordinal == 3) {
                                    SearchViewModel viewModel = fragment.viewModel;
                                    String query = viewModel.lastHouseQuery;
                                    AddressEntity2 house = viewModel.selectedHouse;
                                    ArrayList list = viewModel.houses;
                                    Objects.toString(house);
                                    Objects.toString(list);
                                    SearchHeaderBinding headerBinding = fragment.header;
                                    // At this level selectedHouse must be set, or getDisplayName
                                    // throws NullPointerException.
                                    String title = house.getDisplayName();
                                    TextView titleView = (TextView) headerBinding.titleView;
                                    titleView.setText(title);
                                    // Clears any city icon that a CITY render left on the shared
                                    // title view.
                                    titleView.setCompoundDrawables(null, null, null, null);
                                    ((LinearLayout) headerBinding.container).setVisibility(0);
                                    SearchHeaderBinding actionBinding = fragment.header;
                                    // Close runs code 4, which clears the selection. The secondary
                                    // action, code 5, reaches ActionClickListener's default branch
                                    // and clears the selected point.
                                    ActionClickListener listener = new ActionClickListener(fragment, 4);
                                    ((ImageButton) actionBinding.closeButton).setOnClickListener(listener);
                                    ((LinearLayout) actionBinding.container).setVisibility(0);
                                    fragment.header.setSecondaryAction(new ActionClickListener(fragment, 5));
                                    // 8 is View.GONE and 0 is View.VISIBLE; only the results
                                    // container stays visible at the city, street and house
                                    // levels.
                                    fragment.mapsContainer.setVisibility(8);
                                    fragment.resultsContainer.setVisibility(0);
                                    fragment.infoContainer.setVisibility(8);
                                    // The input is refilled with the last house query and given
                                    // the houses label as its hint.
                                    fragment.setInputTextAndHint(query, ResourceUtils.getStringRes(R.string.houses));
                                    // Result rows go to OfflineSearchHandler with code 0; the city
                                    // and street lists use codes 1 and 2.
                                    fragment.showResults(list, query, 1, new OfflineSearchHandler(fragment, 0));
                                }
                            } else {
                                SearchViewModel viewModel = fragment.viewModel;
                                String query = viewModel.lastStreetQuery;
                                AddressEntity2 street = viewModel.selectedStreet;
                                ArrayList list = viewModel.streets;
                                Objects.toString(street);
                                Objects.toString(list);
                                SearchHeaderBinding headerBinding = fragment.header;
                                // selectedStreet must be non-null here for the title.
                                String title = street.getDisplayName();
                                TextView titleView = (TextView) headerBinding.titleView;
                                titleView.setText(title);
                                titleView.setCompoundDrawables(null, null, null, null);
                                ((LinearLayout) headerBinding.container).setVisibility(0);
                                SearchHeaderBinding actionBinding = fragment.header;
                                // Close runs code 1, which clears the selection. The secondary
                                // action, code 2, resolves the street into a Point and emits an
                                // OfflineAddressResult.
                                ActionClickListener listener = new ActionClickListener(fragment, 1);
                                ((ImageButton) actionBinding.closeButton).setOnClickListener(listener);
                                ((LinearLayout) actionBinding.container).setVisibility(0);
                                fragment.header.setSecondaryAction(new ActionClickListener(fragment, 2));
                                fragment.mapsContainer.setVisibility(8);
                                fragment.resultsContainer.setVisibility(0);
                                fragment.infoContainer.setVisibility(8);
                                fragment.setInputTextAndHint(query, ResourceUtils.getStringRes(R.string.street));
                                // While a street search runs, the loading text replaces the list.
                                // LoadAddressesContinuation code 2 fills streets, clears searching
                                // and raises the version.
                                if (searching) {
                                    LoadingSwitcher stateView = fragment.stateView;
                                    String text = ResourceUtils.getStringRes(R.string.searching);
                                    stateView.showLoadingState(text, true);
                                } else {
                                    fragment.showResults(list, query, 0, new OfflineSearchHandler(fragment, 2));
                                }
                            }
                        } else {
                            SearchViewModel viewModel = fragment.viewModel;
                            String query = viewModel.lastCityQuery;
                            City2 city = viewModel.selectedCity;
                            // City results come from the view model's cityIds list, which
                            // LoadAddressesContinuation refills in place.
                            ArrayList list = viewModel.cityIds;
                            Objects.toString(city);
                            Objects.toString(list);
                            // selectedCity must be non-null here.
                            int iconRes = city.getIconRes();
                            IconBuilder iconBuilder = new IconBuilder();
                            iconBuilder.resId = -1;
                            Integer icon = iconRes;
                            // An icon resource of 0 means none. For example, getIconRes()
                            // returning 0 leaves icon null, so the header uses
                            // R.drawable.var_empty.
                            if (iconRes == 0) {
                                icon = null;
                            }
                            iconBuilder.resId = icon != null ? icon.intValue() : R.drawable.var_empty;
                            Drawable drawable = iconBuilder.buildDrawable();
                            Bitmap bitmap = BitmapCache.getBitmap(city.image);
                            // A cached bitmap, city.image first and then the fallback image,
                            // replaces the resource icon. If neither is cached, the resource icon
                            // stays.
                            if ((bitmap == null ? BitmapCache.getBitmap(city.getFallbackImage()) : bitmap) != null) {
                                Bitmap cityBitmap = BitmapCache.getBitmap(city.image);
                                drawable = AppHelpers.toDrawable(
                                        cityBitmap == null ? BitmapCache.getBitmap(city.getFallbackImage()) : cityBitmap,
                                        DefaultOptions.DEFAULT);
                            }
                            SearchHeaderBinding headerBinding = fragment.header;
                            String name = city.name;
                            TextView titleView = (TextView) headerBinding.titleView;
                            titleView.setText(name);
                            titleView.setCompoundDrawables(drawable, null, null, null);
                            ((LinearLayout) headerBinding.container).setVisibility(0);
                            SearchHeaderBinding actionBinding = fragment.header;
                            // Close runs code 0, which clears the offline map in the view model.
                            ActionClickListener listener = new ActionClickListener(fragment, 0);
                            ((ImageButton) actionBinding.closeButton).setOnClickListener(listener);
                            ((LinearLayout) actionBinding.container).setVisibility(0);
                            // Removes any secondary action that a street or house render attached.
                            fragment.header.setSecondaryAction(null);
                            fragment.mapsContainer.setVisibility(8);
                            fragment.resultsContainer.setVisibility(0);
                            fragment.infoContainer.setVisibility(8);
                            fragment.setInputTextAndHint(query, ResourceUtils.getStringRes(R.string.city));
                            // Same loading rule as the street level; LoadAddressesContinuation
                            // codes 0 and 1 fill cityIds.
                            if (searching) {
                                LoadingSwitcher stateView = fragment.stateView;
                                String text = ResourceUtils.getStringRes(R.string.searching);
                                stateView.showLoadingState(text, true);
                            } else {
                                fragment.showResults(list, query, 1, new OfflineSearchHandler(fragment, 1));
                            }
                        }
                    } else {
                        kotlin.Lazy lazyInstance = MapManager.lazyInstance;
                        // The DATABASE level leaves the header untouched and lists map sources
                        // from MapManager grouped by area.
                        fragment.showOfflineData(MapManager.groupMapsByArea(MapManager.getSourcesWithAddressOrPoi(true, false)));
                    }
                    return unit;
                }
            default:
                {
                    ElmeVioEvent event = (ElmeVioEvent) value;
                    // Events other than OfflineAddressResult are ignored and Unit2 is returned.
                    if (event instanceof OfflineAddressResult) {
                        OfflineAddressResult result = (OfflineAddressResult) event;
                        // The object read from S0 must implement SearchResultReceiver. It receives
                        // a SearchResult tagged OFFLINE_ADDRESSES that carries the chosen point.
                        androidx.fragment.app.Fragment parent = fragment.S0;
                        // When S0 is null, a failure helper is called with a message picked by
                        // whether a0() returns null. If that helper returns, the result is null
                        // instead of Unit2.
                        if (parent == null) {
                            if (fragment.a0() == null) {
                                Preconditions.fail(fragment, " is not attached to any Fragment or host", "Fragment ");
                            } else {
                                MessageErrors.fail(new StringBuilder("Fragment ").append(fragment),
                                        " is not a child Fragment, it is directly attached to ", fragment.a0());
                            }
                            unit = null;
                        } else {
                            ((SearchResultReceiver) parent).deliverResult(
                                    new SearchResult(null, "OFFLINE_ADDRESSES", result.point));
                        }
                    }
                    return unit;
                }
        }
    }
}
