/*
 * View holder for one recorded segment row. The constructor looks up six text views once, and bind
 * fills them with start distance, distance, start time, duration, two altitude values and average
 * speed. bind then colours the row by segment state and installs a click listener that hands the
 * clicked view to the menu handler. Only four of the text views get recoloured, so the distance
 * and time difference views keep their colour in every state.
 */
package app.valsatix;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import app.chart.track.TrackIntervalMenuHandler;
import app.context.CoordinateFormat;
import app.context.FormatUtils;
import app.graphics.ThemeColors;
import app.maps.internal.BaseViewHolder;
import app.track4.RecordedSegment;
import zc.AppHelpers;

import weltatra.android.locus.R;

import ui.units.UnitFormatter;

public final class RouteStatsHolder extends BaseViewHolder {
    public final TextView climb;
    public final TextView distDiff;
    /**
     * bind sets the background on this field but sets the click listener on the base class's view
     * field.
     */
    public final View itemView;
    public final TextView speedAvg;
    public final TextView startDist;
    public final TextView startTime;
    public final TextView timeDiff;

    public RouteStatsHolder(View view) {
        super(view);
        this.itemView = view;
        View startDistView = view.findViewById(R.id.text_view_start_dist);
        this.startDist = (TextView) startDistView;
        View distDiffView = view.findViewById(R.id.text_view_dist_diff);
        this.distDiff = (TextView) distDiffView;
        View startTimeView = view.findViewById(R.id.text_view_start_time);
        this.startTime = (TextView) startTimeView;
        View timeDiffView = view.findViewById(R.id.text_view_time_diff);
        this.timeDiff = (TextView) timeDiffView;
        View climbView = view.findViewById(R.id.text_view_climb);
        this.climb = (TextView) climbView;
        View speedAvgView = view.findViewById(R.id.text_view_speed_avg);
        this.speedAvg = (TextView) speedAvgView;
    }

    /**
     * The background takes the colour passed in, while the four text views always get
     * highlightTextColor, whatever background is chosen.
     */
    public static final void tintColor(RouteStatsHolder routeStatsHolder, int color) {
        routeStatsHolder.itemView.setBackgroundColor(color);
        TextView startDist = routeStatsHolder.startDist;
        int textColor = ThemeColors.highlightTextColor;
        startDist.setTextColor(textColor);
        TextView startTime = routeStatsHolder.startTime;
        startTime.setTextColor(textColor);
        TextView climb = routeStatsHolder.climb;
        climb.setTextColor(textColor);
        TextView speedAvg = routeStatsHolder.speedAvg;
        speedAvg.setTextColor(textColor);
    }

    public final void bind(RecordedSegment item, TrackIntervalMenuHandler menuActionHandler) {
        this.startDist.setText(AppHelpers.formatDistance(item.startDistance));
        TextView distDiffView = this.distDiff;
        distDiffView.setText(FormatUtils.getLengthUnits().formatSpannable(item.getDistance()));
        TextView startTimeView = this.startTime;
        long startTimeValue = item.startTime;
        // The same HH_MM_SS format serves both the absolute start time and the segment's duration.
        CoordinateFormat coordinateFormat = CoordinateFormat.HH_MM_SS;
        startTimeView.setText(FormatUtils.formatDuration(startTimeValue, coordinateFormat));
        this.timeDiff.setText(FormatUtils.formatDuration(item.getDuration(), coordinateFormat));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Two altitude values from the stats, I0 and K0, are written into one builder separated by
        // " | ", so the climb view shows both in one line.
        FormatUtils.getAltitudeUnits().appendTo(item.getStats().I0, spannableStringBuilder, true);
        spannableStringBuilder.append(" | ");
        FormatUtils.getAltitudeUnits().appendTo(item.getStats().K0, spannableStringBuilder, true);
        this.climb.setText(spannableStringBuilder);
        this.speedAvg.setText(FormatUtils.getSpeedUnits().formatSpannable(item.getSpeed()));
        // States are tested in the order recording, paused, started. A segment flagged both
        // recording and paused therefore takes the recording colour.
        if (item.recording) {
            tintColor(this, ThemeColors.highlightColor());
        } else if (item.paused) {
            tintColor(this, ThemeColors.secondaryHighlightColor());
        } else if (item.started) {
            // The tertiary colour is read through getValue and unboxed via Number.
            tintColor(this, ((Number) ThemeColors.tertiaryHighlightColor.getValue()).intValue());
        } else {
            // Colour 0 is fully transparent. The text colours are reset here because, without
            // this, a holder bound again would keep the highlight colours from its previous bind.
            this.itemView.setBackgroundColor(0);
            this.startDist.setTextColor(ThemeColors.textColor);
            this.startTime.setTextColor(ThemeColors.textColor);
            this.climb.setTextColor(ThemeColors.textColor);
            this.speedAvg.setTextColor(ThemeColors.textColor);
        }
        // A new mode-0 listener is made on each bind, so a null handler just leaves clicks doing
        // nothing.
        this.view.setOnClickListener(new CallbackClickListener(0, menuActionHandler));
    }
}
