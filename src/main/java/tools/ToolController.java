package tools;

import android.view.View;
import androidx.lifecycle.LifecycleOwner;
import app.base2.MainActivityBase;
import app.features.Feature;
import app.features.FeatureSupportKt;
import app.views.ViewVisibilityKt;
import ui.animation.TransitionStyle;

/**
 * Base of a map tool placed above the map (scale bar, attribution button). A {@link Feature}
 * whose subclass finds its views in {@link #init()}, may switch itself off ({@link #isEnabled()}:
 * a disabled tool stays hidden), adds its screen area in {@link #adjustBounds} and receives its
 * events while the screen is started. Its views may be missing from the layout (null entries).
 */
public abstract class ToolController extends Feature {

    /** The main activity the tool belongs to. */
    protected final MainActivityBase activity;

    public ToolController(MainActivityBase activity) {
        super(activity);
        this.activity = activity;
    }

    /** Finds the views of the tool and sets them up; called once after creation. */
    public abstract void init();

    /** False when the tool is switched off in the settings; it is then never shown. */
    public boolean isEnabled() {
        return true;
    }

    /**
     * Adds the part of the screen covered by this tool to {@code geoBounds} (the area covered by
     * the features so far) and returns the result; by default the tool covers nothing.
     */
    public org.locationtech.jts.geom.Geometry adjustBounds(org.locationtech.jts.geom.Geometry geoBounds) {
        return geoBounds;
    }

    @Override
    public org.locationtech.jts.geom.Geometry addCoveredArea(org.locationtech.jts.geom.Geometry area) {
        return adjustBounds(area);
    }

    @Override
    public void initialize() {
        init();
    }

    @Override
    public void show(TransitionStyle style) {
        if (!isEnabled()) {
            hide(style);
            return;
        }
        for (View view : getViews()) {
            if (view != null && view.getVisibility() != View.VISIBLE) {
                ViewVisibilityKt.setVisibilityAnimated(view, View.VISIBLE, style);
            }
        }
    }

    @Override
    public void hide(TransitionStyle style) {
        for (View view : getViews()) {
            if (view != null && view.getVisibility() != View.GONE) {
                ViewVisibilityKt.setVisibilityAnimated(view, View.GONE, style);
            }
        }
    }

    @Override
    public boolean isVisible() {
        for (View view : getViews()) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        FeatureSupportKt.registerFeatureEvents(this);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        FeatureSupportKt.unregisterFeatureEvents(this);
    }
}
