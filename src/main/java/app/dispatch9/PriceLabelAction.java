/*
 * Appends a price label to a TextBuilder, choosing between an icon, the free text or price rows
 * from the stored kind, price and unit price. Kind 3 gives an info icon, subscription kinds add
 * nothing, a zero price shows the free string, kind 2 rescales small prices, and kinds 1 and 5
 * show the plain price row. It always returns the Unit2 instance.
 */
package app.dispatch9;

import app.context.ResourceUtils;
import app.ui6.ResourceImage;
import app.ui6.TextBuilder;
import app.values.Unit2;

import kotlin.jvm.functions.Function1;

import weltatra.android.locus.R;

public final class PriceLabelAction implements Function1 {
    public final int kind;
    public final float price;
    public final float unitPrice;

    public PriceLabelAction(float price, float unitPrice, int kind) {
        this.kind = kind;
        this.price = price;
        this.unitPrice = unitPrice;
    }

    @Override
    public final Object invoke(Object obj) {
        final TextBuilder textBuilder = (TextBuilder) obj;
        // Fails fast with a NullPointerException when the builder is null.
        textBuilder.getClass();
        final int kind = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        // Kind 3 is tested before the subscription test, so it never reaches the price branches.
        if (kind == 3) {
            TextBuilder.appendText(textBuilder, new ResourceImage(R.drawable.ic_info, 4, StoreComposeLambda.THIRD), 0L, 0L, null, 30);
        } else if (!StoreItemUtils.isSubscriptionType(kind)) {
            float price = this.price;
            // Only an exact zero shows the free text, and for every non-subscription kind it takes
            // priority over the kind.
            if (price == 0.0f) {
                String stringRes = ResourceUtils.getStringRes(R.string.free);
                stringRes.getClass();
                TextBuilder.appendStyled(textBuilder, stringRes, null, 0L, 0L, null, null, 510);
            } else {
                float unitPrice = this.unitPrice;
                if (kind == 2) {
                    // scale the price by powers of ten until it is at least one
                    int multiplier = 1;
                    // Worked example: price 0.05 gives 0.05 at multiplier 1, then 0.5 at 10, then
                    // 5.0 at 100. The label then reads the 5.0 price row, followed by " / 100 "
                    // and the add-ons icon.
                    while (true) {
                        float factor = multiplier;
                        float scaledPrice = price * factor;
                        if (!(scaledPrice < 1.0f)) {
                            // A unit price of -1 is passed through unscaled; any other unit price
                            // is multiplied by the same factor as the price.
                            StoreItemUtils.appendPriceRow(textBuilder, scaledPrice, unitPrice != -1.0f ? unitPrice * factor : unitPrice);
                            TextBuilder.appendStyled(textBuilder, " / ", null, 0L, 0L, null, null, 510);
                            TextBuilder.appendStyled(textBuilder, String.valueOf(multiplier), null, 0L, 0L, null, null, 510);
                            TextBuilder.appendStyled(textBuilder, " ", null, 0L, 0L, null, null, 510);
                            TextBuilder.appendText(textBuilder, new ResourceImage(R.drawable.ic_addons, 4, StoreComposeLambda.FOURTH), 0L, 0L, null, 30);
                            break;
                        } else {
                            multiplier *= 10;
                        }
                    }
                } else if (kind == 1 || kind == 5) {
                    StoreItemUtils.appendPriceRow(textBuilder, price, unitPrice);
                }
            }
        }
        return unit;
    }
}
