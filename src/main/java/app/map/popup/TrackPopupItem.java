/*
 * Builds the popup row for a track and fills it with stats for the tap-selected point. createView
 * only inflates the layout and caches its child views; all content is written by resolveLocation
 * when updateViews is true, so createView must run first. resolveLocation finds the track's
 * TrackItem on the map screen and returns null unless the item passes its checks and is
 * tap-selected. It then writes the point number, distances before and after the point, altitude
 * with elevation figures to the track end, and an optional row with distance from the current fix
 * and point time. setupMenuButton switches the menu button between adding to the map selection and
 * hidden.
 */
package app.map.popup;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.context.FormatUtils;
import app.draw2.MapSelection;
import app.trackedit.TrackSessions;
import app.geotagged.GeotaggedMediaModule;
import app.graphics.ColorUtils;
import app.locus.intents.IntentApiHelper;
import app.locus.util2.LocusUtils;
import app.net2.HtmlUtils;
import app.overlay.TrackItem;
import app.elmevio.EditButtonBinder;
import app.track2.ElmeVio;
import app.track4.TrackUtils;
import ui.units.UnitFormatter;
import altitude.LocationTracker;
import geometry.LocationUtils;

import com.dradenia.android.library.androidCore.utils.geo.TimeZoneMapper;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.TrackStats;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

public class TrackPopupItem extends PopupItem {

    /**
     * Integer.MIN_VALUE never equals a real index or -1, so the first update always computes
     * distances and elevations.
     */
    public int lastPointIndex = Integer.MIN_VALUE;
    /**
     * View references are set by createView and are null until then; resolveLocation with
     * updateViews true dereferences them.
     */
    public TextView titleView;
    public TextView pointNumView;
    public TextView distanceBackView;
    public TextView distanceForwardView;
    public LinearLayout altitudeLayout;
    public TextView altitudeText;
    public TextView elevationBackView;
    public TextView elevationForwardView;
    public ImageButton menuButton;
    public LinearLayout bottomContainer;

    /**
     * Default constructor.
     */
    public TrackPopupItem(Track track) {
        super(track);
    }

    @Override
    public final View createView(Context ctx) {
        // inflate view
        View v = View.inflate(ctx, R.layout.map_popup_item_track, null);

        // handles click on main popup row
        LinearLayout mainView = v.findViewById(R.id.linear_layout_main_view);
        // EditButtonBinder instances get a non-clickable row with no listener, and resolveLocation
        // later hides their title.
        boolean editMode = this instanceof EditButtonBinder;
        mainView.setClickable(!editMode);
        if (!editMode) {
            mainView.setOnClickListener(new PopupClickListener(this, 0));
        }

        // resolve remaining fixed values
        menuButton = v.findViewById(R.id.image_button_menu);
        titleView = v.findViewById(R.id.text_view_title);
        pointNumView = v.findViewById(R.id.text_view_point_num);
        distanceBackView = v.findViewById(R.id.text_view_dist_back);
        distanceForwardView = v.findViewById(R.id.text_view_dist_forward);
        altitudeLayout = v.findViewById(R.id.linear_layout_altitude);
        altitudeText = v.findViewById(R.id.text_view_altitude);
        elevationBackView = v.findViewById(R.id.text_view_ele_back);
        elevationForwardView = v.findViewById(R.id.text_view_ele_forward);
        bottomContainer = v.findViewById(R.id.linear_layout_cont_bottom);

        // return view
        return v;
    }

    @Override
    public final Location resolveLocation(boolean updateLocation, boolean updateViews) {
        // only visible tracks are resolved
        TrackItem ti = mapScreen.getMapContent()
                .getItemManager().getTrackItemById(((Track) geoData).a);
        // No TrackItem for the track id a, or ti.track.l() false, returns null and leaves the
        // views untouched.
        if (ti == null || !ti.track.l()) {
            return null;
        }

        // prepare index of point
        if (!ti.tapSelected) {
            // Only a tap-selected item yields a location.
            return null;
        }
        int selectedIndex = ti.getSelectedIndex();

        // location of the selected point
        Location loc;
        // Index -1 uses the item's own location field; otherwise the location comes from
        // ti.track.A(selectedIndex).
        if (selectedIndex == -1) {
            loc = location;
        } else {
            loc = ti.track.A(selectedIndex);
        }

        // update views
        if (updateViews) {
            // set new point parameters
            boolean sameIndex = lastPointIndex == selectedIndex;
            lastPointIndex = selectedIndex;

            // The tag holds the last name shown, so the title is rebuilt only when b changes;
            // initially the tag is null and the name is always set.
            if (!((Track) geoData).b.equals(titleView.getTag())) {
                // update title only if it changed
                setText(titleView,
                        ColorUtils.makeColoredText(0, HtmlUtils.toSpannedText(((Track) geoData).b)));
                titleView.setTag(((Track) geoData).b);
            }
            // show only if is not in edit mode
            IntentApiHelper.setVisibleAnimated(titleView, !(this instanceof EditButtonBinder), null);

            // set values to text views
            if (selectedIndex == -1) {
                setText(pointNumView, "-");
            } else {
                // Displayed one-based: index 0 shows "1".
                setText(pointNumView, Integer.toString(selectedIndex + 1));
            }

            // distances and elevations are computed only when the selected index changed
            if (!sameIndex) {
                // set distances to views
                float[] elevations;
                // Without a selected point, back distance shows the total length L0.d, forward
                // shows "-", and both elevations are zero.
                if (selectedIndex == -1) {
                    elevations = new float[]{0.0F, 0.0F};
                    // distance back
                    setText(distanceBackView, FormatUtils.getLengthUnits().formatValue(((Track) geoData).L0.d));
                    // distance forward
                    setText(distanceForwardView, "-");
                } else {
                    // distance back
                    double dBack = TrackUtils.getDistanceToIndex(selectedIndex, ti.track);
                    // distance forward
                    double dFor = ((Track) geoData).L0.d - dBack;
                    // elevations
                    Track track = ti.track;
                    int lastIndex = track.G0.size() - 1;
                    elevations = new float[2];
                    // At the last point nothing remains ahead, so both elevations stay 0.
                    if (selectedIndex != lastIndex) {
                        if (selectedIndex >= 0 && selectedIndex < lastIndex
                                && lastIndex < track.G0.size()) {
                            // process copy of current track
                            Track sub = new Track();
                            sub.setStyleNormal(track.getStyleNormal());
                            ElmeVio te = TrackSessions.createTrackSession(sub, null);
                            List<Integer> breaks = track.getBreaks();
                            for (int i = selectedIndex; i <= lastIndex; i++) {
                                Location tmpLoc = track.G0.get(i);
                                te.addPoint5(tmpLoc, false);
                                if (i < lastIndex && breaks.contains(i)) {
                                    te.markLastPoint();
                                }
                            }
                            // After applyLastAltitude, stats K0 go to elevations[0] (shown with a
                            // down arrow) and I0 to elevations[1] (shown with an up arrow).
                            te.applyLastAltitude();
                            TrackStats ts = te.track.L0;
                            elevations[0] = ts.K0;
                            elevations[1] = ts.I0;
                        } else {
                            LogCategory category = LogCategory.CORE;
                            // The warning is built only when the category's minimum priority level
                            // is at most 5, with LoggerDefault used if no Logger.instance is set.
                            if (category.minPriority.level <= 5) {
                                ILogger iLoggerInstance = Logger.instance;
                                if (iLoggerInstance == null) {
                                    iLoggerInstance = LoggerDefault.INSTANCE;
                                }
                                String l = Logger.buildTag(category, null);
                                int trackSize = track.G0.size();
                                StringBuilder sb = new StringBuilder("getElevationsFromLocToLoc(");
                                sb.append(selectedIndex);
                                sb.append(", ");
                                sb.append(lastIndex);
                                sb.append("), incorrect index, size: ");
                                sb.append(trackSize);
                                iLoggerInstance.warn(l, sb.toString(), null);
                            }
                        }
                    }

                    // distance back
                    {
                        SpannableStringBuilder text = new SpannableStringBuilder();
                        ColorUtils.appendIconSpan(
                                text, R.drawable.ic_circle_small, 0);
                        text.append(" ");
                        text.append(FormatUtils.getLengthUnits().formatValue(dBack));
                        setText(distanceBackView, text);
                    }

                    // distance forward
                    {
                        SpannableStringBuilder text = new SpannableStringBuilder();
                        text.append(FormatUtils.getLengthUnits().formatValue(dFor));
                        text.append(" ");
                        ColorUtils.appendIconSpan(text, R.drawable.ic_arrow_complex_right, 0);
                        setText(distanceForwardView, text);
                    }
                }

                // hide altitude/elevations if not available
                if (loc.d() == null && elevations[0] == 0.0 && elevations[1] == 0.0) {
                    IntentApiHelper.hideView(altitudeLayout);
                } else {
                    IntentApiHelper.showViewWithCallback(altitudeLayout, null);

                    // altitude
                    SpannableStringBuilder text = new SpannableStringBuilder();
                    if (loc.d() != null) {
                        text.append(FormatUtils.getAltitudeUnits().formatValue(loc.d()));
                    } else {
                        text.append("~");
                    }
                    setText(altitudeText, text);

                    // elevation back
                    text = new SpannableStringBuilder();
                    ColorUtils.appendIconSpan(text, R.drawable.ic_arrow_complex_down, 0);
                    text.append(" ");
                    text.append(FormatUtils.getAltitudeUnits().formatValue(elevations[0]));
                    setText(elevationBackView, text);

                    // elevation forward
                    text = new SpannableStringBuilder();
                    ColorUtils.appendIconSpan(text, R.drawable.ic_arrow_complex_up, 0);
                    text.append(" ");
                    text.append(FormatUtils.getAltitudeUnits().formatValue(elevations[1]));
                    setText(elevationForwardView, text);
                }
            }

            // check bottom information if not disable by settings
            if (bottomContainer != null) {
                if (Prefs.mapTrackPopup.getShowDistGpsTime()) {
                    TextView view1 = bottomContainer.findViewById(R.id.text_view_param_01);
                    TextView view2 = bottomContainer.findViewById(R.id.text_view_param_02);
                    // The current fix may be null, in which case the distance view is hidden.
                    Location currLoc = LocationTracker.getValidLocation(2, false);

                    // distance
                    if (currLoc != null) {
                        double d = LocationUtils.distance(currLoc, loc);
                        setText(view1, FormatUtils.getLengthUnits().formatValue(d));
                        PopupItem.setIcon(view1, R.drawable.ic_symbol_distance);
                    } else {
                        IntentApiHelper.hideView(view1);
                    }

                    // time
                    if (loc.Y > 0) {
                        boolean countryTZ = TimeZoneMapper.Companion.getTimeZonePrimaryExported();
                        String tz = GeotaggedMediaModule.getTimeZoneId(loc.Z,
                                loc.E0);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(loc.Y);
                        if (tz != null) {
                            calendar.setTimeZone(TimeZone.getTimeZone(tz));
                        }
                        setText(view2, DateFormat.format(FormatUtils.getTimePattern(true),
                                calendar).toString());
                        PopupItem.setIcon(view2, R.drawable.ic_symbol_time);
                    } else {
                        IntentApiHelper.hideView(view2);
                    }

                    // final hide/show
                    if (view1.getVisibility() == View.GONE && view2.getVisibility() == View.GONE) {
                        IntentApiHelper.hideView(bottomContainer);
                    } else {
                        IntentApiHelper
                                .showViewWithCallback(bottomContainer, null);
                    }
                } else {
                    IntentApiHelper.hideViewWithCallback(bottomContainer, null);
                }
            }

            // resolve menu button
            setupMenuButton(menuButton);
        }
        return loc;
    }

    /**
     * Sets up popup menu button.
     */
    public void setupMenuButton(ImageButton button) {
        // decide what should be done
        MapSelection sel = mapScreen.getMapContent().getMapSelection();
        // With an active and enabled map selection, the button adds the point at the selection's
        // end (action 2 is bound otherwise, and the button is hidden).
        if (sel.isActive() && sel.settings.enabled) {

            // add to mapSelection
            button.setImageResource(R.drawable.ic_path_add_point_end);
            button.setOnClickListener(new PopupClickListener(this, 1));
            IntentApiHelper.showViewWithCallback(button, null);

        } else {

            // handle track function by menu action
            button.setImageResource(R.drawable.ic_arrow_simple_right);
            button.setOnClickListener(new PopupClickListener(this, 2));
            LocusUtils.getDataStore().getActions();
            IntentApiHelper.hideViewWithCallback(button, null);
        }
    }
}
