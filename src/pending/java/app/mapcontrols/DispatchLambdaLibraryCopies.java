package app.mapcontrols;

import android.graphics.Path;
import app.checks.ChecksKt;
import app.lazylist.LazyListRange;
import app.rating.SettingsItemLambda;
import app.rating.TextLayoutState;
import app.units2.LongValue;
import drawing.PathBuilder;
import drawing.PathHolder;
import pointer.PointerUtils;
import strings.StringBuilders;
import textlayout.ImageTint;

/**
 * Kinds 1 and 3 of {@link DispatchLambda}: no site in the program builds them (only kind 4, the
 * default, is built by TrackUtils.getSubTrackShapeOnly). They are copies of Compose code under
 * invented names (1: the text layout's selection path for a range, with app.rating.TextLayoutState,
 * drawing.PathHolder/PathBuilder; 3: a lazy list's snapped position packed into a long, with
 * app.lazylist.LazyListRange and app.units2.LongValue), declared nowhere. Moved here unchanged;
 * this file stays out of the build.
 */
final class DispatchLambdaLibraryCopies {

    public final Object invoke(Object obj) {
        switch (this.kind) {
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
        }
    }
}
