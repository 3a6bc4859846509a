package app.draw2;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.map.state.ResourceValueProvider;

import locus.api.objects.styles.LineStyle;

import app.lorlevik.segments.TaskDispatcher;

import app.values.LazyValue;

public final class SelectionConfig {
    public final LazyValue tapToAddLazy;
    public final LazyValue styleLazy;
    public final LazyValue snappingLazy;
    public int minIndex;
    public boolean enabled;
    public boolean visible;
    public LineStyle style;
    // Lines between the points follow the geodesic (sampled along the great circle) and
    // midpoints are geodesic ones (MapSelectionContent.interpolateMidpoint, RouteEditItem's
    // segments); on by default.
    public boolean useGeodesic;
    public Integer colorOverride;
    public boolean highlighted;
    // Routed tracks show all their marks, not only the basic ones (MapSelectionContent); off by
    // default, like every flag a screen turns on for itself.
    public boolean fullDetails;
    public boolean showLabels;
    public final LazyValue tapToAddPref;
    public final MapSelection host;
    public final boolean fixedWidth;

    /**
     * The three lazy values build their preferences and style only on first access.
     */
    public SelectionConfig(MapSelection host) {
        LineStyle s = new LineStyle();
        s.Y = 4.0f;
        this.host = host;
        // Starts above any valid index.
        this.minIndex = Integer.MAX_VALUE;
        this.style = s;
        this.visible = true;
        this.enabled = true;
        this.fixedWidth = true;
        this.tapToAddPref = new LazyValue(new ResourceValueProvider(29));

        this.useGeodesic = true;

        final DependencyFactory tapFactory = new DependencyFactory(0);
        this.tapToAddLazy = new LazyValue(tapFactory);

        final TaskDispatcher styleInit = new TaskDispatcher(this, 23);
        this.styleLazy = new LazyValue(styleInit);

        final DependencyFactory snapFactory = new DependencyFactory(1);
        this.snappingLazy = new LazyValue(snapFactory);
    }

    public final PrefBoolean getTapToAddPref() {
        // The cast matches DependencyFactory index 0, which always returns a PrefBoolean.
        return (PrefBoolean) this.tapToAddLazy.getValue();
    }

    /**
     * Stores a copy, so later changes to the caller's style do not reach this config.
     */
    public final void applyStyle(LineStyle style) {
        LineStyle copy;
        try {
            copy = (LineStyle) style.getCopy();
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.level.priority <= 6) {
                ILogger logger = Logger.INSTANCE;
                (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.getTag(category, null), "createCopy(" + style + ")", e);
            }
            copy = null;
        }
        // fails when the copy could not be created
        copy.getClass();
        this.style = copy;
        // Derived altitude styles are refreshed before the redraw so the redraw sees the new
        // style.
        this.host.items.updateAltitudeStyles();
        this.host.getMapScreen().repaintView();
    }
}
