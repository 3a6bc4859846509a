package app.purchase;

/*
 * Stays out of the build (README): PurchaseDispatcher's kind 3, lines unchanged. No site builds it
 * (PurchaseDispatcher is built with 0, 1, 2, 4, 5, 6, 7 and 8: app/billing2/PurchaseProcessor.kt,
 * app/concurrency/ContentHolder2.kt, app/camera4/SuspendTaskLambda.kt, app/billing/google/StorePayGate.kt,
 * app/locus/action/ActionCoroutine.kt), and the app.flow4.PurchaseFlow variant 2 it would run takes a
 * non-null request value (here null).
 *
 * Kinds 0, 1, 4 and 8 (the default), lines unchanged, with the imports only they use: the only site that
 * builds them is app/billing2/PurchaseProcessor.kt, which is not built (not in the start's closure). Their
 * StoreFetcher(repo, String, null, n) form and ProductRepository.getProducts are declared by no file.
 */
final class PurchaseDispatcherUnbuiltCases {
/*
import app.flow4.PurchaseFlow;
            case 3:
                result = RetrofitFactory.execute(new PurchaseFlow(repository, null, 2), continuation);
                break;
import app.remote.RemoteSuspendLambda;
import com.dradenia.android.library.store.domain.model.purchase.SubscriptionPurchaseParams;
import app.flow4.StoreFetcher;
import app.api.RetrofitFactory;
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
            case 4:
                result = RetrofitFactory.execute(new StoreFetcher(repository, (String) param, null, 1), continuation);
                break;
            default:
                result = RetrofitFactory.execute(new RemoteSuspendLambda(repository, (SubscriptionPurchaseParams) param, null, 24), continuation);
                break;
*/
}
