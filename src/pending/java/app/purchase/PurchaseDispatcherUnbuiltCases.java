package app.purchase;

/*
 * Stays out of the build (README): PurchaseDispatcher's kind 3, lines unchanged. No site builds it
 * (PurchaseDispatcher is built with 0, 1, 2, 4, 5, 6, 7 and 8: app/billing2/PurchaseProcessor.kt,
 * app/concurrency/ContentHolder2.kt, app/camera4/SuspendTaskLambda.kt, app/billing/google/StorePayGate.kt,
 * app/locus/action/ActionCoroutine.kt), and the app.flow4.PurchaseFlow variant 2 it would run takes a
 * non-null request value (here null).
 */
final class PurchaseDispatcherUnbuiltCases {
/*
import app.flow4.PurchaseFlow;
            case 3:
                result = RetrofitFactory.execute(new PurchaseFlow(repository, null, 2), continuation);
                break;
*/
}
