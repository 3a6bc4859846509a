package ui.overlay;

import android.graphics.Bitmap;

import app.context.DisplayUtils;
import app.context.FormatUtils;
import app.graphics.IconBuilder;

import kotlin.Lazy;
import kotlin.LazyKt;

import ui.units.UnitFormatter;

import weltatra.android.locus.R;

/**
 * Look of an azimuth-and-distance label ({@link AzimuthDistanceDrawable}): the units its distance is
 * written in, the size of its text (also the size of the square that holds the arrow) and the
 * arrow that points in the azimuth.
 */
public enum DistanceStyle {

    /** The small label of list rows and of the picture-in-picture guidance: 14 dp text. */
    AZI_DIST_SMALL(14.0f);

    /** Units of the distance: the length units the user set. */
    public final UnitFormatter format;
    /** Size of the text, in pixels. */
    public final TextStyle textStyle;
    /** The arrow, pointing up (azimuth 0); drawn rotated by the azimuth. Made on first use. */
    public final Lazy<Bitmap> arrowBitmap;

    DistanceStyle(float textSizeDp) {
        this.format = FormatUtils.getLengthUnits();
        this.textStyle = new TextStyle((int) DisplayUtils.getDpPixels(textSizeDp));
        this.arrowBitmap = LazyKt.lazy(() -> {
            IconBuilder builder = new IconBuilder();
            builder.iconRes = R.drawable.ic_arrow_basic_up;
            return builder.build();
        });
    }

    /**
     * Text of a label.
     */
    public static final class TextStyle {
        /** Text size, in pixels. */
        public final int size;

        public TextStyle(int size) {
            this.size = size;
        }
    }
}
