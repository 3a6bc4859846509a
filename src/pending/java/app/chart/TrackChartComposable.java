/*
 * Composable call wrapper that stores every argument of one TrackChartKt.showChartPanel call. When
 * invoked with a Composer and an Integer, it repeats that call with the stored values and the
 * given composer. The flags field selects between two switch branches that make the same call.
 */
package app.chart;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.coroutines7.LayoutInfo;
import androidx.compose.ui.Modifier;
import app.units2.Dp;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import locus.api.objects.geoData.Track;
import app.sensor4.SensorContext;
import app.values.Unit2;

public final class TrackChartComposable implements Function2 {
    public final LayoutInfo layout;
    public final Function2 content;
    public final SelectedLocation selection;
    public final Track track;
    public final String title;
    public final Modifier modifier;

    public final boolean enabled;
    /**
     * Branch selector for invoke, taken from the constructor's last int.
     */
    public final int flags;
    public final Runnable onClick;
    public final SensorContext state;
    public final Dp style;
    public final int changedFlags;
    public final int changedFlags2;
    public final int defaultFlags;
    public final Function1 onSlopeChange;
    public final Function1 onWayTypeChange;


    /**
     * The four trailing ints map to changedFlags, changedFlags2, defaultFlags and flags, in that
     * order, so the branch selector comes last.
     */
    public TrackChartComposable(Track track, SensorContext state, SelectedLocation selection, Function1 onSlopeChange,
                                Function1 onWayTypeChange, Runnable onClick, String str,
                                Dp dp, boolean z, LayoutInfo layoutInfo, Function2 function2,
                                Modifier modifier2, int i, int i2, int i3, int i4) {
        this.flags = i4;
        this.track = track;
        this.state = state;
        this.selection = selection;
        this.onSlopeChange = onSlopeChange;
        this.onWayTypeChange = onWayTypeChange;
        this.onClick = onClick;
        this.title = str;
        this.style = dp;
        this.enabled = z;
        this.layout = layoutInfo;
        this.content = function2;
        this.modifier = modifier2;
        this.changedFlags = i;
        this.changedFlags2 = i2;
        this.defaultFlags = i3;
    }

    @Override
    public Object invoke(Object obj1, Object obj2) {
        switch (flags) {
            case 0: {
                Composer composer3 = (Composer) obj1;
                ((Integer) obj2).getClass();
                // Only the first flag word gets bit 0 set before ComposerUtils.updateChangedFlags.
                // The second word is mapped unchanged, and defaultFlags is passed as is.
                int updateChangedFlags5 = ComposerUtils.updateChangedFlags(changedFlags | 1);
                int updateChangedFlags6 = ComposerUtils.updateChangedFlags(changedFlags2);
                // The composer goes between modifier and the three flag words, matching
                // showChartPanel's argument order.
                TrackChartKt.showChartPanel(track, state, selection, onSlopeChange, onWayTypeChange, onClick, title, style, enabled,
                        layout, content, modifier, composer3, updateChangedFlags5, updateChangedFlags6, defaultFlags);
                return Unit2.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj1;
                ((Integer) obj2).getClass();
                int updateChangedFlags = ComposerUtils.updateChangedFlags(changedFlags | 1);
                int updateChangedFlags2 = ComposerUtils.updateChangedFlags(changedFlags2);
                TrackChartKt.showChartPanel(track, state, selection, onSlopeChange, onWayTypeChange, onClick, title, style, enabled,
                        layout, content, modifier, composer, updateChangedFlags, updateChangedFlags2, defaultFlags);
                return Unit2.INSTANCE;
            }
        }
    }
}
