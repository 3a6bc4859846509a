/*
 * Builds and refreshes the map popup row for a single point. createView inflates the layout, wires
 * the row click, fills content through updateContent and subscribes the item to EventBus.
 * updateContent chooses between a geocache block and a basic block. On the first build it inflates
 * one of two ViewStubs; on later refreshes it finds the container that is already inflated. It
 * adds a bottom row when a GNSS source is active or the geocache has logs. Distance and altitude
 * texts come from updateParams, which onLocationUpdate reruns for GPS fixes while this item is the
 * shown label.
 */
package app.map.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.actions.ActionClickListener;
import app.context.DisplayUtils;
import app.context.FormatUtils;
import app.context.ScreenCategory;
import app.events3.PointWrapper;
import app.geo.intent.PointUtils;
import app.geo.intent.WaypointActions;
import app.graphics.ColorUtils;
import app.graphics.IconBuilder;
import app.graphics.IconSize;
import app.graphics.ThemeColors;
import app.imagecache.ImageLoader;
import app.locus.intents.IntentApiHelper;
import app.locus.util.AppHelpers;
import app.locus.util2.LocusUtils;
import app.map.ui.SelectionPointButton;
import app.mapitems.MapItemCache;
import app.net2.HtmlUtils;
import app.ui4.ViewTouchHandler;
import app.ui4.ViewUtils;
import app.description2.GeoDataUtils;
import app.geocode.AddressLookup;
import app.connectivity.StringUtils;
import ui.units.UnitFormatter;
import altitude.GnssSourceManager;
import altitude.LocationTracker;
import geometry.LocationUtils;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.android.library.attachments.data.BaseAttachment;
import app.imagecache.ScaleType;

import java.util.ArrayList;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geocaching.GeocachingData;

import weltatra.android.locus.R;

import org.greenrobot.eventbus.ThreadMode;

public class PointPopupItem extends PopupItem {

    /**
     * View references are assigned in createView and are null before it; updateContent
     * dereferences titleView and iconButton, so it must not run before createView.
     */
    public ImageButton menuButton;
    public ImageButton iconButton;
    public TextView titleView;

    /**
     * Default constructor.
     */
    public PointPopupItem(GeoData data) {
        super(data);
    }

    @Override
    public final View createView(Context ctx) {
        View view = View.inflate(ctx, R.layout.map_popup_item_point, null);
        // resolve view
        iconButton = view.findViewById(R.id.image_button_big_icon);
        LinearLayout mainView = view.findViewById(R.id.linear_layout_main_view);
        // SelectionPointButton instances get a transparent background and no row click listener;
        // all other items get a PointClickListener with action code 0.
        if (this instanceof SelectionPointButton) {
            mainView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            mainView.setOnClickListener(new PointClickListener(this, 0));
        }
        menuButton = view.findViewById(R.id.image_button_menu);
        titleView = view.findViewById(R.id.text_view_title);
        // update content
        updateContent(view, true);
        // receive changes of the point (onEvent) while the label exists; MapViewLabels
        // unregisters the label when it removes it
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check matters because EventBus throws when the same subscriber is
            // registered twice, which would happen if createView ran again for this item.
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Event listener called when a new {@link Location} is available.
     *
     * @param location
     *          new location
     */
    @Override
    public final void onLocationUpdate(Location location) {
        // All guards must pass before anything changes: a valid GPS fix, an existing view, an
        // attached map screen, and this item being the label currently shown; otherwise the fix is
        // ignored.
        if (LocationUtils.isValid(location)) {
            if (AppHelpers.isGpsLocation(location)) {
                if (view != null) {
                    if (mapScreen != null) {
                        if (mapScreen.getMapLabels().getLabel() == this) {
                            updateParams(view, location);
                        }
                    }
                }
            }
        }
    }

    /**
     * If this point is visible or is the guidance point, method optionally resolves the real point
     * and replaces current {@link #geoData}, then sets up {@link #menuButton}.
     *
     * @param alterFunction true to replace the current point by the resolved one and refresh content
     * @param mapImmidiately not used by this item
     * @return location of the point, or null if the point is neither visible nor the guidance point
     */
    @Override
    public final Location resolveLocation(boolean alterFunction, boolean mapImmidiately) {
        // check if the point is visible or is the guidance point
        if (!isGeocachePoint()) {
            // Points that are neither visible nor the guidance target return null and leave the
            // menu button untouched.
            return null;
        }

        // resolve real data point
        if (alterFunction) {
            // Replaces geoData with the cached resolved point, then refreshes with inflateSkeleton
            // false so the containers already inflated by createView are reused; view must be
            // non-null here.
            geoData = MapItemCache.resolvePoint((Point) geoData);
            updateContent(view, false);
        }
        setupMenuButton(menuButton);

        // Returns G0 of the point after any replacement above, so callers get the resolved point's
        // location.
        return ((Point) geoData).G0;
    }

    /**
     * True when PointUtils reports the point visible, or when it is the guidance target, matched
     * either by id a against guidanceTargetId or by identity with guidancePoint.
     */
    public boolean isGeocachePoint() {
        Point point = (Point) geoData;
        return PointUtils.isPointVisible(point)
                || point != null && (point.a == WaypointActions.guidanceTargetId
                || point == WaypointActions.guidancePoint);
    }

    public void setupMenuButton(ImageButton button) {
        button.setImageResource(R.drawable.ic_arrow_simple_right);
        // Action code 1 is bound to this item; the arrow icon is set before the click handler.
        button.setOnClickListener(new PointClickListener(this, 1));
        LocusUtils.getDataStore().getActions();
        ViewUtils.checkViewFlag(View.GONE, menuButton);
    }

    /**
     * Set information from location to PopupView.
     *
     * @param pV
     *          parent view
     * @param l
     *          updated location
     */
    public final void updateParams(View pV, Location l) {
        // Called with a null parent when no view exists yet; returning early avoids findViewById
        // on null.
        if (pV == null) {
            return;
        }
        TextView view1 = pV.findViewById(R.id.text_view_param_01);
        TextView view2 = pV.findViewById(R.id.text_view_param_02);

        // distance
        if (LocationUtils.isValid(l) && AppHelpers.isGpsLocation(l)) {
            // The distance is measured from LocationTracker's last location, not from l; l only
            // decides whether the distance is shown or view1 is hidden.
            double d = LocationUtils.distance(LocationTracker.getLastLocation(false),
                    ((Point) geoData).G0);
            PopupItem.setText(view1, FormatUtils.getLengthUnits().formatValue(d));
            PopupItem.setIcon(view1, R.drawable.ic_symbol_distance);
            // Converts 8 dp to pixels for the gap between the icon and the text.
            view1.setCompoundDrawablePadding((int) DisplayUtils.getDpPixels2(8.0F));
        } else {
            ViewUtils.checkViewFlag(View.GONE, view1);
        }

        // altitude
        View logView = pV.findViewById(R.id.linear_layout_gc_logs);
        // Because && binds tighter than ||, the altitude is hidden when the logs layout is
        // visible, when the preference is off, or when G0.d() is null; the return skips filling
        // view2.
        if (logView != null && logView.getVisibility() == View.VISIBLE
                || !Prefs.mapPointPopup.showAltitude || ((Point) geoData).G0.d() == null) {
            ViewUtils.checkViewFlag(View.GONE, view2);
            return;
        }
        PopupItem.setText(view2, FormatUtils.getAltitudeUnits().formatValue(((Point) geoData).G0.d()));
        PopupItem.setIcon(view2, R.drawable.ic_symbol_altitude_max);
        view2.setCompoundDrawablePadding((int) DisplayUtils.getDpPixels2(8.0F));
    }

    /**
     * Static filler shared by callers that hold a geocache info layout; each child is looked up
     * and filled only if present, so layouts lacking some views are tolerated.
     */
    public static void fillGeocachingInfo(LinearLayout layoutBasicInfo, GeocachingData gcData, int textColor) {
        // difficulty
        ImageView imageView = layoutBasicInfo.findViewById(R.id.image_view_gc_diff);
        if (imageView != null) {
            imageView.setImageBitmap(app.map.draw.MapDrawHelpers.ratingImage(gcData.I0));
        }
        // terrain
        imageView = layoutBasicInfo.findViewById(R.id.image_view_gc_terrain);
        if (imageView != null) {
            imageView.setImageBitmap(app.map.draw.MapDrawHelpers.ratingImage(gcData.J0));
        }
        // waypoints
        TextView textView = layoutBasicInfo.findViewById(R.id.text_view_gc_waypoints);
        if (textView != null) {
            textView.setTextColor(textColor);
            // Waypoint and trackable counts are the sizes of the lists S0 and R0, shown as plain
            // integers.
            PopupItem.setText(textView, Integer.toString(gcData.S0.size()));
        }
        // trackables
        textView = layoutBasicInfo.findViewById(R.id.text_view_gc_trackables);
        if (textView != null) {
            textView.setTextColor(textColor);
            PopupItem.setText(textView, Integer.toString(gcData.R0.size()));
        }
        // size
        imageView = layoutBasicInfo.findViewById(R.id.image_view_gc_size);
        if (imageView != null) {
            int resource;
            // Size codes 0 and 5 share var_gc_size_00, codes 1 to 4 map to their own drawables,
            // and any other value falls to var_gc_size_06; for example H0 = 3 selects
            // var_gc_size_03.
            switch (gcData.H0) {
                case 5:
                case 0:
                    resource = R.drawable.var_gc_size_00;
                    break;
                case 4:
                    resource = R.drawable.var_gc_size_04;
                    break;
                case 3:
                    resource = R.drawable.var_gc_size_03;
                    break;
                case 2:
                    resource = R.drawable.var_gc_size_02;
                    break;
                case 1:
                    resource = R.drawable.var_gc_size_01;
                    break;
                default:
                    resource = R.drawable.var_gc_size_06;
                    break;
            }
            // The chosen drawable is rendered at MEDIUM size into a bitmap rather than set as a
            // resource.
            IconBuilder builder = new IconBuilder();
            builder.iconRes = resource;
            builder.size = IconSize.MEDIUM;
            imageView.setImageBitmap(builder.build());
        }
    }

    /**
     * Common method for {@link #createView(Context)} and {@link #resolveLocation(boolean, boolean)}
     * for easier update of content.
     *
     * @param view
     *          view parent
     * @param inflateSkeleton
     *          if should inflate from skeleton
     */
    public final void updateContent(View view, boolean inflateSkeleton) {
        boolean isGpsSource = GnssSourceManager.isGnssSource();
        boolean hasGeocache = PointUtils.canShowGeocaching((Point) geoData);

        // prepare rows
        // title row
        SpannableStringBuilder title = new SpannableStringBuilder();
        Point point = (Point) geoData;
        // Uses the same guidance test as isGeocachePoint, without the visibility check.
        boolean isGuidance = point != null && (point.a == WaypointActions.guidanceTargetId
                || point == WaypointActions.guidancePoint);
        if (isGuidance) {
            // Guidance titles may wrap and show the formatted address, falling back to the point
            // name b when the address has no text.
            titleView.setSingleLine(false);
            String guidanceInfo = AddressLookup.formatAddress((Point) geoData,
                    0, 8);
            if (!StringUtils.hasText(guidanceInfo))
                guidanceInfo = ((Point) geoData).b;
            title.append(HtmlUtils.toSpannedText(guidanceInfo));
        } else {
            titleView.setSingleLine(true);
            // Other titles are single-line and show the point name coloured with 0.
            title.append(ColorUtils.makeColoredText(0,
                    HtmlUtils.toSpannedText(((Point) geoData).b)));
        }
        // title - icon
        ArrayList<BaseAttachment> dataAttList = GeoDataUtils.getDataAttachments(geoData, false);
        // A preview is shown only when the point has attachments and no geocache block; the first
        // attachment's preview is loaded into a 64 dp square with crop scaling.
        if (!dataAttList.isEmpty() && !hasGeocache) {
            ViewUtils.checkViewFlag(View.VISIBLE, iconButton);
            int previewSize = (int) DisplayUtils.getDpPixels(64.0F);
            ImageLoader.get().load(dataAttList.get(0).getBestUrlPreview(), iconButton, null, previewSize, previewSize, ScaleType.FIT_CROP, false);
            iconButton.setOnTouchListener(new ViewTouchHandler(0));
            // The click handler gets the whole attachment list with code 24, not just the
            // previewed item.
            iconButton.setOnClickListener(new ActionClickListener(dataAttList, 24));
        } else {
            ViewUtils.checkViewFlag(View.GONE, iconButton);
            // Clearing the listener on the hidden button drops any attachment list bound by an
            // earlier refresh.
            iconButton.setOnClickListener(null);
        }

        // set values to fields
        LinearLayout layoutBasic = null;
        // inflateSkeleton is true only from createView. ViewStub.inflate replaces the stub in the
        // hierarchy, so later refreshes must look up the inflated container id instead; inflating
        // again would find no stub.
        if (hasGeocache) {
            // inflate from view stub
            if (inflateSkeleton) {
                ViewStub viewStub = view.findViewById(R.id.view_stub_gc);
                layoutBasic = (LinearLayout) viewStub.inflate();
            } else {
                layoutBasic = view.findViewById(R.id.linear_layout_gc_container);
            }
            // Fills the geocache block from H0 using the theme's primary text colour.
            fillGeocachingInfo(layoutBasic, ((Point) geoData).H0, ThemeColors.textPrimary);

            // altitude
            if (Prefs.mapPointPopup.showAltitude && ((Point) geoData).G0.d() != null) {
                // In the geocache case the altitude goes into the title, for example "Name (350
                // m)", instead of a separate field.
                title.append(" (");
                title.append(FormatUtils.getAltitudeUnits().formatValue(((Point) geoData).G0.d()));
                title.append(")");
            }
        } else {
            // inflate from view stub
            if (inflateSkeleton) {
                ViewStub viewStub = view.findViewById(R.id.view_stub_basic);
                layoutBasic = (LinearLayout) viewStub.inflate();
            } else {
                layoutBasic = view.findViewById(R.id.linear_layout_cont_basic);
            }
            // The basic block gets its distance and altitude fields from updateParams, using the
            // tracker's last location.
            updateParams(layoutBasic, LocationTracker.getLastLocation(true));
            view.requestLayout();
        }

        // bottom row
        boolean hasLogs = hasGeocache && ((Point) geoData).H0.Q0.size() > 0;
        boolean bottomRowNeeded = isGpsSource || hasLogs;

        View layoutBottom = view.findViewById(R.id.linear_layout_cont_bottom);
        // The bottom stub is inflated lazily, only when a row is needed and none exists yet; once
        // inflated, it is found by its container id.
        if (layoutBottom == null && bottomRowNeeded) {
            ViewStub viewStub = view.findViewById(R.id.view_stub_bottom);
            layoutBottom = viewStub.inflate();
        }
        // The bottom row is shown only for geocaches. A non-geocache point with a GNSS source gets
        // the row inflated above but hidden with an animation here.
        if (!(hasGeocache && (isGpsSource || hasLogs))) {
            if (layoutBottom != null) {
                IntentApiHelper.setVisibilityAnimated(layoutBottom, View.GONE, null);
            }
        } else {
            ViewUtils.checkViewFlag(View.VISIBLE, layoutBottom);
            // geocache logs
            LinearLayout layoutLogs = layoutBottom.findViewById(R.id.linear_layout_gc_logs);
            GeocachingData gcData = ((Point) geoData).H0;
            GnssSourceManager.isGnssSource();
            DisplayUtils.getScreenCategory().compareTo(ScreenCategory.XLARGE);
            // Fills the bottom row's parameters; inside updateParams the altitude is hidden
            // whenever this row's logs layout is visible.
            updateParams(layoutBottom, LocationTracker.getLastLocation(true));
        }

        // final setup
        setText(titleView, title);
    }

    /**
     * Runs on the main thread because it touches views; points are matched by id a, not by
     * identity, so an updated copy still triggers refresh(true).
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PointWrapper pointWrapper) {
        if (((Point) geoData).a == pointWrapper.point.a) {
            refresh(true);
        }
    }

}
