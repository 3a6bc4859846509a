package app.jobs;

// Case 19 of SetupFactory: no site in the program builds SetupFactory(19), and the preference it
// resets (app.settings.PrefIntegerHolder.lazyPref) is declared nowhere in this code; kept out of
// the build with its lines unchanged.

import app.settings.PrefIntegerHolder;
import app.notify.DebugScreen;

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

// SetupFactory(DebugScreen): built only by app/notify/NotificationConfigurer (outside the start),
// whose DebugScreen does not compile; kept out of the build with its lines unchanged.
final class SetupFactoryDebugScreenUnresolved {
    static final class SetupFactory {
    public final int kind;

    /**
     * The DebugScreen argument is not stored. This constructor always selects kind 24, the sample
     * notification.
     */
    public SetupFactory(final DebugScreen debugScreen) {
        this.kind = 24;
    }
    }
}
