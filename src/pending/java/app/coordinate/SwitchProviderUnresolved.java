package app.coordinate;

// Cases of SwitchProvider that no site of the program builds, moved here with their imports and
// lines unchanged; this file stays out of the build. Case 2 needs the billing screen
// com.dradenia.locus.features.iaBilling.gui.PurchaseActivity and an obfuscated c8.d_2; cases 23
// and 24 need id.AccountInfo (declared nowhere) and a no-argument account.AccountDependencies.

import account.AccountDependencies;
import id.AccountInfo;
import com.dradenia.locus.features.iaBilling.gui.PurchaseActivity;

final class SwitchProviderUnresolved {

    static Object unresolvedCases(int kind, Object unit2) {
        switch (kind) {
            case 2: {
                int defaultMode = PurchaseActivity.DEFAULT_MODE;
                c8.d_2.y(6, null);
                return unit2;
            }
            case 23:
                return new AccountInfo();
            case 24:
                return new AccountDependencies();
            default:
                return unit2;
        }
    }
}
