package app.settings;

import app.dialog.EventViewModel;

/**
 * Declares nothing of its own. All behaviour comes from EventViewModel.
 */
public final class SettingsPreference extends EventViewModel {
}
