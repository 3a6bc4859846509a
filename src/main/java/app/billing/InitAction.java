/*
 * Runs one of two billing follow-up steps as a no-argument function, picked by the id given at
 * construction. Id 0 reloads the user store synchronously and then posts a success resource to the
 * repository. Any other id queries and processes purchases. It always returns the Unit2 singleton.
 */
package app.billing;

import app.account2.UserManager2;
import app.resource.ResourceSuccess;
import app.values.Unit2;
import app.error.ErrorInfo;

public final class InitAction implements kotlin.jvm.functions.Function0 {
    public final int classId;
    public final PurchaseRepository repository;

    public InitAction(PurchaseRepository purchaseRepository, int i) {
        this.classId = i;
        this.repository = purchaseRepository;
    }

    @Override
    public final Object invoke() {
        Unit2 unit2 = Unit2.INSTANCE;
        PurchaseRepository purchaseRepository = this.repository;
        switch (this.classId) {
            case 0:
                UserManager2.INSTANCE.reloadUserStoreSync2();
                PurchaseRepositorySteps.postState2(purchaseRepository, new ResourceSuccess(new ErrorInfo(11350, null, null, 6), ""));
                break;
            default:
                PurchaseRepositorySteps.queryAndProcessPurchases2(purchaseRepository);
                break;
        }
        return unit2;
    }
}
