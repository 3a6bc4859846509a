/*
 * Shows track intervals in a RecyclerView list. onCreateItemHolder wraps each inflated row in a
 * RouteStatsHolder, and onBindItem binds each RecordedSegment to it with a popup-opening
 * TrackIntervalMenuHandler, so every row opens the menu for its own interval.
 */
package app.chart.track;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.listing.BaseListAdapter;
import app.track4.RecordedSegment;
import app.valsatix.RouteStatsHolder;

import java.util.ArrayList;
import java.util.Objects;

import weltatra.android.locus.R;

import androidx.recyclerview.widget.RecyclerView;

public final class TrackIntervalAdapter extends BaseListAdapter {
   public final TrackIntervalsFragment fragment;

   public TrackIntervalAdapter(TrackIntervalsFragment fragment, Context context, ArrayList items) {
      // requireNonNull makes a null list fail here with a NullPointerException rather than later,
      // during binding.
      super(context, java.util.Objects.requireNonNull(items));
      this.fragment = fragment;
   }

   @Override
   public final void onBindItem(RecyclerView.ViewHolder holder, Object item, int position) {
      // Both casts assume the holder came from onCreateItemHolder and that the list holds only
      // RecordedSegment objects; anything else throws ClassCastException.
      RouteStatsHolder statsHolder = (RouteStatsHolder)holder;
      RecordedSegment segment = (RecordedSegment)item;
      statsHolder.bind(segment, new TrackIntervalMenuHandler(this.fragment, segment, 1));
   }

   @Override
   public final RecyclerView.ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
      inflater.getClass();
      return new RouteStatsHolder(Objects.requireNonNull(inflater.inflate(R.layout.view_adapter_item_track_interval, parent, false)));
   }
}
