/*
 * Computes one reference location when the adapter is built, then adds a distance-and-bearing
 * image to the start of each row's secondary text. If the list preference selects sorting by fixed
 * GPS, the reference is the tracker's valid location, or the map camera location when the tracker
 * has none. Otherwise the camera location is used. configureItem measures from that reference to
 * each item's own location.
 */
package app.locations;

import altitude.LocationTracker;

import android.content.Context;
import android.text.SpannableStringBuilder;

import app.ads.GeneralUtilsKt;

import app.connectivity.StringUtils;

import app.context.ResourceUtils;

import app.listing.ListItemAdapter;

import app.listing.ListItemParams;

import app.locus.util2.LocusUtils;

import app.util15.AppHelpers;

import app.ui4.ViewUtils;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;

import com.dradenia.locus.settings.Prefs;

import geometry.LocationUtils;

import java.util.List;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

import org.jetbrains.annotations.NotNull;

import ui.overlay.AzimuthDistanceDrawable;

public abstract class BaseLocationAdapter extends ListItemAdapter {
    /**
     * Public and non-final, so it can be replaced after construction; configureItem reads the
     * value current at each bind.
     */
    public Location location;

    public BaseLocationAdapter(@NotNull Context context,@NotNull List<ListItemParams> items) {
        super(context, items);
        Location initial;
        if (Prefs.getList().getIntValue() == ResourceUtils.getIntRes(R.integer.VALUE_DATA_SORT_BY_FIXED_GPS)) {
            initial = LocationTracker.INSTANCE.getValidLocation(0, true);
            // A null tracker result falls back to the camera, so the field is only null if the
            // camera state gives null.
            if (initial == null) {
                initial = LocusUtils.getMapState().cameraState.getLocation();
            }
        } else {
            initial = LocusUtils.getMapState().cameraState.getLocation();
        }
        this.location = initial;
    }

    @Override
    public void configureItem(@NotNull ListItemView view, @NotNull ListItemParams item, int position) {
        // If the reference is invalid, rows are left with whatever secondary text the superclass
        // set.
        if (LocationUtils.isValid(this.location)) {
            // A null result means the item has no location; that row is also left untouched.
            Location location = AppHelpers.getLocationOf(item, this.location);
            if (location != null) {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                // The azimuth is narrowed to float for the drawable (distance, bearing).
                AzimuthDistanceDrawable azimuthDistanceDrawable = new AzimuthDistanceDrawable(LocationUtils.distance(this.location, location), (float)LocationUtils.azimuth(this.location, location));
                GeneralUtilsKt.appendImageWithDefaults(stringBuilder, azimuthDistanceDrawable, null, 0, 6);
                // Two spaces keep the image apart from the subtitle that follows.
                stringBuilder.append("  ");
                CharSequence displayText = ViewUtils.toDisplayTextDefault(item.subtitle);
                // An empty or missing subtitle leaves the image and the spaces alone in the text.
                if (StringUtils.hasText(displayText)) {
                    stringBuilder.append(displayText);
                }
                view.setTextSec(stringBuilder);
            }
        }
    }
}
