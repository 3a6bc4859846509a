package app.storeupdate;

/*
 * Stays out of the build (README): PurchaseMessageAction's ids 0 and 1 (the "purchase updates"
 * confirmations), its ErrorInfo case (any other id) and the (name, price, id) constructor, lines
 * unchanged. No site builds them: the only constructions are id 2 (NotEnoughLoCoins.kt and the
 * ErrorInfo case itself). The ErrorInfo case fills a message.ErrorInfo that no file declares; this
 * version's app.error.ErrorInfo is filled the same way by NotEnoughLoCoins.appendNotEnoughLoCoins.
 */
final class PurchaseMessageActionUnbuiltCases {
/*
import message.ErrorInfo;

  public PurchaseMessageAction(String name, float toBePasser, int done) {
		this.id = done;
		this.itemName = name;
		this.amount = toBePasser;
  }

				case 0: {
					// in must be a TextBuilder for ids 0 to 2 and an ErrorInfo otherwise. A
					// mismatch throws ClassCastException.
					TextBuilder $this$buildAnnotatedText = (TextBuilder) in;
					TextBuilder.appendSpan(
            $this$buildAnnotatedText,
            R.string.purchase_updates_confirmation2_X,
            new AnnotatedText[]{
              new AnnotatedText(itemName, null, 0L, 0L, null, 254),
              RichTextComponents.buildRichText(new PriceLabelAction(amount, -1.0F, 1))},
            0L,
            null,
            null,
            508
						);
					return result;
				}

				case 1: {
					TextBuilder $this$buildAnnotatedText = (TextBuilder) in;
					TextBuilder.appendSpan(
            $this$buildAnnotatedText,
            R.string.purchase_updates_confirmation_X,
            new AnnotatedText[]{
              new AnnotatedText(itemName, null, 0L, 0L, null, 254),
              RichTextComponents.buildRichText(new PriceLabelAction(amount, -1.0F, 1))},
            0L,
            null,
            null,
            508
						);
					return result;
				}

				default: {
					ErrorInfo info = (ErrorInfo) in;
					String title = ResourceUtils.getStringRes(R.string.not_enough_locoins);
					info.title = title;
					// The message body reuses this class with id 2, so it shows the price followed
					// by the item name.
					info.text = RichTextComponents.buildRichText(new PurchaseMessageAction(amount, itemName, 2));
					String buttonLabel = ResourceUtils.getStringRes(R.string.purchase_locoins);
					info.buttonLabel = buttonLabel;
					// The button is wired to MultiActionFunction with id 2 and the same info being
					// filled.
					info.onButtonClick = new MultiActionFunction(2, info);
					return result;
				}
*/
}
