/*
 * Supplies the PremiumScreen's ViewModel plumbing by kind: 0 gives the default factory, 1 gives
 * the ViewModel store, and every other value gives the default creation extras.
 */
package app.premium;

import com.dradenia.locus.basic.features.premium.uiPurchase.PremiumScreen;

public final class ViewModelAccessor implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final PremiumScreen screen;
    
    public ViewModelAccessor(final PremiumScreen screen, final int n) {
        this.kind = n;
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return this.screen.getDefaultViewModelProviderFactory();
            }
            case 1: {
                return this.screen.getViewModelStore();
            }
            // Any kind besides 0 and 1, negatives included, gets the extras.
            default: {
                return this.screen.getDefaultViewModelCreationExtras();
            }
        }
    }
}
