/*
 * Handles a click on a premium product by starting its purchase through the screen's
 * PremiumViewModel. The two constructors differ only in argument order, and that order fixes the
 * mode. With (screen, product) the click buys at once. With (product, screen) the click first
 * checks that the user's coin balance covers a LoCoin-paid product and shows a shortfall dialog
 * when it does not.
 */
package app.premium;

import android.view.View;

import com.dradenia.android.library.store.domain.model.product.ProductDetail;
import com.dradenia.android.library.store.domain.model.product.ProductSource;
import com.dradenia.locus.basic.features.premium.uiPurchase.PremiumScreen;

import app.account2.PurchaseTask;
import app.account2.UserManager2;
import app.context.AppContextHolder;
import app.dialog.BaseDrawerActivity;
import app.locus.util.AppHelpers;
import app.progress.ProgressDialogFragment;

import dialogs.DialogHelper;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int kind;
    public final PremiumScreen screen;
    public final ProductDetail product;
    
    public PurchaseClickListener(final ProductDetail product, final PremiumScreen screen) {
        this.kind = 1;
        this.product = product;
        this.screen = screen;
    }
    
    public PurchaseClickListener(final PremiumScreen screen, final ProductDetail product) {
        this.kind = 0;
        this.screen = screen;
        this.product = product;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                final int n = PremiumScreen.$stable;
                this.screen.getViewModel().purchase(this.product);
                break;
            }
            case 1: {
                final int n2 = PremiumScreen.$stable;

                // Price micros become whole units: 2,500,000 micros gives 2.5.
                final float n3 = this.product.getPriceAmountMicros() / 1.0E6f;
                // purchases paid by LoCoins need enough coins on the user's account
                if (this.product.getProduct().getSource() == ProductSource.LOCOIN_PURCHASE) {
                    // A balance equal to the price passes and goes on to buy; only a price
                    // strictly larger than the balance stops it.
                    if (n3 > UserManager2.INSTANCE.getProfileStore().getLoCoins()) {
                        // Example: a price of 2.5 and a balance of 1 give a shortfall of 1.5 in
                        // the message.
                        final String amount2 = AppHelpers.buildLocoinsRequiredMessage(this.product.getTitle(), n3 - UserManager2.INSTANCE.getProfileStore().getLoCoins());
                        final ProgressDialogFragment dialog = new ProgressDialogFragment();
                        dialog.setProgressSource(new PurchaseTask("", amount2));
                        final BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                        DialogHelper.show(dialog, activity);
                        // Leaves without calling purchase, so nothing is bought while the dialog
                        // shows.
                        break;
                    }
                }
                this.screen.getViewModel().purchase(this.product);
                break;
            }
        }
    }
}
