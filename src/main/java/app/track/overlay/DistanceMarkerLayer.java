/*
 * Places labelled cross markers along a track at fixed distance steps, choosing the step from the
 * camera zoom and the user's length units. The constructor sets up an inner PointLayer styled with
 * a cross in the track's line colour. initializeCore splits the track with TrackSplitter and adds
 * one point at the end of each full-length segment. lastDistance keeps the last step so repeated
 * calls can reuse the labels, and a forced reset clears it. Moves and drawing are handed to the
 * inner layer.
 */
package app.track.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.geo.intent.PointUtils;
import app.graphics.ColorUtils;
import app.graphics.ThemeColors;
import app.helpers.AppHelpers;
import kotlin.collections.CollectionsKt;
import app.map.camera.CameraProjector;
import app.overlay.DisplayMode;
import app.overlay.MapItem;
import app.overlay.PointLayer;
import app.overlay.RepaintReason;
import android.graphics.RectF;
import app.camera8.LocusUtilKt;
import app.track2.ElmeVio;
import app.track4.RecordedSegment;
import app.track4.SplitMode;
import app.track4.TrackSplitter;
import app.util.MapToolkit;

import java.util.ArrayList;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.LabelStyle;
import locus.api.objects.styles.LineStyle;

import weltatra.android.locus.R;

/**
 * Layer which splits track length into parts of specific distance (km, mi) and at the end
 * of these parts creates labelled points.
 *
 */
public final class DistanceMarkerLayer extends MapItem {

    /**
     * Step in metres behind the labels now held: -1 when the zoom is too low for labels, and 0
     * after construction or a forced reset.
     */
    public double lastDistance;

    @NonNull
    public final Track track;

    public final boolean keepOriginal;

    @NonNull
    public final PointLayer labelLayer;

    public DistanceMarkerLayer(@NonNull Track track, boolean keepOriginal) {
        super();

        this.track = track;
        this.keepOriginal = keepOriginal;

        PointLayer layer = new PointLayer(createLabelStyle());
        layer.labelModeOverride = ResourceUtils.getIntRes(R.integer.VALUE_LABEL_SHOW_ALWAYS);
        DisplayMode mode = layer.clusterMode = DisplayMode.DISABLE;
        layer.clusteringEnabled = false;
        // from its callers: this version's PointLayer has no separate default cluster mode (clusterMode
        // above is it), and a disabled layer is one whose points taps do not select.
        layer.isClickable = false;
        labelLayer = layer;
    }

    @NonNull
    public final GeoDataStyle createLabelStyle() {
        // prepare color
        LineStyle lineStyle = MapToolkit.getStyleForDraw2(track).e;
        int color = lineStyle.b;

        // create bitmap for label
        int bitmapSize = 24;
        Bitmap bm = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);

        // draw cross
        Canvas canvas = new Canvas(bm);
        // A wide outline-coloured cross is drawn first, then a narrower track-coloured cross inset
        // by 2 px at each end. This leaves a border of the outline colour around the track colour
        // on the 24 px bitmap.
        paint.setColor(ThemeColors.outline);
        paint.setStrokeWidth(8);
        canvas.drawLine(bitmapSize / 2f, 0, bitmapSize / 2f, bitmapSize, paint);
        canvas.drawLine(0, bitmapSize / 2f, bitmapSize, bitmapSize / 2f, paint);
        // draw line color
        paint.setColor(color);
        paint.setStrokeWidth(4);
        canvas.drawLine(bitmapSize / 2f, 2, bitmapSize / 2f, bitmapSize - 2, paint);
        canvas.drawLine(2, bitmapSize / 2f, bitmapSize - 2, bitmapSize / 2f, paint);

        // create style
        GeoDataStyle labelStyle = locus.api.objects.extra.GeoDataStyles.fromBitmap(bm, false);
        labelStyle.d(2);
        LabelStyle ls = new LabelStyle();
        ls.a = ColorUtils.withAlpha(color, 150);
        ls.b = 0.8f;
        labelStyle.d = ls;
        return labelStyle;
    }

    // ITEM

    @Override
    public final void moveInternal(float f1, float f2, boolean inTransition) {
        labelLayer.onMove(f1, f2, inTransition);
    }

    @Override
    public final boolean initializeCore() {
        // check if we can render
        // from its callers: no labels are rebuilt while the camera moves (as LabelRenderer skips them)
        if (mapView.cameraController.isMoving()) {
            return false;
        }

        // get length units for computation
        int fm = FormatUtils.getLengthUnits().getUnitType();

        // Steps are in metres. Unit types 2 to 5 use whole miles, from 80467.2 m (50 mi) down to
        // 1609.344 m (1 mi). Type 6 uses nautical miles, from 46300 m (25 NM) down to 1852 m (1
        // NM). Every other type uses kilometres, and zoom 20 in kilometres gives 10 km. Below zoom
        // 17 the step stays -1 and no labels are made.
        double desiredDistance = -1;
        int z = mapView.getCameraZoom();
        if (fm == 2 || fm == 3 || fm == 4 || fm == 5) {
            // miles
            if (z == 17) {
                desiredDistance = 80467.2;
            } else if (z == 18) {
                desiredDistance = 40233.6;
            } else if (z == 19) {
                desiredDistance = 16093.44;
            } else if (z == 20) {
                desiredDistance = 8046.72;
            } else if (z == 21) {
                desiredDistance = 3218.688;
            } else if (z >= 22) {
                desiredDistance = 1609.344;
            }
        } else if (fm != 6) {
            // kilometers
            if (z >= 17 && z < 19) {
                desiredDistance = 50000;
            } else if (z == 19) {
                desiredDistance = 25000;
            } else if (z == 20) {
                desiredDistance = 10000;
            } else if (z == 21) {
                desiredDistance = 5000;
            } else if (z >= 22 && z < 24) {
                desiredDistance = 2000;
            } else if (z >= 24) {
                desiredDistance = 1000;
            }
        } else {
            // nautical miles
            if (z >= 17 && z < 19) {
                desiredDistance = 46300;
            } else if (z == 19) {
                desiredDistance = 18520;
            } else if (z == 20) {
                desiredDistance = 9260;
            } else if (z == 21) {
                desiredDistance = 3704;
            } else if (z >= 22) {
                desiredDistance = 1852;
            }
        }

        // Keeps the current labels when the step is unchanged and the layer already holds at least
        // track.L0.d divided by the step, rounded down; 12300 over 5000 expects 2. With a step of
        // -1 the expected count is 0, so at low zoom every later call returns here.
        if (desiredDistance == lastDistance) {
            int pointsCount = desiredDistance > 0 ? (int) (track.L0.d / desiredDistance) : 0;
            if (labelLayer.pointsById.size() >= pointsCount) {
                return !labelLayer.pointsById.isEmpty();
            }
        }

        // Old labels are dropped before any rebuild, even when the step is -1. Switching to a low
        // zoom therefore removes all markers, and recording the step next lets later calls reuse
        // the result.
        ArrayList<Point> ps = new ArrayList<>();
        labelLayer.pointsById.clear();
        labelLayer.addPoints(ps);

        lastDistance = desiredDistance;
        if (desiredDistance <= 0) {
            return !labelLayer.pointsById.isEmpty();
        }

        TrackSplitter p = new TrackSplitter(SplitMode.DISTANCE, desiredDistance);
        // setTrack2 starts a new segment list, so earlier results are always cleared.
        if (keepOriginal) {
            p.setTrack2(track);
        } else {
            // Without keepOriginal, the split runs on a new Track that holds copies of the G0 and
            // H0 lists, not on the given track's own lists.
            Track copyTrack = new Track();
            copyTrack.G0 = new ArrayList<>(track.G0);
            copyTrack.H0 = new ArrayList<>(track.H0);
            ElmeVio s1 = app.trackedit.TrackSessions.createTrackSession(copyTrack, null);
            // the copy's statistics (its length) are what setTrack2 splits by
            s1.refreshStats2();
            p.setTrack2(copyTrack);
        }

        // Iterates over a copy of the segment list. Only segments within 1 m of the step get a
        // label, so a trailing remainder gets none, such as the 2300 m left when 12300 m is split
        // at 5000 m.
        for (RecordedSegment segment : new ArrayList<RecordedSegment>(p.segments)) {
            if (Math.abs(segment.getLength() - desiredDistance) > 1) {
                continue;
            }

            Location point = CollectionsKt.lastOrNull(segment.points);
            if (point != null) {
                // The label is the distance at the segment's end, startDistance plus the step, in
                // the user's units; a segment starting at 10000 m with a 5000 m step is labelled
                // from 15000 m.
                String label = FormatUtils.getLengthUnits().formatValue(segment.startDistance + desiredDistance, false);
                label = LocusUtilKt.removeRedundantZeros2(label);
                Point p2 = new Point(label, point);
                PointUtils.assignHashId(p2);
                labelLayer.addPoint(p2);
            }
        }

        return !labelLayer.pointsById.isEmpty();
    }

    @Override
    public final void reset(boolean forceLoaded) {
        super.reset(forceLoaded);
        // Zeroing lastDistance only on a forced reset makes the next computed step (-1 or
        // positive) differ from it, so the labels are rebuilt.
        if (forceLoaded) {
            lastDistance = 0;
        }
        labelLayer.reset(forceLoaded);
    }

    @Override
    public final void drawItem(@NonNull Canvas canvas, int moveX, int moveY) {
    }

    @Override
    public final void drawOnMap(@NonNull Canvas canvas, @NonNull CameraProjector projector) {
        labelLayer.drawOnMap(canvas, projector);
    }

    @Override
    public final void collectItems(@NonNull ArrayList items, @NonNull RectF rect, @NonNull RepaintReason rs) {
    }
}
