package app.loading;

// Case 7 of ComposableWrapper: no site in the program builds ComposableWrapper(..., 7) (its sites
// use kinds 3 and 5), and the composable it calls, app.ui8.ScreenRegistryHolder.show(onClick,
// flag, modifier, content), is declared nowhere in this code; kept out of the build with its lines
// unchanged. Kind 7 now takes the default branch of ComposableWrapper.invoke.

import app.ui8.ScreenRegistryHolder;

final class ComposableWrapperUnresolved {
    void invoke(int kind) {
        switch (kind) {
            case 7:
                changed.getClass();
                ScreenRegistryHolder.show((Function0) first, this.flag, (Modifier) second, (ComposableLambda) third, (Composer) composer, ComposerUtils.updateChangedFlags(bits | 1));
                break;
        }
    }
}
