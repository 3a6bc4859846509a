package app.dispatch3;

import app.backhandler.CoroutineBackHandler;
import app.backhandler.InvokingBackCallback;
import app.navigation.BackEventRouter;

/**
 * Cases 3 and 4 of the first commit's Disposer, lines unchanged: the unregistering of a back
 * callback from the navigation-event router (app.navigation.BackEventRouter, a copy of androidx
 * navigationevent's dispatcher, with app.navigation.BackCallbackAdapter). Their one site is
 * app/calendar/DispatchFunction.kt (DispatchFunctionUnbuiltCases, out of the build), so they stay
 * out of the build with the router and its adapter.
 */
final class DisposerUnbuiltCases {
    static void dispose(int i, Object obj, Object obj2) {
        switch (i) {
            case 3:
                ((BackEventRouter) obj).unregisterCallback((InvokingBackCallback) obj2);
                return;
            case 4:
                ((BackEventRouter) obj).unregisterCallback((CoroutineBackHandler) obj2);
                return;
        }
    }
}
