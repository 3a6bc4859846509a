/*
 * Applies one MapTheme to a receiver object, with the branch chosen by an int fixed at
 * construction. Type 0 copies the theme's item and xmlFileName into an ItemLabel. Type 1 fills
 * list item parameters with the theme's title, icon, an optional legend marker and the theme
 * itself. Any other type appends the theme's icon and title to a TextBuilder. Every branch returns
 * Unit2.INSTANCE, so the result carries no data.
 */
package app.locus.lambda;

import app.ads.GeneralUtilsKt;
import app.connectivity.StringUtils;
import app.geocaching2.GeocachingUtils;
import app.graphics.BitmapHelper;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.graphics.ThemeColors;
import app.listing.ListItemParams;
import app.ui6.DrawableImage;
import app.ui6.TextBuilder;
import app.values.Unit2;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

import weltatra.android.locus.R;

public final class EntryConfigurer implements Function1 {

    /**
     * Selects the branch in invoke: 0, 1, or any other value for the text branch.
     */
    public final int type;

    public final MapTheme theme;

    public EntryConfigurer(MapTheme o, int i) {
        this.type = i;
        this.theme = o;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit2 unit = Unit2.INSTANCE;
        MapTheme o = this.theme;
        switch (this.type) {
            case 0: {
                ItemLabel label = (ItemLabel) obj;
                String str = o.item;
                // Throws NullPointerException when the theme has no item, so the label never
                // receives a null here; the same holds for xmlFileName below.
                Objects.requireNonNull(str);
                label.item = str;
                String str2 = o.xmlFileName;
                Objects.requireNonNull(str2);
                label.xmlFileName = str2;
                return unit;
            }
            case 1: {
                ListItemParams listItemParamsBuilder = (ListItemParams) obj;
                listItemParamsBuilder.setTitle(o.getTitle());
                listItemParamsBuilder.extra = o.icon;
                String str3 = o.legendUri;
                // The legend marker is added only when legendUri has text; otherwise summary is
                // left untouched.
                if ((!StringUtils.hasText(str3) ? null : str3) != null) {
                    IconBuilder icon = new IconBuilder();
                    icon.iconRes = -1;
                    Integer iconRes = R.drawable.ic_map_legend;
                    icon.iconRes = iconRes != null ? iconRes.intValue() : R.drawable.var_empty;
                    icon.color = ThemeColors.getDefaultColor();
                    icon.options = DefaultOptions.STANDARD;
                    // The legend icon uses the default theme color and standard options.
                    Drawable build = icon.buildDrawable();
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    GeneralUtilsKt.appendImageWithDefaults(spannableStringBuilder, build, null, 0, 6);
                    listItemParamsBuilder.summary = spannableStringBuilder;
                }
                listItemParamsBuilder.payload = o;
                return unit;
            }
            default: {
                TextBuilder textBuilder = (TextBuilder) obj;
                // When the icon yields no drawable, only the title is appended.
                Drawable asDrawable = BitmapHelper.getAsDrawable(0, o.icon);
                if (asDrawable != null) {
                    // The image is given two 1.6 em size values.
                    TextBuilder.appendText(textBuilder, new DrawableImage(asDrawable, ThemeContentLambda.INSTANCE, 4), androidx.compose.ui.unit.TextUnitKt.getEm(1.6), androidx.compose.ui.unit.TextUnitKt.getEm(1.6), null, 24);
                }
                // The title is appended with a single space as the last string argument.
                TextBuilder.appendStyled(textBuilder, o.getTitle(), null, 0L, 0L, null, " ", 254);
                return unit;
            }
        }
    }
}
