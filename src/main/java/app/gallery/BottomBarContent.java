/*
 * Compose content lambda for a column slot of TrackImageStatsFragment, called with the column
 * scope, the composer and an Integer of change flags. sourceIndex is fixed at construction and
 * picks one of two bodies. Index 0 prepares the screen's defaults and shows a range slider titled
 * with the track_overview string. Any other index shows ChooserDialog for the screen. Each body
 * runs only when ComposerUtils.shouldExecute agrees; otherwise it skips to the end of its group.
 */
package app.gallery;

import runtime.ComposerUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import androidx.compose.foundation.layout.ColumnScope;

import weltatra.android.locus.R;

public final class BottomBarContent implements Function3 {
    /**
     * Selects the body in invoke: 0 gives the range slider, and any other value gives the chooser
     * dialog.
     */
    public final int sourceIndex;
    public final TrackImageStatsFragment screen;

    public BottomBarContent(TrackImageStatsFragment trackImageStatsFragment, int i) {
        this.sourceIndex = i;
        this.screen = trackImageStatsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.sourceIndex;
        Unit unit = Unit.INSTANCE;
        boolean z = false;
        switch (i) {
            case 0: {
                ColumnScope columnScope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                columnScope.getClass();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // (intValue & 17) != 16 is false only when bit 4 is set and bit 0 is clear: 16
                // gives false, while 17 and 0 give true; bit 0 is passed in separately.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 17) != 16)) {
                    this.screen.createDefaults(composerImpl);
                    RichTextComponents.showRangeSlider(FullScreenMode.DEFAULT, new AnnotatedText(R.string.track_overview, new AnnotatedText[0], 0L, 252), null, null, null, 0L, 0L, null, composerImpl, 64, 252);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                ColumnScope columnScope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                columnScope.getClass();
                if ((intValue & 17) != 16) {
                    z = true;
                }
                int i2 = intValue & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, i2, z)) {
                    ComponentsKt.ChooserDialog(this.screen, null, null, false, null, null, false, null, null, false, null, null, composerImpl, 0, 8190);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
