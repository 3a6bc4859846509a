/*
 * Handles clicks on the offline address search header by mapping a fixed action code to one step
 * on the fragment's SearchViewModel. AddressStateHandler creates the instances: codes 0, 1 and 4
 * go on close buttons, and codes 2 and 5 go on secondary actions. Code 2 turns the selected street
 * into a Point and sends it out as an OfflineAddressResult event. Code 3 opens the store screen.
 */
package app.address;

import app.address2.OfflineGeocoder;
import app.address2.Street;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.view.View;

import com.dradenia.locus.features.store.gui.StoreActivity;

import app.geo.intent.PointUtils;

import geocoding.AddressConverter;

import java.util.ArrayList;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Set at construction. Any code outside 0 to 4 reaches the default branch, which clears the
     * selected point.
     */
    public final int action;
    public final OfflineSearchFragment fragment;

    public ActionClickListener(OfflineSearchFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Point point = null;
        OfflineSearchFragment fragment = this.fragment;
        switch (action) {
            case 0:
                {
                    fragment.viewModel.setOfflineMap(null);
                    return;
                }
            case 1:
                {
                    // Codes 1 and 4 both clear the selection; they are bound to the street and
                    // house close buttons.
                    fragment.viewModel.clearSelection();
                    return;
                }
            case 2:
                {
                    SearchViewModel viewModel = fragment.viewModel;
                    Street street = viewModel.selectedStreet;
                    // Without a selected street the click does nothing and no event is sent.
                    if (street != null) {
                        OfflineGeocoder geocoder = viewModel.activeAddressDb;
                        // With no active address database an empty Point is sent, and the street's
                        // coordinates are not applied to it.
                        if (geocoder == null) {
                            point = new Point();
                        } else {
                            // The region comes from the selected city, or is null when no city is
                            // selected.
                            Address address = geocoder.buildAddress(viewModel.selectedCity != null ? viewModel.selectedCity.region : null, viewModel.selectedCity, street, null);
                            ArrayList list = new ArrayList<>();
                            list.add(address);
                            ArrayList points = new ArrayList<>();
                            if (!list.isEmpty()) {
                                for (Address item : (ArrayList<Address>) list) {
                                    Point converted = AddressConverter.toPoint(item);
                                    if (converted != null) {
                                        points.add(converted);
                                    }
                                }
                            }
                            // The first address that AddressConverter can turn into a Point is
                            // used; otherwise a blank Point is created.
                            if (!points.isEmpty()) {
                                point = (Point) points.get(0);
                            }
                            if (point == null) {
                                point = new Point();
                            }
                            double latitude = street.getLocation().getLatitude();
                            double longitude = street.getLocation().getLongitude();
                            // The street's own coordinates are written onto the point whether it
                            // came from the converter or was created blank.
                            PointUtils.applyLocation(point, new Location(latitude, longitude), true, true);
                        }
                        viewModel.dispatchEvent(new OfflineAddressResult(point));
                    }
                    return;
                }
            case 3:
                {
                    Activity activity = fragment.getActivity();
                    // The store is opened with a one-element label id array holding 20.
                    int[] labelIds = {(new int[]{20})[0]};
                    Intent intent = new Intent(activity, StoreActivity.class);
                    intent.putExtra("label_ids", labelIds);
                    activity.startActivity(intent);
                    return;
                }
            case 4:
                {
                    fragment.viewModel.clearSelection();
                    return;
                }
            default:
                fragment.viewModel.selectPoint(null);
                return;
        }
    }
}
