/*
 * Gathers several small Compose lambdas into one Function2, choosing the body by kind and casting
 * payload to the type that body needs. Every kind takes a Composer and an int of change flags.
 * Kinds 0, 1 and the default return a colour value, while kinds 3 and 4 emit UI and return Unit.
 * Kind 0 colours by an Event's rain volume, kind 1 returns a State's value, kind 3 draws a drag
 * icon for a reorderable item, kind 4 labels a CoordinateFormat, and the default tests a Bitmap's
 * pixels.
 */
package app.weather.ui;

import runtime.ComposerUtils;
import android.graphics.Bitmap;


import com.dradenia.android.library.weather.api.domain.model.Event;

import sh.calvin.reorderable.ReorderableCollectionItemScope;
import app.locus.ui.CoordinateFormat;
import app.camera8.LocusUtilKt;
import app.dispatch14.ActionDispatcher;
import app.graphics.ColorUtils;
import app.graphics.ThemeColors;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import d4.ColorFormat;
import datastore.MessageFormatter;
import kotlin.Unit;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import weltatra.android.locus.R;
import theme.ColorScheme;
import theme.ThemeSelector;
import kotlin.jvm.functions.Function2;

public final class UiLambda implements Function2 {
    public final int kind;
    public final Object payload;

    /**
     * kind must match the payload type its branch casts to, or invoke throws ClassCastException.
     */
    public UiLambda(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object obj = this.payload;
        switch (kind) {
            case 0:
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(332455362);
                // Rain above 1.0 picks the highlight colour, while exactly 1.0 stays regular.
                long c = ColorFormat.fromArgb(((Event) obj).getRainVolume() > 1.0d ? ThemeColors.highlight() : ThemeColors.regular());
                return MessageFormatter.endColorGroup(composerImpl, false, c);
            case 1:
                Composer composer2 = (Composer) p0;
                ((Number) p1).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                composerImpl2.startReplaceGroup(-1325132587);
                // Reading State.getValue during composition subscribes this scope to its changes,
                // and the group is ended before the value is returned.
                Object color = ((State) obj).getValue();
                composerImpl2.endReplaceGroup();
                return color;
            case 3:
                Composer composer5 = (Composer) p0;
                int intValue2 = ((Number) p1).intValue();
                ComposerImpl composerImpl4 = (ComposerImpl) composer5;
                // The low two bits of p1 feed shouldExecute: flags 2 pass false as the second
                // argument and flags 3 pass true. When it returns false, skipToGroupEnd keeps the
                // prior output.
                if (ComposerUtils.shouldExecute(composerImpl4, intValue2 & 1, (intValue2 & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_drag_vertical, 6, null), null, null, null, LocusUtilKt.dragHandle((ReorderableCollectionItemScope) obj, null, 31), composerImpl4, 0, 14);
                } else {
                    composerImpl4.skipToGroupEnd();
                }
                return unit;
            case 4:
                Composer composer6 = (Composer) p0;
                int intValue3 = ((Number) p1).intValue();
                ComposerImpl composerImpl5 = (ComposerImpl) composer6;
                if (ComposerUtils.shouldExecute(composerImpl5, intValue3 & 1, (intValue3 & 3) != 2)) {
                    // The CoordinateFormat's name field becomes the label text.
                    ComponentsKt.StyledLabel(new AnnotatedText(((CoordinateFormat) obj).name, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl5, 8, 0, 524286);
                } else {
                    composerImpl5.skipToGroupEnd();
                }
                return unit;
            case 2:
            case 5:
                // Kinds 2 and 5 are built by no site: kind 2 stands in UiLambdaUnresolved, kind 5 (Compose's
                // focus-move sound of AndroidComposeView) in UiLambdaLibraryCopies, both out of the build.
                throw new IllegalStateException("UiLambda: kind " + kind + " is not built");
            // Any kind outside 0 to 5, including negative ones, lands here, so the payload must be
            // a Bitmap.
            default:
                Composer composer4 = (Composer) p0;
                ((Number) p1).intValue();
                ComposerImpl composerImpl6 = (ComposerImpl) composer4;
                composerImpl6.startReplaceGroup(-954097930);
                long j;
                // A passing test picks the theme's onBackground colour, and a failing one picks
                // UNSPECIFIED. Each path opens its own inner group with a distinct key, so the two
                // outcomes keep separate group keys.
                if (ColorUtils.INSTANCE.fillPixelsAndTest((Bitmap) obj, new ActionDispatcher(12))) {
                    composerImpl6.startReplaceGroup(-2060075230);
                    j = ((ColorScheme) composerImpl6.consume(ThemeSelector.primaryStyle)).onBackground;
                    composerImpl6.endReplaceGroup();
                } else {
                    composerImpl6.startReplaceGroup(-2060074463);
                    composerImpl6.endReplaceGroup();
                    j = ColorFormat.UNSPECIFIED;
                }
                return MessageFormatter.endColorGroup(composerImpl6, false, j);
        }
    }
}
