package app.jobs;

// Case 19 of SetupFactory: no site in the program builds SetupFactory(19), and the preference it
// resets (app.settings.PrefIntegerHolder.lazyPref) is declared nowhere in this code; kept out of
// the build with its lines unchanged.

import app.settings.PrefIntegerHolder;

final class SetupFactoryUnresolved {
    Object invoke(int index) {
        switch (index) {
            case 19: {
                // Resets the lazily created integer preference to 0.
                AbstractPreference.setValueWithDefaults((PrefInteger) PrefIntegerHolder.lazyPref.getValue(), 0, false, false, 14);
                return Unit.INSTANCE;
            }
            default:
                return null;
        }
    }
}
