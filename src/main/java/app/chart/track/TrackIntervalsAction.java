/*
 * Applies a stored interval value to the fragment unless the choice is purchase-gated and its
 * purchase item is not hidden; in that case it dispatches the purchase item's action, tagged with
 * "track_fragment_intervals", instead.
 */
package app.chart.track;

import app.store.items.AbstractPurchaseItem;

public final class TrackIntervalsAction implements kotlin.jvm.functions.Function0 {
   public final boolean requiresPurchase;
   public final AbstractPurchaseItem purchase;
   public final TrackIntervalsFragment fragment;
   public final float interval;

   public TrackIntervalsAction(boolean requiresPurchase, AbstractPurchaseItem purchase, TrackIntervalsFragment fragment, float interval) {
      this.requiresPurchase = requiresPurchase;
      this.purchase = purchase;
      this.fragment = fragment;
      this.interval = interval;
   }

   @Override
   public final Object invoke() {
      // Thanks to the short-circuit &&, purchase is read only when requiresPurchase is true.
      if (this.requiresPurchase && !this.purchase.isHidden()) {
         AbstractPurchaseItem.dispatchAction(this.purchase, "track_fragment_intervals");
      } else {
         this.fragment.setInterval(this.interval);
      }

      return kotlin.Unit.INSTANCE;
   }
}
