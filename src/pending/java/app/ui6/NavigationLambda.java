/*
 * A one-argument callback over a b4.k_2: index 0 calls h(6, true) and returns Unit, any other
 * index returns a new DisposeAction.
 */
package app.ui6;

import permission.DisposeAction;

public final class NavigationLambda implements kotlin.jvm.functions.Function1 {

    public final b4.k_2 navigator;

    public final int index;

    public NavigationLambda(b4.k_2 focusManager, int i2) {
        this.index = i2;
        this.navigator = focusManager;
    }

    @Override
    public final Object invoke(Object p) {
        switch (index) {
            // Throws ClassCastException if navigator is not a b4.n_2.
            case 0: {
                ((b4.n_2) navigator).h(6, true);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                DisposeAction disposeAction = new DisposeAction(navigator, 22);
                return disposeAction;
            }
        }
    }
}
