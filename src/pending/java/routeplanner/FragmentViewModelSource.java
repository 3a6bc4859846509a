/*
 * Supplier that reads one of three view-model objects from what host.I0() returns, chosen by kind:
 * 0 gives the ViewModelStore, 1 the default creation extras, and any other value the default
 * provider factory. Each invoke call reads afresh, with nothing cached.
 */
package routeplanner;

import kotlin.jvm.functions.Function0;
import viewmodel.ViewModelCreationExtras;

public final class FragmentViewModelSource implements Function0 {
    public final int kind;
    public final RoutePlannerMenuFragment fragment;

    public FragmentViewModelSource(RoutePlannerMenuFragment routePlannerMenuFragment, int n) {
        this.kind = n;
        this.fragment = routePlannerMenuFragment;
    }

    @Override
    public final Object invoke() {
        int n = this.kind;
        androidx.fragment.app.Fragment host = this.fragment;
        switch (n) {
            default: {
                androidx.lifecycle.i1_2 providerFactory = host.I0().getDefaultViewModelProviderFactory();
                return providerFactory;
            }
            case 1: {
                ViewModelCreationExtras creationExtras = host.I0().getDefaultViewModelCreationExtras();
                return creationExtras;
            }
            // Kind 0 has no body here and falls out of the switch to the store lookup below.
            case 0: 
        }
        androidx.lifecycle.l1_2 viewModelStore = host.I0().getViewModelStore();
        return viewModelStore;
    }
}
