package app.loading;

// Case 7 of ComposableWrapper: no site in the program builds ComposableWrapper(..., 7) (its sites
// use kinds 3 and 5), and the composable it calls, app.ui8.ScreenRegistryHolder.show(onClick,
// flag, modifier, content), is declared nowhere in this code; kept out of the build with its lines
// unchanged. Kind 7 now takes the default branch of ComposableWrapper.invoke.
// Case 4 likewise: no site builds ComposableWrapper(..., 4) (the kind-4 constructor taking a
// Function1 is called nowhere), and DeviceUtils.MapOverlayPanel(modifier, flag, values, onChange)
// is declared nowhere in this code; its lines stand here unchanged.

import app.dispatch5.DeviceUtils;
import app.ui8.ScreenRegistryHolder;

final class ComposableWrapperUnresolved {
    void invoke(int kind) {
        switch (kind) {
            case 4:
                changed.getClass();
                DeviceUtils.MapOverlayPanel((Modifier) first, this.flag, (float[]) second, (Function1) third, (Composer) composer, ComposerUtils.updateChangedFlags(bits | 1));
                break;
            case 7:
                changed.getClass();
                ScreenRegistryHolder.show((Function0) first, this.flag, (Modifier) second, (ComposableLambda) third, (Composer) composer, ComposerUtils.updateChangedFlags(bits | 1));
                break;
        }
    }
}
