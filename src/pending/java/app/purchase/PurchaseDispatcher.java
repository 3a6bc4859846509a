package app.purchase;

import app.remote.RemoteSuspendLambda;

import com.dradenia.android.library.store.domain.model.purchase.PurchasePremiumForLoCoinsParams;
import com.dradenia.android.library.store.domain.model.purchase.RedeemVoucherParams;
import com.dradenia.android.library.store.domain.model.purchase.SubscriptionPurchaseParams;

import java.util.List;

import app.locus.intents.ApiRequestHandler;

import app.flow4.ProductDetailsLambda;
import app.flow4.ProductRepository;
import app.flow4.StoreFetcher;

import kotlin.coroutines.Continuation;

import app.api.RetrofitFactory;
import app.dispatch15.AppServices;

/**
 * Runs one store request chosen by kind, which is fixed at construction. The param must have the
 * type that kind expects, or the cast throws ClassCastException.
 */
public final class PurchaseDispatcher extends ApiRequestHandler {
    public final ProductRepository repository = AppServices.getRepository();
    public final int kind;

    public PurchaseDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object handleRequest(Object param, Continuation continuation) {
        Object result;
        // Kinds 0 to 7 have their own branches. Any other value, including a negative one, falls
        // to default and casts param to SubscriptionPurchaseParams.
        switch (kind) {
            case 0:
                // Kinds 0 and 4 build the same StoreFetcher and differ only in its last argument.
                // Kinds 2 and 6 do the same with ProductDetailsLambda.
                result = RetrofitFactory.execute(new StoreFetcher(repository, (String) param, null, 0), continuation);
                break;
            case 1:
                // This is the only kind that ignores param and calls the repository directly
                // instead of going through RetrofitFactory.execute.
                result = repository.getProducts(continuation);
                break;
            case 2:
                result = RetrofitFactory.execute(new ProductDetailsLambda(repository, (List) param, null, 0), continuation);
                break;
            case 3:
                // Kind 3 is built by no site; its lines stand in PurchaseDispatcherUnbuiltCases.
                throw new IllegalStateException("PurchaseDispatcher kind 3 is not built");
            case 4:
                result = RetrofitFactory.execute(new StoreFetcher(repository, (String) param, null, 1), continuation);
                break;
            case 5:
                result = RetrofitFactory.execute(new RemoteSuspendLambda(repository, (PurchasePremiumForLoCoinsParams) param, null, 22), continuation);
                break;
            case 6:
                result = RetrofitFactory.execute(new ProductDetailsLambda(repository, (List) param, null, 1), continuation);
                break;
            case 7:
                result = RetrofitFactory.execute(new RemoteSuspendLambda(repository, (RedeemVoucherParams) param, null, 23), continuation);
                break;
            default:
                result = RetrofitFactory.execute(new RemoteSuspendLambda(repository, (SubscriptionPurchaseParams) param, null, 24), continuation);
                break;
        }
        return result;
    }
}
