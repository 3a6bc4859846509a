/*
 * Routes one request to a store purchase call chosen by the integer kind fixed at construction:
 * kinds 2 and 6 both fetch product details and differ only in the leading 0 or 1 argument, kind 5
 * buys premium for LoCoins, and kind 7 redeems a voucher. The parameter is cast to the type each
 * call expects, and the continuation is passed through so the callee may suspend and return its
 * own marker. Any other kind throws IllegalStateException.
 */
package app.purchase;


import com.dradenia.android.library.store.domain.model.purchase.PurchasePremiumForLoCoinsParams;
import com.dradenia.android.library.store.domain.model.purchase.RedeemVoucherParams;

import java.util.List;

import app.locus.intents.ApiRequestHandler;

import app.flow4.ProductRepository;

import kotlin.coroutines.Continuation;

import app.dispatch15.AppServices;

public final class PurchaseDispatcher extends ApiRequestHandler {
    /**
     * Taken from the shared AppServices when the dispatcher is created; handleRequest does not
     * read it.
     */
    public final ProductRepository repository = AppServices.getRepository();
    public final int kind;

    public PurchaseDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object handleRequest(Object param, Continuation continuation) {
        Object result;
        // A param of the wrong type fails with ClassCastException before any store call is made.
        switch (kind) {
            case 2:
                result = StorePurchaseRequests.productDetails(0, (List) param, continuation);
                break;
            case 3:
                // Kind 3 is built by no site; its lines stand in PurchaseDispatcherUnbuiltCases.
                throw new IllegalStateException("PurchaseDispatcher kind 3 is not built");
            case 5:
                result = StorePurchaseRequests.purchaseForLoCoins((PurchasePremiumForLoCoinsParams) param, continuation);
                break;
            case 6:
                result = StorePurchaseRequests.productDetails(1, (List) param, continuation);
                break;
            case 7:
                result = StorePurchaseRequests.redeemVoucher((RedeemVoucherParams) param, continuation);
                break;
            // Kinds 0, 1, 4 and 8 (any other value) are built only by app/billing2/PurchaseProcessor.kt, which is
            // not built; their lines stand in PurchaseDispatcherUnbuiltCases.
            default:
                throw new IllegalStateException("PurchaseDispatcher kind " + kind + " is not built");
        }
        return result;
    }
}
