/*
 * Given a TextBuilder, appends panelId as text, then the primary icon, a " | " separator coloured
 * with amount, then count as text and the secondary icon. Both icons are themed with amount, at
 * slots 3 and 4, and are sized by the same packed em value in both dimensions.
 */
package app.settings.ui2;

import app.dashboard.ThemeContent;
import app.geocaching2.GeocachingUtils;
import app.ui6.ResourceImage;
import app.ui6.TextBuilder;

import com.dradenia.locus.settings.values.PrefFunctionsPanel;

import weltatra.android.locus.R;

/**
 * Appends the two panel counts, each followed by its panel icon, as styled text.
 */
public final class PanelStatusRenderer implements kotlin.jvm.functions.Function1 {
    public final int panelId;
    public final long amount;
    public final int count;

    public PanelStatusRenderer(int panelId, long amount, int count) {
        this.panelId = panelId;
        this.amount = amount;
        this.count = count;
    }

    @Override
    public final Object invoke(Object builder) {
        TextBuilder tb = (TextBuilder) builder;

        String key = PrefFunctionsPanel.panelContentKey;
        tb.getClass();
        TextBuilder.appendStyled(tb, String.valueOf(this.panelId), null, 0L, 0L, null, null, 510);

        ResourceImage primaryIcon = new ResourceImage(
            R.drawable.ic_panel_mac_primary,
            4,
            new ThemeContent(this.amount, 3)
        );
        // packEmDouble(1.2) packs 1.2 em into a long, used as both the width and the height of the
        // icon.
        long halfEm = GeocachingUtils.packEmDouble(1.2);
        TextBuilder.appendText(tb, primaryIcon, halfEm, halfEm, " ", 8);

        long color = this.amount;
        // amount serves as the separator's colour as well as the icons' theme value.
        TextBuilder.appendStyled(tb, " | ", null, color, 0L, null, null, 506);

        TextBuilder.appendStyled(tb, String.valueOf(this.count), null, 0L, 0L, null, null, 510);

        ResourceImage secondaryIcon = new ResourceImage(
            R.drawable.ic_panel_mac_secondary,
            4,
            new ThemeContent(color, 4)
        );
        long halfEm2 = GeocachingUtils.packEmDouble(1.2);
        TextBuilder.appendText(tb, secondaryIcon, halfEm2, halfEm2, " ", 8);

        return kotlin.Unit.INSTANCE;
    }
}
