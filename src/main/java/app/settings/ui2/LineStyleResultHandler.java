/*
 * Line-style preference helper working as a Function2 in two ways chosen by kind. Kind 0 takes a
 * result code and an Intent and, on a success result carrying a style with a LineStyle, stores
 * that LineStyle as the preference value. Any other kind is composable content that draws the
 * preference value as a StyledLabel.
 */
package app.settings.ui2;

import runtime.ComposerUtils;
import android.content.Intent;

import com.dradenia.locus.settings.values.PrefLineStyle;

import app.ads.AppHelpers;
import app.dispatch3.AbstractPreference;
import app.ui6.ComponentsKt;
import androidx.compose.runtime.ComposerImpl;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.LineStyle;

public final class LineStyleResultHandler implements kotlin.jvm.functions.Function2 {

    public final int kind;
    public final PrefLineStyle pref;

    public LineStyleResultHandler(PrefLineStyle pref, int kind) {
        this.kind = kind;
        this.pref = pref;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        kotlin.Unit suspend00;

        switch (this.kind) {
            case 0:
                // The Integer is unboxed here, so a null p0 throws.
                suspend00 = this.AppInToken((Integer) p0, (Intent) p1);
                return suspend00;
            default:
                suspend00 = this.AppInToken((androidx.compose.runtime.Composer) p0, (Integer) p1);
                return suspend00;
        }
    }

    private kotlin.Unit AppInToken(androidx.compose.runtime.Composer c, int i) {
        ComposerImpl composer = (ComposerImpl) c;
        // Skips the label when shouldExecute declines, keeping the earlier output.
        if (ComposerUtils.shouldExecute(composer, i & 1, (i & 3) != 2)) {
            ComponentsKt.StyledLabel(pref.getPrefValue(), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }

    private kotlin.Unit AppInToken(int i, Intent intent) {
        AbstractPreference preference = pref;
        // -1 is Activity.RESULT_OK; any other code leaves the preference unchanged.
        if (i == -1) {
            GeoDataStyle li = AppHelpers.getStyleFromIntent(intent);
            // A missing style and a style without a LineStyle are both ignored.
            if (li != null) {
                LineStyle lineStyle = li.e;
                if (lineStyle != null) {
                    AbstractPreference.setValueWithDefaults(preference, lineStyle, false, false, 14);
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
