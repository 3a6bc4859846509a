/*
 * Five singleton color lambdas, one for each tinted change type; each takes a composer and changed
 * flags and returns a color from a helper. Variants 0 to 4 follow the ordinals of ADDED, FIXED,
 * CHANGED, INFORMATION and REMOVED, and ChangeBadgeContent relies on this when it pairs icons with
 * these constants. Added and information share the theme accent color, and changed and removed
 * share the warning color. Fixed goes through a separate helper with ColorFormat.DEFAULT.
 */
package changelog;

import datastore.MessageFormatter;
import app.graphics.ThemeColors;

import app.graphics.ColorConverter;
import app.graphics.ColorFormat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

public final class ChangeTypeColor implements Function2 {
    public static final ChangeTypeColor AddedColor;
    public static final ChangeTypeColor ChangedColor;
    public static final ChangeTypeColor FixedColor;
    public static final ChangeTypeColor InformationColor;
    public static final ChangeTypeColor RemovedColor;
    /**
     * Selects the case in invoke; each static constant's number matches the ordinal of its
     * ChangeType.
     */
    public final int variant;

    static {
        AddedColor = new ChangeTypeColor(0);
        FixedColor = new ChangeTypeColor(1);
        ChangedColor = new ChangeTypeColor(2);
        InformationColor = new ChangeTypeColor(3);
        RemovedColor = new ChangeTypeColor(4);
    }

    public ChangeTypeColor(int i) {
        this.variant = i;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ((Number) obj2).intValue();
                ((ComposerImpl) ((Composer) obj)).startReplaceGroup(-1950350765);
                // Each case first opens a replace group under its own key, so the groups for
                // different colors stay distinct in the composition.
                long fixed = ColorConverter.convert(ThemeColors.accentColor());
                return MessageFormatter.l((Composer) obj, false, fixed);
            case 1:
                ((Number) obj2).intValue();
                ((ComposerImpl) ((Composer) obj)).startReplaceGroup(1688812746);
                // Fixed is the only case that reads no theme color; it passes the composer as
                // ComposerImpl together with ColorFormat.DEFAULT.
                return MessageFormatter.endGroup((ComposerImpl) ((Composer) obj), false, ColorFormat.DEFAULT);
            case 2:
                ((Number) obj2).intValue();
                ((ComposerImpl) ((Composer) obj)).startReplaceGroup(1861226827);
                long fixed3 = ColorConverter.convert(ThemeColors.warningColor());
                return MessageFormatter.l((Composer) obj, false, fixed3);
            case 3:
                ((Number) obj2).intValue();
                ((ComposerImpl) ((Composer) obj)).startReplaceGroup(2033640908);
                // Same accent color as case 0, under a different group key.
                long fixed4 = ColorConverter.convert(ThemeColors.accentColor());
                return MessageFormatter.l((Composer) obj, false, fixed4);
            default:
                ((Number) obj2).intValue();
                ((ComposerImpl) ((Composer) obj)).startReplaceGroup(-2088912307);
                // Same warning color as case 2; RemovedColor lands here, as would any variant
                // outside 0 to 3.
                long fixed6 = ColorConverter.convert(ThemeColors.warningColor());
                return MessageFormatter.l((Composer) obj, false, fixed6);
        }
    }
}
