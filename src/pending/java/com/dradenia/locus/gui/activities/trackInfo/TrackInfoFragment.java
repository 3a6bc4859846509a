/*
 * Fills a statistics screen for the track held in TrackInfoManager's static track field. onCreate
 * keeps the host activity and a Handler. onCreateView inflates the layout, caches the text views,
 * calls fillStats and, unless the screen was opened from the main activity, wires the bottom
 * action buttons. fillStats re-reads every value from the static track, so it can be called again
 * to refresh. refresh only posts a RefreshTask while the displayed track is the one being
 * recorded.
 */
package com.dradenia.locus.gui.activities.trackInfo;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.locus.utils.FormatUtils;

import locus.api.objects.extra.StyleBuilder;
import locus.api.objects.extra.TrackDescription;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.geoData.database.TrackDatabase;
import weltatra.android.locus.core.utils.StreamUtils;

public class TrackInfoFragment extends Fragment {

    /**
     * Set in onCreate by casting getActivity(), so this fragment must be hosted by
     * TrackInfoManager.
     */
    TrackInfoManager activity;
    private View view;

    /**
     * Created in onCreate with the no-argument constructor, so posted tasks run on the thread that
     * created the fragment.
     */
    private Handler handler;

    private TextView distanceView;
    private TextView areaView;
    private TextView pointsView;
    private TextView createdView;
    private TextView maxSpeedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (TrackInfoManager) getActivity();
        this.handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent using the activity as context, so the container argument is
        // not used.
        view = View.inflate(activity, R.layout.track_stats_screen, null);

        this.distanceView = (TextView) view.findViewById(R.id.tv_distance);
        this.areaView = (TextView) view.findViewById(R.id.text_view_area);
        this.pointsView = (TextView) view.findViewById(R.id.tv_points);
        this.createdView = (TextView) view.findViewById(R.id.tv_created);
        this.maxSpeedView = (TextView) view.findViewById(R.id.tv_max_speed);

        // Runs after the text view fields are assigned because fillStats writes into them.
        fillStats();

        // The intent extra set by TrackInfoManager's show methods decides this. Launched from
        // MainActivity, the whole bottom button panel is hidden and no listeners are registered.
        if (activity.isCalledFromMain()) {
            view.findViewById(R.id.panel_bottom_main).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.panel_bottom_main).setVisibility(View.VISIBLE);

            // register buttons
            DialogUtils.setOnClickListeners(view, new int[]{
                    R.id.image_button_map,
                    R.id.image_button_guide,
                    R.id.image_button_tools,
                    R.id.image_button_external,
            }, new ImageClickListener(this), new ImageLongClickListener(this));

            // hide map button for other content types than 1 and 2
            if (TrackDatabase.getContentType(TrackInfoManager.track) != 1 &&
                    TrackDatabase.getContentType(TrackInfoManager.track) != 2) {
                // The map button stays visible only when the track's content type is 1 or 2. Any
                // other value hides it.
                view.findViewById(R.id.image_button_map).setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Posts RefreshTask through the handler rather than refreshing inline, and only while
     * TrackInfoManager.track is the recording service's track. Otherwise the call does nothing.
     */
    public final void refresh() {
        if (TrackInfoManager.isRecordingTrack()) {
            handler.post(new RefreshTask(this));
        }
    }

    final void fillStats() {
        // With no track the method does nothing and every view keeps its inflated or previous
        // content.
        if (TrackInfoManager.track != null) {
            // description
            DialogUtils.loadHtml(activity, (WebView)
                    view.findViewById(R.id.wv_description),
                    "<div align=\"center\">" + new TrackDescription(TrackInfoManager.track).toHtml() + "</div>",
                    new StyleBuilder(TrackInfoManager.track.style).build());

            // The track's own style feeds the HTML description styling, and the description is
            // wrapped in a centered div.
            distanceView.setText(FormatUtils.formatDistance(
                    TrackInfoManager.track.getDistance(), false));

            LinearLayout llArea = (LinearLayout) view.findViewById(R.id.linear_layout_area);
            // The area comes from track parameter 12 parsed as a double. Any value of zero or
            // below hides the whole area row.
            double area = StreamUtils.parseDouble(TrackInfoManager.track.getParameter(12));
            if (area > 0.0) {
                llArea.setVisibility(View.VISIBLE);
                areaView.setText(FormatUtils.formatArea(area));
            } else {
                llArea.setVisibility(View.GONE);
            }

            pointsView.setText(
                    String.valueOf(TrackInfoManager.track.getPointsCount()));
            createdView.setText(
                    FormatUtils.formatDate(TrackInfoManager.track.getCreationTime()));

            // speed
            maxSpeedView.setText(FormatUtils.formatSpeed(
                    TrackInfoManager.track.getMaxSpeed(), false));
            // Only a positive max speed reveals the speed block. Averages and times are taken with
            // false for all of the track and true for moving time only. Otherwise the block is
            // hidden and those fields are not updated.
            if (TrackInfoManager.track.getMaxSpeed() > 0.0) {
                view.findViewById(R.id.ll_speed).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_average_speed_all)).setText(
                        FormatUtils.formatSpeed(
                                TrackInfoManager.track.getAverageSpeed(false),
                                false));
                ((TextView) view.findViewById(R.id.tv_average_speed_move)).setText(
                        FormatUtils.formatSpeed(
                                TrackInfoManager.track.getAverageSpeed(true), false));
                ((TextView) view.findViewById(R.id.tv_time_all)).setText(
                        FormatUtils.formatTime(false,
                                TrackInfoManager.track.getTotalTime(false)));
                ((TextView) view.findViewById(R.id.tv_time_move)).setText(
                        FormatUtils.formatTime(false,
                                TrackInfoManager.track.getTotalTime(true)));
            } else {
                view.findViewById(R.id.ll_speed).setVisibility(View.GONE);
            }

            // altitude
            LinearLayout llMinMax = (LinearLayout) view.findViewById(R.id.linear_layout_altitude_min_max);
            LinearLayout llElevation = (LinearLayout) view.findViewById(R.id.linear_layout_altitude_eleveation);
            // hasAltitude treats infinite min or max values as no altitude data, and in that case
            // both altitude panels are hidden.
            if (TrackInfoManager.hasAltitude()) {
                llMinMax.setVisibility(View.VISIBLE);
                // Min, max and the downhill, uphill, flat and total rows are filled. The flat row
                // always shows an altitude of 0 next to its distance.
                llElevation.setVisibility(View.VISIBLE);

                ((TextView) view.findViewById(R.id.tv_min_altitude)).setText(
                        FormatUtils.formatAltitude(
                                TrackInfoManager.track.getAltitudeMin(),
                                true));
                ((TextView) view.findViewById(R.id.tv_max_altitude)).setText(
                        FormatUtils.formatAltitude(
                                TrackInfoManager.track.getAltitudeMax(),
                                true));
                ((TextView) view.findViewById(R.id.tv_ele_downhill_alt)).setText(
                        FormatUtils.formatAltitude(
                                TrackInfoManager.track.getElevationDownhill(),
                                true));
                ((TextView) view.findViewById(R.id.tv_ele_downhill_dist)).setText(
                        FormatUtils.formatDistance(
                                TrackInfoManager.track.getDistanceDownhill(),
                                false));
                ((TextView) view.findViewById(R.id.tv_ele_uphill_alt)).setText(
                        FormatUtils.formatAltitude(
                                TrackInfoManager.track.getElevationUphill(),
                                true));
                ((TextView) view.findViewById(R.id.tv_ele_uphill_dist)).setText(
                        FormatUtils.formatDistance(
                                TrackInfoManager.track.getDistanceUphill(),
                                false));
                ((TextView) view.findViewById(R.id.tv_ele_flat_alt)).setText(
                        FormatUtils.formatAltitude(
                                0.0,
                                true));
                ((TextView) view.findViewById(R.id.tv_ele_flat_dist)).setText(
                        FormatUtils.formatDistance(
                                TrackInfoManager.track.getDistanceFlat(),
                                false));
                ((TextView) view.findViewById(R.id.tv_ele_total_alt)).setText(
                        FormatUtils.formatAltitude(
                                TrackInfoManager.track.getElevationTotal(),
                                true));
                ((TextView) view.findViewById(R.id.tv_ele_total_dist)).setText(
                        FormatUtils.formatDistance(
                                TrackInfoManager.track.getDistanceTotal(),
                                false));
            } else {
                llMinMax.setVisibility(View.GONE);
                llElevation.setVisibility(View.GONE);
            }
        }
    }
}
