package app.mapcontrols;

import android.graphics.Path;
import android.os.Bundle;

import app.checks.ChecksKt;
import app.lazylist.LazyListRange;
import app.bravalio.UploadBravaLioPhotos;
import app.location2.RouteRequest;
import androidx.core.app.NotificationCompat;
import app.rating.SettingsItemLambda;
import app.rating.TextLayoutState;
import app.track2.ElmeVio;
import app.units2.LongValue;
import app.values.Unit2;

import com.dradenia.android.library.drariNoV2.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoWorker;

import drawing.PathBuilder;
import drawing.PathHolder;

import kotlin.jvm.functions.Function1;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

import pointer.PointerUtils;

import app.routing2.RoutingMode;

import strings.StringBuilders;

import textlayout.ImageTint;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

// Holds several small lambdas; kind selects which one runs.
public final class DispatchLambda implements Function1 {
    public final int kind;
    public final Object target;
    public final int start;
    public final int end;

    public DispatchLambda(int start, Object target, int end, int kind) {
        this.kind = kind;
        this.target = target;
        this.start = start;
        this.end = end;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object obj) {
        // The type of target and obj must match the chosen branch, or the cast throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                TripGeneratorViewModel viewModel = (TripGeneratorViewModel) this.target;
                RouteRequest request = (RouteRequest) obj;
                request.computeMode = RoutingMode.ROUND;
                request.computeSource = viewModel.distanceIndex;
                // start is used as the course and end as the round-trip distance.
                request.course = (float) this.start;
                request.roundTripDistance = this.end;
                return Unit2.INSTANCE;
            case 1:
                PathHolder holder = (PathHolder) this.target;
                SettingsItemLambda args = (SettingsItemLambda) obj;
                TextLayoutState state = args.state;
                int startIndex = args.toOffset(this.start);
                int endIndex = args.toOffset(this.end);
                CharSequence text = state.text;
                // Offsets must satisfy 0 <= start <= end <= text length; anything else is reported
                // with a message that names both offsets and the length.
                if (startIndex < 0 || startIndex > endIndex || endIndex > text.length()) {
                    int length = text.length();
                    ChecksKt.throwIllegalArgument(StringBuilders.ofRange(startIndex, endIndex, "start(", ") or end(", ") is out of range [0..").append(length).append("], or start > end!").toString());
                }
                Path destination = new Path();
                ImageTint tint = state.tint;
                tint.layout.getSelectionPath(startIndex, endIndex, destination);
                int i = tint.offsetY;
                // The vertical shift is skipped when it is zero or the path is empty, because it
                // would change nothing.
                if (i != 0 && !destination.isEmpty()) {
                    destination.offset(0, i);
                }
                // The scale's raw bits fill the low 32 bits and 0.0f fills the high 32, so a scale
                // of 1.0f packs to 0x000000003F800000.
                PathHolder other = new PathHolder(destination);
                // packs the offset (x = 0, y = scale) into a single long
                other.setPackedOffset((Float.floatToRawIntBits(args.scale) & 4294967295L) | ((long) Float.floatToRawIntBits(0.0f) << 32));
                PathBuilder.attach(holder, other);
                return Unit2.INSTANCE;
            case 2:
                UploadBravaLioPhotoWorker worker = (UploadBravaLioPhotoWorker) this.target;
                NotificationCompat.Builder notification = (NotificationCompat.Builder) obj;
                Bundle bundle = notification.getExtras();
                // Extras are created on demand so the photo path can always be stored.
                if (bundle == null) {
                    bundle = new Bundle();
                    notification.setExtras(bundle);
                }
                Set<String> tags = worker.getTags();
                String findValue = UploadBravaLioPhotos.findValue("photo_path", tags);
                bundle.putString("photo_path", findValue);
                notification.setSmallIcon(R.drawable.ic_notify_upload);
                notification.setLargeIcon(worker.photoBitmap);
                // With start 4 and end 1 the calls pass 40 and 35.
                notification.setProgress(this.start * 10, (this.start - this.end) * 10 + 5, false);
                notification.setOngoing(true);
                return Unit2.INSTANCE;
            case 3:
                LazyListRange range = (LazyListRange) this.target;
                // After the int cast the sign is -1, 0 or 1, and NaN becomes 0.
                float signum = (int) Math.signum(range.step());
                float position = Math.abs(range.step()) * signum + range.offset();
                int lastIndex = range.itemCount() - 1;
                // The position is clamped to [0, lastIndex], or to [0, 0] for an empty list. It is
                // then scaled by start+end and kept in the high 32 bits: 2.5 * 10 gives 25L << 32.
                long packed = (long) (int) ((this.start + this.end) * PointerUtils.clamp(position, 0.0f, lastIndex >= 0 ? lastIndex : 0)) << 32;
                return new LongValue(packed);
            default:
                Track track = (Track) this.target;
                ElmeVio editor = (ElmeVio) obj;
                editor.track.a = -1L;
                // Copies points from max(0, start) through min(lastIndex, end) inclusive. Each
                // point is rebuilt as a new Location, so the editor never holds the source track's
                // objects.
                List pts = track.G0.subList(Math.max(0, this.start), Math.min(track.G0.size() - 1, this.end) + 1);
                Iterator iterator = pts.iterator();
                while (iterator.hasNext()) {
                    Location location = (Location) iterator.next();
                    Location location2 = new Location();
                    location2.Y = location.Y;
                    location2.A(location.E0);
                    location2.y(location.Z);
                    location2.p(location.d());
                    editor.addLocation(location2, false);
                }
                return Unit2.INSTANCE;
        }
    }
}
