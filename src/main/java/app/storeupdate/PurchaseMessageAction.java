/*
 * Builds purchase-related rich text. When invoked with a TextBuilder, id 2 appends the string
 * saying the item needs more LoCoins, filled with a price label for amount and the item name.
 * Every other id throws.
 */
package app.storeupdate;

import app.context.ResourceUtils;
import app.dispatch9.PriceLabelAction;
import app.filebrowser2.MultiActionFunction;
import app.ui6.AnnotatedText;
import app.ui6.RichTextComponents;
import app.ui6.TextBuilder;
import app.values.Unit2;

import weltatra.android.locus.R;


public final class PurchaseMessageAction implements kotlin.jvm.functions.Function1 {

  public final int id;

	public final float amount;
  public final String itemName;

  public PurchaseMessageAction(float price, String itemName, int acti) {
		this.id = acti;
		this.amount = price;
		this.itemName = itemName;
	}


  @Override
  public final Object invoke(Object in) {
    Unit2 result = Unit2.INSTANCE;
		float amount = this.amount;

			switch (this.id) {
				case 2: {
					// The argument must be the TextBuilder receiver; anything else fails this cast
					// with ClassCastException.
					TextBuilder $this$buildAnnotatedText = (TextBuilder) in;
					TextBuilder.appendSpan(
            $this$buildAnnotatedText,
            R.string.purchase_item_X_require_more_locoins,
            new AnnotatedText[]{
              RichTextComponents.buildRichText(new PriceLabelAction(amount, -1.0F, 1)),
              new AnnotatedText(itemName, null, 0L, 0L, null, 254)},
            0L,
            null,
            null,
            508
						);
					return result;
				}

				// ids 0, 1 (the update-purchase confirmations) and the ErrorInfo case: no site builds them;
				// they stand, lines unchanged, in PurchaseMessageActionUnbuiltCases.
				default:
					// Any id other than 2 reaches this throw, so building the action with another
					// id only fails once it is invoked.
					throw new IllegalStateException("PurchaseMessageAction id " + this.id + " is not built");
			}
	}
}
