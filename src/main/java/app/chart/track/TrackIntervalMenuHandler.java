/*
 * Drives the popup menu of one track interval row. Called with a View, it opens a popup anchored
 * there with one show-on-map item, whose handler is a new instance for the same fragment and
 * segment. Called with that item's ListItemParams, it draws all of the fragment's intervals on an
 * overlay, one coloured track layer each with the tapped one highlighted, and adds distance labels
 * between intervals. It then schedules the overlay and the tapped interval, posts an event and
 * closes the fragment.
 */
package app.chart.track;

import android.content.Context;
import android.view.View;

import app.camera8.LocusUtilKt;
import app.context.ResourceUtils;
import app.dispatch4.MultiLambda;
import app.events3.EventMessage;
import app.geo.intent.PointUtils;
import app.graphics.ColorUtils;
import app.graphics.ThemeColors;
import zc.AppHelpers;
import app.listing.ListItemParams;
import app.notify2.SqliteHelper;
import app.overlay.MapItem;
import app.overlay.OverlayGroup;
import app.overlay.PointLayer;
import app.overlay.TrackItem;
import app.popup.PopupMenuHelper;
import app.styles.StyleCache;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.track4.RecordedSegment;
import app.track4.TrackUtils;
import app.ui4.ViewUtils;

import java.util.ArrayList;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.IconStyle;

import weltatra.android.locus.R;

// Variant 0 handles the "show on map" menu item, variant 1 opens the menu for an interval.
public final class TrackIntervalMenuHandler implements kotlin.jvm.functions.Function1 {
   /**
    * Fixed at construction. With 0, invoke expects a ListItemParams; with any other value it
    * expects the View to anchor the popup, so the wrong argument type throws ClassCastException.
    */
   public final int variant;
   public final TrackIntervalsFragment fragment;
   public final RecordedSegment segment;

   public TrackIntervalMenuHandler(TrackIntervalsFragment fragment, RecordedSegment segment, int variant) {
      this.variant = variant;
      this.fragment = fragment;
      this.segment = segment;
   }

   @Override
   public final Object invoke(Object p) {
      RecordedSegment current = this.segment;
      TrackIntervalsFragment fragment = this.fragment;
      switch (this.variant) {
         case 0: {
            ListItemParams params = (ListItemParams)p;
            params.getClass();
            // Only item id 0 is acted on, which is the id the popup below assigns; other ids do
            // nothing but still return TRUE.
            if ((int)params.itemId == 0) {
               Track track = fragment.getTrack();
               ArrayList intervals = fragment.getIntervals();
               intervals.getClass();
               // A tapped interval with no points gets a short warning toast; nothing is drawn and
               // the fragment stays open.
               if (current.points.isEmpty()) {
                  String text = ResourceUtils.getStringRes(R.string.invalid_value);
                  text.getClass();
                  MessageType type = MessageType.WARNING;
                  ToastDuration duration = ToastDuration.SHORT;
                  ToastBuilder toast = new ToastBuilder(type, duration, null, 4);
                  toast.text = text;
                  toast.show(0L);
               } else {
                  TrackUtils.getMapTrackItem(track, false, false, 14);
                  OverlayGroup overlay = new OverlayGroup();
                  int size = intervals.size();
                  // one coloured track layer per interval
                  for (int i = 0; i < size; i++) {
                     RecordedSegment interval = (RecordedSegment)intervals.get(i);
                     // Layer ids are the list indices as text, "0", "1" and so on, so they cannot
                     // clash with the "wpts" layer added after the loop.
                     String layerId = String.valueOf(i);
                     // This is an identity comparison: only the exact RecordedSegment object this
                     // handler was built with counts as selected.
                     boolean selected = interval == current;
                     interval.getClass();
                     Track intervalTrack = new Track();
                     intervalTrack.G0.addAll(interval.points);
                     GeoDataStyle style = new GeoDataStyle();
                     // The first true test wins: selected, then recording, paused, started, else
                     // default. An untapped interval that is both paused and started gets the
                     // paused colour, and the tapped interval always gets the selected colour
                     // whatever its flags.
                     int color = selected ? ThemeColors.selectedColor()
                           : interval.recording ? ThemeColors.recordingColor() : interval.paused ? ThemeColors.pausedColor() : interval.started ? ThemeColors.startedColor() : ThemeColors.defaultColor();
                     style.f(6.0F, ColorUtils.withAlpha(color, 200));
                     intervalTrack.f = style;
                     int touchPadding = TrackItem.TOUCH_PADDING;
                     GeoDataStyle defaultStyle = StyleCache.defaultStyle;
                     // The green and red circle styles are built only when StyleCache has none yet
                     // and are then stored there, so later intervals, labels and later calls reuse
                     // the same objects.
                     if (defaultStyle == null) {
                        float styleValue = locus.api.objects.extra.GeoDataStyles.POINT_RADIUS;
                        defaultStyle = locus.api.objects.extra.GeoDataStyles.fromIconName("Circle, Green", true);
                        defaultStyle.getClass();
                        defaultStyle.d(2);
                        IconStyle iconStyle = defaultStyle.c;
                        iconStyle.getClass();
                        iconStyle.b(0.5F);
                        StyleCache.defaultStyle = defaultStyle;
                     }

                     GeoDataStyle selectedStyle = StyleCache.selectedStyle;
                     if (selectedStyle == null) {
                        float styleValue = locus.api.objects.extra.GeoDataStyles.POINT_RADIUS;
                        selectedStyle = locus.api.objects.extra.GeoDataStyles.fromIconName("Circle, Red", true);
                        selectedStyle.getClass();
                        selectedStyle.d(2);
                        IconStyle iconStyle = selectedStyle.c;
                        iconStyle.getClass();
                        iconStyle.b(0.5F);
                        StyleCache.selectedStyle = selectedStyle;
                     }

                     // Each interval layer combines its own coloured line style with the two
                     // cached circle styles.
                     MapItem item = new TrackItem(intervalTrack, defaultStyle, selectedStyle);
                     item.paintEnabled = false;
                     overlay.addLayer(layerId, item);
                  }

                  int i = 0;
                  Object translucentPaint = PointLayer.translucentPaint;
                  int accent = ThemeColors.ACCENT;
                  PointLayer points = new PointLayer(accent);
                  points.scaleDependent = false;
                  points.initialized = false;
                  points.paintEnabled = false;
                  points.labelModeOverride = ResourceUtils.getIntRes(R.integer.VALUE_LABEL_SHOW_ALWAYS);
                  // With n intervals this adds n - 1 labels. One interval gives none, and an empty
                  // list gives last = -1, so the loop does not run.
                  int last = intervals.size() - 1;
                  // distance labels at the end of every interval except the last one
                  for (; i < last; i++) {
                     RecordedSegment interval = (RecordedSegment)intervals.get(i);
                     String name = LocusUtilKt.removeRedundantZeros2(AppHelpers.formatDistance(interval.distance).toString());
                     Location location = new Location();
                     Point point = new Point(name, location);
                     GeoDataStyle defaultStyle = StyleCache.defaultStyle;
                     if (defaultStyle == null) {
                        float styleValue = locus.api.objects.extra.GeoDataStyles.POINT_RADIUS;
                        defaultStyle = locus.api.objects.extra.GeoDataStyles.fromIconName("Circle, Green", true);
                        defaultStyle.getClass();
                        defaultStyle.d(2);
                        IconStyle iconStyle = defaultStyle.c;
                        iconStyle.getClass();
                        iconStyle.b(0.5F);
                        StyleCache.defaultStyle = defaultStyle;
                     }

                     point.f = defaultStyle;
                     // The label's position is a new Location built from what
                     // SqliteHelper.getFromEnd(1, ...) takes from the interval's points. Only the
                     // tapped interval was checked for emptiness above.
                     Location end = (Location)SqliteHelper.getFromEnd(1, interval.points);
                     PointUtils.applyLocation(point, new Location(end), true, true);
                     points.addPoint(point);
                  }

                  overlay.addLayer("wpts", points);
                  // The overlay and the tapped interval are handed on after a 1000 ms delay on the
                  // main thread. An EventMessage (back to the main map) is then posted and this
                  // dialog closes, so the map with the intervals shows.
                  ViewUtils.runOnMainThreadDelayed(1000L, new MultiLambda(23, overlay, current));
                  org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage());
                  // The fragment closes straight after the post, while the overlay hand-off
                  // scheduled above runs a second later.
                  fragment.dismiss();
               }
            }

            return Boolean.TRUE;
         }
         default: {
            View view = (View)p;
            view.getClass();
            Context context = fragment.requireContext();
            PopupMenuHelper menu = new PopupMenuHelper(context, view, 0, 0);
            // The single item gets id 0, the id that case 0 acts on.
            PopupMenuHelper.addItemWithDefaults(menu, 0L, R.string.show_on_map, R.drawable.ic_map, null, 8);
            // The popup's host is a fresh variant-0 handler, so choosing the item calls invoke
            // again with its ListItemParams and reaches the drawing code above.
            menu.host = new TrackIntervalMenuHandler(fragment, current, 0);
            menu.show(false);
            return kotlin.Unit.INSTANCE;
         }
      }
   }
}
