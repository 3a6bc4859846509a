package androidx.recyclerview.widget;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Turns on RecyclerView's own fast scroller (the draggable thumb that the layout attribute
 * fastScrollEnabled gives) for a list built in code. RecyclerView builds its scroller only from
 * its layout attributes; this class sits in RecyclerView's package to build the same
 * FastScroller. The thumb and the track are plain rounded shapes: grey, darker while the thumb is
 * pressed, on a faint track.
 */
public final class FastScrollSupport {

    /** The scroller of each list view, so that a list configured again keeps one scroller. */
    private static final Map<RecyclerView, WeakReference<FastScroller>> scrollers = new WeakHashMap<>();

    private FastScrollSupport() {
    }

    /**
     * Adds the fast scroller to [recyclerView], or attaches its scroller again after the view's
     * decorations were cleared. The library's own dimensions set the thumb's thickness, its margin
     * and the scroll range from which it shows.
     */
    public static void enable(RecyclerView recyclerView) {
        WeakReference<FastScroller> ref = scrollers.get(recyclerView);
        FastScroller scroller = ref != null ? ref.get() : null;
        if (scroller != null) {
            // detaching first drops its old listeners, so the attach adds them (and the
            // decoration) once
            scroller.attachToRecyclerView(null);
            scroller.attachToRecyclerView(recyclerView);
            return;
        }
        StateListDrawable thumb = new StateListDrawable();
        thumb.addState(new int[]{android.R.attr.state_pressed}, shape(Color.rgb(0x60, 0x60, 0x60)));
        thumb.addState(new int[]{}, shape(Color.rgb(0x9E, 0x9E, 0x9E)));
        Drawable track = shape(Color.argb(0x22, 0, 0, 0));
        Resources resources = recyclerView.getContext().getResources();
        scroller = new FastScroller(recyclerView, thumb, track, thumb, track,
                resources.getDimensionPixelSize(androidx.recyclerview.R.dimen.fastscroll_default_thickness),
                resources.getDimensionPixelSize(androidx.recyclerview.R.dimen.fastscroll_minimum_range),
                resources.getDimensionPixelOffset(androidx.recyclerview.R.dimen.fastscroll_margin));
        scrollers.put(recyclerView, new WeakReference<>(scroller));
    }

    private static Drawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(8f);
        drawable.setColor(color);
        return drawable;
    }
}
